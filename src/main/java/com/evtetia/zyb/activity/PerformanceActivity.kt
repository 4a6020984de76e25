/*
 * Shows the logged-in user's performance amounts and a list of payout entries. initView sets the
 * title, then initAdapter binds JXAdapter to the RecyclerView before request runs, so the adapter
 * exists when data arrives. request calls api.merit with the current user's registerid. On success
 * it fills four amount labels and replaces the list with value.list, and JXAdapter draws each
 * entry's time and amount.
 */
package com.evtetia.zyb.activity

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtetia.base.util.ActivityUtil
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.response.PerformanceResp
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager

class PerformanceActivity : BaseActivity() {
    /**
     * Set in initAdapter. The success callback reaches it through a safe call, so nothing is drawn
     * if it is still null.
     */
    private var adapter: JXAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_performance)
    }


    override fun initView() {
        setTitle("绩效金额")
        // The adapter is bound before the request is made.
        initAdapter()
        request()
    }

    private fun initAdapter() {
        adapter = JXAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(selfContext)
        adapter?.bindToRecyclerView(findViewById(R.id.recycler_view))
        adapter?.setEmptyView(R.layout.empty_data)
        adapter?.setOnItemClickListener { adapter, view, position ->

        }
    }

    private fun request() {
        // getUser must return a user here, because the !! throws a NullPointerException before any
        // request is built.
        api.merit(UserManager.getUser(selfContext)!!.registerid)
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(object : ProgressObserver<PerformanceResp?>(this) {
                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                        showToast(errorMsg)
                    }

                    override fun onSuccess(t: Result<PerformanceResp?>?) {
                        // A null Result or null data returns early and leaves every label and the
                        // list unchanged.
                        val value = t?.data ?: return
                        // For example, recoveredmoney 12.5 shows as "12.5元".
                        findViewById<TextView>(R.id.current_price).text = "${value.recoveredmoney}元"
                        findViewById<TextView>(R.id.have_price).text = "已提成兼职服务费：" + value.alreadypaymerit + "元"
                        findViewById<TextView>(R.id.all_price).text = "累计兼职服务费：" + value.merit + "元"
                        findViewById<TextView>(R.id.no_price).text = "未提取兼职服务费：" + value.notyetpaymerit + "元"

                        adapter?.setNewData(value.list)
                    }
                })

    }


    /**
     * Fills item_performance from each PerformanceResp.ListBean, one row per entry in value.list.
     */
    inner class JXAdapter : BaseQuickAdapter<PerformanceResp.ListBean, BaseViewHolder>(R.layout.item_performance) {
        override fun convert(helper: BaseViewHolder, item: PerformanceResp.ListBean) {
            // systime is turned into a Long before ActivityUtil.convert formats it as the row's
            // time text.
            helper.setText(R.id.time, ActivityUtil.convert(item.systime.toLong()))
            helper.setText(R.id.price, "${item.meritpay}元")
        }

    }

}
