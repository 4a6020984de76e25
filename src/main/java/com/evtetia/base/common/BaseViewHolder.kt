/*
 * Wraps a row view and caches findViewById results by id, so a found view comes from the cache on
 * later calls; the result is cast unchecked to the requested type.
 */
package com.evtetia.base.common

import android.view.View
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(private val item: View) : RecyclerView.ViewHolder(item) {

    private val mViews: SparseArrayCompat<View> = SparseArrayCompat()

    fun <V : View> getViewById(id: Int): V? {
        var view = mViews.get(id)
        if (view == null) {
            view = item.findViewById(id)
            mViews.put(id, view)
        }
        return view as V?
    }

}
