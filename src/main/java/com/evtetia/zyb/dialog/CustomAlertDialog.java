package com.evtetia.zyb.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with one button that closes it.
 */
public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Context context, String message) {
        super(context);
        // Title and button text are fixed; only the message varies.
        setTitle("提示");
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> dismiss());
    }
}
