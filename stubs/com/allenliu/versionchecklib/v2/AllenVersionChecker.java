/*
 * Stand-in for the version checker (com.allenliu.versionchecklib.v2), which no registry here
 * serves. Nothing is downloaded here, so it holds no mission and cancelling has nothing to stop.
 */
package com.allenliu.versionchecklib.v2;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public void cancelAllMission() {
    }
}
