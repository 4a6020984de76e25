/*
 * Shows the signed-in user's past feedback entries in a vertical list. initView attaches a
 * FeedbackHisAdapter with an empty-state layout to the RecyclerView, then calls request, which
 * fetches entries by the user's registerid. A successful result replaces the adapter's data, and a
 * failure only shows the error message as a toast.
 */
package com.evtetia.zyb.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtetia.zyb.R
import com.evtetia.zyb.adapter.FeedbackHisAdapter
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.response.FeedbackResp
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager

class FeedBackHistoryActivity : BaseActivity() {


    private var adapter: FeedbackHisAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_his)
        setTitle("反馈记录")
    }

    override fun initView() {
        super.initView()

        // The list renders no items until a layout manager is set, so this comes before the
        // adapter is bound.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(getSelfContext())
        adapter = FeedbackHisAdapter()
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
        adapter?.setEmptyView(R.layout.empty_data_feedback)
        // Item clicks are ignored
        adapter?.setOnItemClickListener { _, _, _ ->

        }

        // request runs only after the adapter exists, because onSuccess writes into it; with a
        // null adapter the result would be silently dropped.
        request()
    }

    private fun request() {
        // A stored user is required: if getUser returns null, !! throws before any request is
        // sent.
        UserManager.getUser(this)!!.let {
            getApi().get_refer_reply(it.registerid)
                    .compose(RxSchedulers.observableIO2Main(this))
                    .subscribe(object : ProgressObserver<List<FeedbackResp>>(getSelfContext()) {
                        override fun onSuccess(result: Result<List<FeedbackResp>>?) {
                            // A null body or null data clears the list, and the empty view set
                            // above is shown instead.
                            adapter?.setNewData(result?.data)
                        }

                        // On failure the list keeps whatever it showed before, so the empty view
                        // stays up on first load.
                        override fun onFailure(e: Throwable?, errorMsg: String?) {
                            showToast(errorMsg)
                        }
                    })
        }
    }
}
