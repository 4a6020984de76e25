/*
 * Shows a signature pad that draws in black, 20 wide, on white. The clear button wipes the pad and
 * applies the same pen and background again. The save button either warns that nothing has been
 * signed yet, or posts the drawn bitmap in a SignatureEvent on the default EventBus and closes the
 * screen.
 */
package com.evtetia.zyb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evtetia.base.util.RxUtils;
import com.evtetia.zyb.R;
import com.evtetia.zyb.base.BaseActivity;
import com.evtetia.zyb.event.SignatureEvent;
import com.evtetia.zyb.view.SignatureView;

import org.greenrobot.eventbus.EventBus;

public class SignatureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        setTitle("请签名");
        final SignatureView signatureView = findViewById(R.id.view_signature);
        signatureView.setPaintColor(Color.BLACK);
        signatureView.setPaintWidth(20);
        signatureView.setCanvasColor(Color.WHITE);
        Button btnClear = findViewById(R.id.btn_clear);
        btnClear.setOnClickListener(view -> {
            // The pen and canvas settings are applied again right after clear, so the pad looks as
            // it did when first opened.
            signatureView.clear();
            signatureView.setPaintColor(Color.BLACK);
            signatureView.setPaintWidth(20);
            signatureView.setCanvasColor(Color.WHITE);
        });
        Button btnSave = findViewById(R.id.btn_save);
        RxUtils.clicks(new RxUtils.OnRxViewClickListener() {
            @Override
            public void onClick(View view) {
                if (!signatureView.getSigstatus()) {
                    showToast("您还未签名");
                } else {
                    // The event is posted before finish, so a subscriber receives the bitmap as
                    // this screen closes.
                    EventBus.getDefault().post(new SignatureEvent(signatureView.getBitmap()));
                    finish();
                }

            }
        }, btnSave);
    }
}
