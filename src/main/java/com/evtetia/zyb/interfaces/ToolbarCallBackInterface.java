/*
 * Callback a toolbar host implements to react when its right-side text is clicked.
 */
package com.evtetia.zyb.interfaces;

public interface ToolbarCallBackInterface {

    void rightTextClickCallBack();

}
