/*
 * Observer base that shows a loading dialog when a request is subscribed and closes it on
 * completion or error before handing on to BaseObserver. The dialog appears only if showing was
 * requested and the context is an activity that is not finishing.
 */
package com.evtetia.zyb.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.evtetia.zyb.http.BaseObserver;

import io.reactivex.disposables.Disposable;

/**
 * Shows a progress dialog on the given activity while the request runs (unless told not to) and
 * closes it on the result or the error.
 */
public abstract class ProgressObserver<T> extends BaseObserver<T> {
    private final Context context;
    private final boolean showProgress;
    private ProgressDialog dialog;

    /**
     * Shows the dialog by default.
     */
    public ProgressObserver(Context context) {
        this(context, true);
    }

    public ProgressObserver(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        // A context that is not an activity, such as the application, never gets a dialog.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is closed before BaseObserver handles the error.
        dismiss();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismiss();
        super.onComplete();
    }

    private void dismiss() {
        // Does nothing when no dialog was shown or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
