/*
 * Shows recovered payment history as groups in an expandable list, with a total amount, and opens
 * the detail screen for a tapped child row. initView creates RecoveredAdapter, removes the group
 * indicator and registers the child click handler, then calls request. request fetches the history
 * for the current user's registerid, writes the total and gives data.list to the adapter. The
 * click handler reads recoveredid and plate from the adapter's data at the tapped group and child,
 * and passes both to RecoveredDetailActivity.
 */
package com.evtetia.zyb.activity

import android.os.Bundle
import android.widget.ExpandableListView
import android.widget.TextView

import com.evtetia.zyb.R
import com.evtetia.zyb.adapter.RecoveredAdapter
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.response.RecoveredHistoryResp
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager

class RecoveredActivity :BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recovered)
        setTitle("追缴记录")

    }

    /**
     * Created in initView, and read by both the child click handler and the request callback.
     */
    private var adapter:RecoveredAdapter?=null

    override fun initView() {
        super.initView()
        adapter = RecoveredAdapter(this)
        findViewById<ExpandableListView>(R.id.expendablelistview).setAdapter(adapter)
        // Passing null removes the default expand and collapse arrow from each group row.
        findViewById<ExpandableListView>(R.id.expendablelistview).setGroupIndicator(null)

        findViewById<ExpandableListView>(R.id.expendablelistview).setOnChildClickListener{parent,view,groupPosition,childPosition,_->
            val recoveredid = adapter?.getDatas()?.get(groupPosition)?.list?.get(childPosition)?.recoveredid ?: ""
            val plate = adapter?.getDatas()?.get(groupPosition)?.list?.get(childPosition)?.plate ?: ""
            RecoveredDetailActivity.startActivity(selfContext,recoveredid,plate)
            // Returning true marks the child click as handled.
            true
        }

        request()
    }

    private fun request() {
        // A null user throws here.
        api.recovered_payment(UserManager.getUser(selfContext)!!.registerid)
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(object :ProgressObserver<RecoveredHistoryResp>(this){
                    override fun onSuccess(t: Result<RecoveredHistoryResp>) {
                        val data = t.data
                        // For example, money 30 shows as "30元".
                        findViewById<TextView>(R.id.total_price).text = "${data.money}元"

                        adapter?.setData(data.list)
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                        showToast(errorMsg)
                    }
                })
    }

}
