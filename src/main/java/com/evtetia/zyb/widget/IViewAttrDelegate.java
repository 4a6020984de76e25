package com.evtetia.zyb.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 控件属性代理
 */
public interface IViewAttrDelegate {

    /**
     * 初始化属性
     * @param attrs              AttributeSet
     */
    void initAttr(Context context, AttributeSet attrs, int defStyleAttr);

}
