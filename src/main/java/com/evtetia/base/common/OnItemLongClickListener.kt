/*
 * Callback receiving a long-pressed row's data item and adapter position.
 */
package com.evtetia.base.common

/**
 * 当前Item的长按监听
 */
interface OnItemLongClickListener {
    fun onItemLongClick(any: Any?, position: Int)
}
