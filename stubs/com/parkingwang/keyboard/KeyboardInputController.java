/*
 * Stand-in for the plate number keyboard (com.parkingwang.keyboard), which no registry here serves:
 * only the members this app calls, written from its callers. The system keyboard types into the
 * InputView.
 */
package com.parkingwang.keyboard;

import android.text.Editable;
import android.text.TextWatcher;

import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports every change of the plate number and whether all of its cells are filled.
 */
public class KeyboardInputController {
    private final List<OnInputChangedListener> listeners = new ArrayList<>();
    private InputView inputView;
    private boolean newEnergy;

    void attach(InputView inputView) {
        this.inputView = inputView;
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyChanged();
            }
        });
    }

    /**
     * Nothing here is logged or verified differently in debug mode.
     */
    public KeyboardInputController setDebugEnabled(boolean debugEnabled) {
        return this;
    }

    /**
     * The plate type switches only through tryLockNewEnergyType, so there is no switch to verify.
     */
    public KeyboardInputController setSwitchVerify(boolean switchVerify) {
        return this;
    }

    /**
     * The plate type is locked only through tryLockNewEnergyType.
     */
    public KeyboardInputController bindLockTypeProxy() {
        return this;
    }

    public KeyboardInputController addOnInputChangedListener(OnInputChangedListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Locks the plate to 8 characters (new energy) or back to 7, cutting a longer number.
     */
    public void tryLockNewEnergyType(boolean newEnergy) {
        this.newEnergy = newEnergy;
        if (inputView != null) {
            inputView.setMaxCells(newEnergy ? 8 : 7);
        }
    }

    private void notifyChanged() {
        String number = inputView.getNumber();
        boolean completed = number.length() == (newEnergy ? 8 : 7);
        for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(number, completed);
            if (completed) {
                listener.onCompleted(number, inputView.isUpdating());
            }
        }
    }
}
