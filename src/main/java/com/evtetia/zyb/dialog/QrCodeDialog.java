/*
 * Decodes a Base64 string passed to the constructor, renders the resulting text as a 1000 by 1000
 * black-on-white QR bitmap and shows it, with a close button that dismisses the dialog.
 */
package com.evtetia.zyb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.EncodeUtils;
import com.evtetia.zyb.R;
import com.evtetia.zyb.Util.QrCodeUtils;

public class QrCodeDialog extends Dialog {
    private final Context mContext;
    private final ImageView image;

    public QrCodeDialog(Context context,String content) {
        super(context, R.style.noTitleDialog);
        this.mContext = context;
        this.setContentView(R.layout.dialog_qr_code);
        image = findViewById(R.id.image);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        byte[] bytes = EncodeUtils.base64Decode(content);
        // Without a charset argument the platform default is used, which on Android is UTF-8,
        // matching the encoding given to the QR generator.
        String string = new String(bytes);
        Log.i("test", "QrCodeDialog: "+string);
        Bitmap qrCodeBitmap = QrCodeUtils.createQRCodeBitmap(string,1000,1000,"UTF-8",
                "L", "1", Color.BLACK, Color.WHITE);
        // A null bitmap leaves the image view showing whatever the layout sets.
        if (qrCodeBitmap != null) {
            image.setImageBitmap(qrCodeBitmap);
        }
    }
}
