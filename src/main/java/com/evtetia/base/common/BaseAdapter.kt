/*
 * Backs a RecyclerView with one item layout and a nullable mutable list. Each row is inflated into
 * a BaseViewHolder, filled by the subclass's buildViewWithRealData, and wired to the optional
 * click and long-click listeners. setData, and addData with a non-null list, each trigger a full
 * refresh.
 */
package com.evtetia.base.common

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * layouid is inflated for every row; a null datas counts as an empty list.
 */
abstract class BaseAdapter<T>(private val context: Context, private val layouid: Int, private var datas: MutableList<T>?) : RecyclerView.Adapter<BaseViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(layouid, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // datas!! holds here because getItemCount reports zero rows when datas is null, so no bind
        // happens then.
        buildViewWithRealData(holder, position, datas!![position])
        holder.itemView.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener?.onItemClick(datas!![position],position)
            }
        }
        holder.itemView.setOnLongClickListener{
            if(onItemLongClickListener != null){
                onItemLongClickListener?.onItemLongClick(datas!![position],position)
            }
            return@setOnLongClickListener false
        }
    }

    abstract fun buildViewWithRealData(holder: BaseViewHolder, position: Int, data: T)

    fun setData(setData: MutableList<T>?) {
        this.datas = setData
        this.notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener
    }

    /**
     * A null argument is ignored with no refresh; with no list yet the argument itself is kept, so
     * later appends change the caller's list.
     */
    fun addData(data: MutableList<T>?) {
        if (data != null) {
            if (this.datas == null) {
                this.datas = data
            } else {
                this.datas!!.addAll(data)
            }
            this.notifyDataSetChanged()
        }
    }

    fun getDatas() = this.datas

}
