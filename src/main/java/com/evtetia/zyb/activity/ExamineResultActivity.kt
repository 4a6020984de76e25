/*
 * Shows the scoring summary of the checks cached in UserManager.checks, with a recheck button on
 * each row that reopens ExamineListActivity for that check. It makes no network request; it relies
 * on the list ExamineActivity loaded and refreshes when ExamineCommitEvent reports a commit.
 */
package com.evtetia.zyb.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtetia.zyb.R
import com.evtetia.zyb.adapter.ExamineResultAdapter
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.bean.response.UserCheckResp
import com.evtetia.zyb.event.ExamineCommitEvent
import com.evtetia.zyb.manager.UserManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamineResultActivity : BaseActivity() {
    private var adapter: ExamineResultAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_examine_result)
    }

    override fun initView() {
        super.initView()
        setTitle("考核评分")

        initAdapter()
    }

    private fun initAdapter() {
        adapter = ExamineResultAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(selfContext)
        adapter?.bindToRecyclerView(findViewById(R.id.recycler_view))
        adapter?.setEmptyView(R.layout.empty_data)

        // Only the recheck child view reacts; the check's name and id are passed so the answer
        // screen loads that check again.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.recheck){
                val obj = adapter.data?.get(position)
                if (obj is UserCheckResp){
                    ExamineListActivity.startActivity(selfContext, obj.checkname, obj.checkid)
                }
            }
        }

        adapter?.setNewData(UserManager.checks)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: ExamineCommitEvent) {
        // Reloads the cached list, whose checktype ExamineListActivity set before posting, so a
        // recheck result shows without reopening this screen.
        adapter?.setNewData(UserManager.checks)
    }
}
