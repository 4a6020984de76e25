/*
 * Stand-in for the plate number keyboard (com.parkingwang.keyboard), which no registry here serves:
 * only the members this app calls, written from its callers. The system keyboard types into the
 * InputView.
 */
package com.parkingwang.keyboard;

public class KeyboardEngine {
    /**
     * The province whose plates are expected first, e.g. 湖北省; with the system keyboard every
     * province is typed alike, so it changes nothing here.
     */
    public void setLocalProvinceName(String localProvinceName) {
    }
}
