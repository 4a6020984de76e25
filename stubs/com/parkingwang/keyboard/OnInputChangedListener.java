/*
 * Stand-in for the plate number keyboard (com.parkingwang.keyboard), which no registry here serves:
 * only the members this app calls, written from its callers. The system keyboard types into the
 * InputView.
 */
package com.parkingwang.keyboard;

public interface OnInputChangedListener {
    /**
     * isCompleted: every cell of the plate is filled (7 characters, 8 for a new-energy plate).
     */
    void onChanged(String number, boolean isCompleted);

    /**
     * isAutoCompleted: the number was set by code rather than typed.
     */
    void onCompleted(String number, boolean isAutoCompleted);
}
