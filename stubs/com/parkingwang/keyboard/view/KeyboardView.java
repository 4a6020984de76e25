/*
 * Stand-in for the plate number keyboard (com.parkingwang.keyboard), which no registry here serves:
 * only the members this app calls, written from its callers. The system keyboard types into the
 * InputView.
 */
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.view.View;

/**
 * The keyboard panel; typing goes through the system keyboard here.
 */
public class KeyboardView extends View {
    public KeyboardView(Context context) {
        super(context);
    }

    /**
     * The system keyboard draws its own key bubbles.
     */
    public void setShowBubble(boolean showBubble) {
    }
}
