/*
 * Lets the user answer one check's multiple-choice topics and submit the result. The check id and
 * name arrive as intent extras from startActivity. The id drives the topic request, and both
 * values go into the commit request. Tapping option a, b or c stores 1, 2 or 3 in the item's
 * selectIndex. commits grades each item against its answer, marks wrong ones, and sends checktype
 * 1 if any answer is wrong or 2 if none is. After a successful commit, the matching
 * UserManager.checks entry is updated and ExamineCommitEvent is posted, so the other examine
 * screens refresh.
 */
package com.evtetia.zyb.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtetia.base.Config
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.adapter.ExamineListAdapter
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.request.ExamineCommitReq
import com.evtetia.zyb.bean.response.ExamineListResp
import com.evtetia.zyb.event.ExamineCommitEvent
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager

import org.greenrobot.eventbus.EventBus

class ExamineListActivity : BaseActivity() {
    internal var adapter: ExamineListAdapter? = null

    internal var checkId: String = ""
    private var checkName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_examine_list)
    }

    override fun initView() {
        super.initView()
        // Missing extras become empty strings, so the topic request is still made with an empty
        // id.
        checkId = intent.getStringExtra(Config.EXTRA_DATA) ?: ""
        checkName = intent.getStringExtra(Config.EXTRA_TYPE) ?: ""
        setTitle(checkName)
        initAdapter()

        RxUtils.clicks(object : RxUtils.OnRxViewClickListener{
            override fun onClick(view: View) {
                commits()
            }
        }, findViewById<Button>(R.id.commit))

        request(checkId)
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(selfContext)
        adapter = ExamineListAdapter(false)
        adapter?.bindToRecyclerView(findViewById(R.id.recycler_view))
        adapter?.setEmptyView(R.layout.empty_data)
        // Only item_a, item_b and item_c change the answer; any other child click matches no
        // branch but still redraws the row.
        adapter?.setOnItemChildClickListener{adapter,view, position ->
            val obj = adapter.data?.get(position)
            if (obj is ExamineListResp){
                when(view.id){
                    R.id.item_a -> obj.selectIndex = 1
                    R.id.item_b -> obj.selectIndex = 2
                    R.id.item_c -> obj.selectIndex = 3
                }
                adapter.notifyItemChanged(position)
            }
        }
    }

    private fun request(checkId: String) {
        api.check_topic(checkId)
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(object : ProgressObserver<MutableList<ExamineListResp>>(selfContext){
                    override fun onSuccess(result: Result<MutableList<ExamineListResp>>?) {
                        adapter?.setNewData(result?.data)
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                        showToast(errorMsg)
                    }
                })
    }

    private fun commits() {
        // An empty topic list, e.g. after a failed load, is not an answered exam.
        if (adapter?.data.isNullOrEmpty()) {
            showToast("您还未答完所有题目")
            return
        }
        // Becomes true once any answer is wrong; it sets checktype and also decides what happens
        // after the commit succeeds.
        var error = false
        val req = ExamineCommitReq().apply {
            this.checkid = checkId
            this.checkname = checkName
            usercode = UserManager.getUser(selfContext)?.usercode
            registerid = UserManager.getUser(selfContext)?.registerid
        }
        adapter?.data?.forEach { item ->
            if (item.selectIndex == 0){
                showToast("您还未答完所有题目")
                return
            }
            // Every graded item's error flag is refreshed, so notifyDataSetChanged can highlight
            // wrong answers after a failed attempt.
            if (Config.getSelectAnswerBy(item.selectIndex) != item.answer){
                error = true
                item.error = true
            }else{
                item.error = false
            }
        }
        // For example, three topics with one wrong answer give 1, and three correct answers give
        // 2.
        req.checktype = if (error) 1 else 2

        api.check_commit(req)
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(object : ProgressObserver<Any>(selfContext){
                    override fun onSuccess(result: Result<Any>?) {
                        // The cached check is updated before the event is posted, because
                        // subscribers reload from UserManager.checks and would otherwise show the
                        // old checktype.
                        UserManager.checks?.forEach { it ->
                            if (it.checkid == checkId) it.checktype = req.checktype
                        }
                        EventBus.getDefault().post(ExamineCommitEvent())
                        if (error){
                            adapter?.notifyDataSetChanged()
                            // On a failed attempt the screen stays open with wrong rows
                            // highlighted, and the dialog decides whether to retry or leave.
                            showPositiveDialog()
                        }else{
                            showToast("考核通过")
                            finish()
                        }
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                        showToast(errorMsg)
                    }
                })
    }

    /**
     * The dialog can't be cancelled, so the user must choose: retrying keeps the current answers
     * and highlights on screen, while declining closes the activity.
     */
    fun showPositiveDialog(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle("考核未通过")
        builder.setMessage("当前存在答题错误的题目，已为您高亮提示，是否重新答题？")

        builder.setPositiveButton("重新答题") { di, _ -> di.dismiss() }
        builder.setNegativeButton("不了") { di, _ ->
            di.dismiss()
            finish()
        }

        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    companion object{
        /**
         * checkId goes under EXTRA_DATA and checkName under EXTRA_TYPE, which is the same pairing
         * initView reads back.
         */
        fun startActivity(context: Context, checkName: String, checkId: String){
            val intent = Intent(context, ExamineListActivity::class.java)
            intent.putExtra(Config.EXTRA_DATA, checkId)
            intent.putExtra(Config.EXTRA_TYPE, checkName)
            context.startActivity(intent)
        }
    }
}
