/*
 * Shows exercise items from api.check_data in an ExamineListAdapter and lets each row record a
 * chosen option through StudyItemChildClickListener, which writes selectIndex into the item
 * itself. initView builds the adapter before calling request, so the response always has an
 * adapter to fill. The commit button only finishes the activity.
 */
package com.evtetia.zyb.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.adapter.ExamineListAdapter
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.response.ExamineListResp
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result

class StudyListActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.run {
                Intent(this, StudyListActivity::class.java).apply {
                    startActivity(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_examine_list)
    }

    override fun initView() {
        super.initView()

        setTitle("习题资料")

        initAdapter()

        RxUtils.clicks(RxUtils.OnRxViewClickListener {
            commits()
        }, findViewById<Button>(R.id.commit))

        request()
    }

    private var adapter: ExamineListAdapter? = null

    private fun initAdapter() {
        val recycle = findViewById<RecyclerView>(R.id.recycler_view)
        recycle.layoutManager = LinearLayoutManager(selfContext)
        adapter = ExamineListAdapter(true)
        adapter?.bindToRecyclerView(findViewById(R.id.recycler_view))
        // Shown whenever the adapter's data is empty: before the response arrives, and after a
        // null body is set.
        adapter?.setEmptyView(R.layout.empty_data)
        // The listener object holds no state, so every selection lives only in the tapped
        // ExamineListResp.
        adapter?.onItemChildClickListener = StudyItemChildClickListener
    }

    private fun request() {
        api.check_data()
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(object : ProgressObserver<List<ExamineListResp>>(selfContext) {
                    override fun onSuccess(result: Result<List<ExamineListResp>>?) {
                        // A null body clears the list to the empty view.
                        adapter?.setNewData(result?.data)
                    }

                    // On failure the list keeps whatever it showed before, which is the empty view
                    // on the first load.
                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                        showToast(errorMsg)
                    }
                })
    }

    /**
     * Selections are not read here, so they are dropped together with the activity and its
     * adapter.
     */
    private fun commits() {
        finish()
    }
}
