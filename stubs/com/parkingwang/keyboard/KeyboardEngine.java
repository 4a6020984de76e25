/*
 * Stand-in for the plate number keyboard (com.parkingwang.keyboard), which no registry here serves:
 * only the members this app calls, written from its callers. The system keyboard types into the
 * InputView.
 */
package com.parkingwang.keyboard;

public class KeyboardEngine {
    private String localProvinceName;

    /**
     * The province whose plates are expected first, e.g. 湖北省.
     */
    public void setLocalProvinceName(String localProvinceName) {
        this.localProvinceName = localProvinceName;
    }
}
