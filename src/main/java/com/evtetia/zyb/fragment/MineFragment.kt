/*
 * Shows the personal-centre menu. One click listener covers seven entries. Registration,
 * examination and settings open directly. Bank card, performance, recovered points and feedback
 * open only when UserManager.canWork allows it, and otherwise show a notice dialog. Login, logout
 * and update events call initData, which has an empty body.
 */
package com.evtetia.zyb.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.activity.BankCardActivity
import com.evtetia.zyb.activity.ExamineActivity
import com.evtetia.zyb.activity.FeedbackActivity
import com.evtetia.zyb.activity.PerformanceActivity
import com.evtetia.zyb.activity.RecoveredActivity
import com.evtetia.zyb.activity.RegAndSignActivity
import com.evtetia.zyb.activity.SettingActivity
import com.evtetia.zyb.base.BaseEventFragment
import com.evtetia.zyb.event.UserEvent
import com.evtetia.zyb.manager.UserManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的
 */
class MineFragment : BaseEventFragment() {

    override fun getLayoutResId() = R.layout.fragment_mine

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initClick is wired before initData. With initData empty, this order has no effect on the
        // screen.
        initClick()
        initData()
    }

    private fun initClick() {
        // Each click is matched by identity against fresh lookups of the seven bound views; a view
        // that matches nothing does nothing.
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(view: View) {
                if (view === requireView().findViewById<TextView>(R.id.tv_register)) {//我的注册签约信息
                    startActivity(RegAndSignActivity::class.java)
                } else if (view === requireView().findViewById<TextView>(R.id.tv_examine)) {//我的考核信息
                    startActivity(ExamineActivity::class.java)
                } else if (view === requireView().findViewById<LinearLayout>(R.id.ll_bank_card)) {//银行卡信息
                    // canWork is checked on every click, so the user state at that moment decides
                    // between opening the screen and showing the notice.
                    if (UserManager.canWork(getSelfContext())) {
                        startActivity(BankCardActivity::class.java)
                    } else {
                        showAlert()
                    }
                } else if (view === requireView().findViewById<LinearLayout>(R.id.ll_performance)) {//薪酬收益
                    if (UserManager.canWork(getSelfContext())) {
                        startActivity(PerformanceActivity::class.java)
                    } else {
                        showAlert()
                    }
                } else if (view === requireView().findViewById<TextView>(R.id.tv_recovered)) {//回收点信息
                    if (UserManager.canWork(getSelfContext())) {
                        startActivity(RecoveredActivity::class.java)
                    } else {
                        showAlert()
                    }
                } else if (view === requireView().findViewById<TextView>(R.id.tv_feedback)) {//接单反馈信息
                    if (UserManager.canWork(getSelfContext())) {
                        startActivity(FeedbackActivity::class.java)
                    } else {
                        showAlert()
                    }
                } else if (view === requireView().findViewById<TextView>(R.id.setting)) {//设置
                    // Settings, like registration and examination, opens without the canWork
                    // check.
                    startActivity(SettingActivity::class.java)
                }
            }
        }, requireView().findViewById<TextView>(R.id.tv_register),
                requireView().findViewById<TextView>(R.id.tv_examine),
                requireView().findViewById<LinearLayout>(R.id.ll_bank_card),
                requireView().findViewById<LinearLayout>(R.id.ll_performance),
                requireView().findViewById<TextView>(R.id.tv_recovered),
                requireView().findViewById<TextView>(R.id.setting),
                requireView().findViewById<TextView>(R.id.tv_feedback)
        )
    }

    /**
     * The !! throws if getSelfContext returns null. The single "确定" button has an empty handler,
     * so the standard dialog button only dismisses it.
     */
    private fun showAlert() {
        AlertDialog.Builder(getSelfContext()!!).setTitle("提示")
                .setMessage("仅注册信息审核通过，通过考核，并签约完成后方可使用哦！")
                .setNegativeButton("确定") { dialog, which -> }.show()
    }

    /**
     * Login, logout and update events all arrive on the main thread and route to initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: UserEvent.Login) {
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: UserEvent.LogOut) {
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: UserEvent.Update) {
        initData()
    }

    /**
     * It has an empty body, so the three event handlers that call it leave the screen unchanged.
     */
    private fun initData() {

    }

}
