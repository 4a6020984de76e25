/*
 * Stand-in for the plate number keyboard (com.parkingwang.keyboard), which no registry here serves:
 * only the members this app calls, written from its callers. The system keyboard types into the
 * InputView.
 */
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.KeyboardView;

public class PopupKeyboard {
    private final KeyboardView keyboardView;
    private final KeyboardEngine keyboardEngine = new KeyboardEngine();
    private final KeyboardInputController controller = new KeyboardInputController();
    private InputView inputView;

    public PopupKeyboard(Context context) {
        keyboardView = new KeyboardView(context);
    }

    public void attach(InputView inputView, Activity activity) {
        this.inputView = inputView;
        controller.attach(inputView);
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    public KeyboardInputController getController() {
        return controller;
    }

    public KeyboardEngine getKeyboardEngine() {
        return keyboardEngine;
    }

    public void dismiss(Activity activity) {
        if (inputView != null && activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }
}
