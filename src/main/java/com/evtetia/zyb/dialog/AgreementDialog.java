/*
 * Shows a non-cancelable, full-width agreement dialog whose text holds two tappable ranges, each
 * opening an in-app page for one of two documents. The constructor builds the spans and button
 * handlers, and onCreate then widens the window. Declining clears all activities through the
 * application object, while accepting posts a WelcomeEvent on the default EventBus and closes the
 * dialog, so the welcome flow continues only on acceptance.
 */
package com.evtetia.zyb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtetia.zyb.R;
import com.evtetia.zyb.activity.AgreementActivity;
import com.evtetia.zyb.base.BaseApplication;
import com.evtetia.zyb.event.WelcomeEvent;

import org.greenrobot.eventbus.EventBus;

public class AgreementDialog extends Dialog {
    private final Context mContext;
    /**
     * Shared by both spans; each span stores its type in the tapped view's tag just before calling
     * this, so the tag read here picks the page: 1 selects the first address, any other value the
     * second.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int type = (int) view.getTag();
            AgreementActivity.Companion.startActivity(mContext,type==1? "http://rs.parkinfo.example/purchase1.html" : "http://rs.parkinfo.example/privacypolicy.html");
        }
    };

    static class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        private final int type;
        public Clickable(View.OnClickListener listener, int type) {
            this.mListener = listener;
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            v.setTag(type);
            mListener.onClick(v);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FF5B8DFD"));
        }
    }

    public AgreementDialog(Context context) {
        super(context, R.style.noTitleDialog);
        this.mContext = context;
        this.setContentView(R.layout.dialog_agreement);
        // With cancel disabled, the back key and outside taps cannot dismiss the dialog, leaving
        // the two buttons as the only way out.
        this.setCancelable(false);
        TextView content = findViewById(R.id.content);
        SpannableString ss = new SpannableString(content.getText().toString().trim());
        // The offsets 63 to 69 and 70 to 76 are fixed positions in the trimmed layout text, so
        // editing that string shifts which characters become links, and a text shorter than 76
        // characters makes setSpan throw.
        ss.setSpan(new Clickable(clickListener,1), 63, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new Clickable(clickListener,2), 70, 76, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(ss);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getInstance().clearAllActivity();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new WelcomeEvent());
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 设置宽度
        getWindow().setAttributes(p);
    }
}
