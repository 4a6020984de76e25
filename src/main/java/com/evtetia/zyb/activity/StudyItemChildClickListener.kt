/*
 * Stores the answer option tapped inside an ExamineListResp row as selectIndex 1, 2 or 3 for
 * item_a, item_b or item_c, then redraws that row. Rows holding other types are ignored. Other
 * child ids in an ExamineListResp row still trigger a redraw without changing the item.
 */
package com.evtetia.zyb.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtetia.zyb.R
import com.evtetia.zyb.bean.response.ExamineListResp

internal object StudyItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        val item = adapter.data[i]
        if (item is ExamineListResp) {
            when (view.id) {
                R.id.item_a -> {
                    item.selectIndex = 1
                }
                R.id.item_b -> {
                    item.selectIndex = 2
                }
                R.id.item_c -> {
                    item.selectIndex = 3
                }
            }
            adapter.notifyItemChanged(i)
        }

    }
}
