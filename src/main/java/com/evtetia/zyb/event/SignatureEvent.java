/*
 * Carries a signature Bitmap as an event payload, set at construction.
 */
package com.evtetia.zyb.event;

import android.graphics.Bitmap;

/**
 * .
 * 签名事件
 */

public class SignatureEvent {
    public Bitmap bitmap;

    public SignatureEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
