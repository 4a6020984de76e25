package com.evtetia.base.util;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class RxUtils {

    /**
     * Each view reports at most one click a second to the listener.
     */
    public static void clicks(final OnRxViewClickListener listener, View... views) {
        // Each view gets its own throttle, so clicks on two different views within the same second
        // both go through.
        for (final View view : views) {
            RxView.clicks(view)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> listener.onClick(view));
        }
    }

    public interface OnRxViewClickListener {
        void onClick(View view);
    }
}
