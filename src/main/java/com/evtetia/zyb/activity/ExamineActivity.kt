/*
 * Shows the logged-in user's training checks and controls the way to the scoring summary. initView
 * sets up the toolbar, builds the list, wires the study button and then requests the checks. The
 * fetched list goes into the adapter and into UserManager through bindChecks. Tapping a row opens
 * ExamineListActivity for that check, and ExamineCommitEvent makes this screen reload from
 * UserManager.checks.
 */
package com.evtetia.zyb.activity

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.adapter.ExamineAdapter
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.response.UserCheckResp
import com.evtetia.zyb.event.ExamineCommitEvent
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.interfaces.ToolbarCallBackInterface
import com.evtetia.zyb.manager.UserManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamineActivity : BaseActivity() {
    private var adapter: ExamineAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_examine)
    }

    override fun initView() {
        super.initView()
        // The right toolbar text opens ExamineResultActivity only when the list is non-empty and
        // no check has checktype 0, which this code treats as not yet submitted.
        updateTitleBar("培训考核", "考核评分", 16, 0, object : ToolbarCallBackInterface{
            override fun rightTextClickCallBack() {
                val data = adapter?.data
                if (data == null || data.size == 0) {
                    showToast("暂无考核项目")
                    return
                }
                // 判断是否完成所有考核项目
                data.forEach {userCheckResp ->
                    if (userCheckResp.checktype == 0){
                        showToast("您还未提交所有考核")
                        // forEach is inline, so this return leaves rightTextClickCallBack itself,
                        // and one unsubmitted check is enough to stop navigation.
                        return
                    }
                }
                startActivity(ExamineResultActivity::class.java)
            }
        })

        initAdapter()

        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(view: View) {
                startActivity(StudyListActivity::class.java)
            }
        }, findViewById<Button>(R.id.study))

        // Runs after initAdapter, so the adapter exists when the response arrives.
        request()
    }

    private fun initAdapter() {
        adapter = ExamineAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(selfContext)
        adapter?.bindToRecyclerView(findViewById(R.id.recycler_view))
        adapter?.setEmptyView(R.layout.empty_data)
        adapter?.setOnItemClickListener { adapter,_ , position ->
            val data = adapter.data?.get(position)
            if (data is UserCheckResp){
                ExamineListActivity.startActivity(selfContext, data.checkname, data.checkid)
            }
        }
    }

    private fun request() {
        api.user_check(UserManager.getUser(selfContext)?.usercode)
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(object : ProgressObserver<MutableList<UserCheckResp>>(this) {
                    override fun onSuccess(result: Result<MutableList<UserCheckResp>>) {
                        adapter?.setNewData(result.data)
                        // Cached so ExamineListActivity can change checktype after a commit and
                        // ExamineResultActivity can show the same list.
                        UserManager.bindChecks(result.data)
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                        showToast(errorMsg)
                    }
                })
    }

    /**
     * The event carries no data, so the list is rebuilt from UserManager.checks, which the answer
     * screen updated before posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: ExamineCommitEvent) {
        adapter?.setNewData(UserManager.checks)
    }
}
