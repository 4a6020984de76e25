/*
 * Callback receiving a clicked row's data item and adapter position.
 */
package com.evtetia.base.common

/**
 * 当前Item的点击监听
 */
interface OnItemClickListener {
    fun onItemClick(any:Any?, position: Int)
}
