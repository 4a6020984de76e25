/*
 * Shows the current user's registration and signing status and routes taps to the registration or
 * signing screens. initView binds one click handler to the two rows and starts
 * requestRegisterState. That request fetches the state using the user's usercode, stores it in
 * data and fills the two status labels. The click handler does nothing until data has been set. A
 * RegOrSignCompleteEvent on the main thread runs the request again, so the screen refreshes after
 * registration or signing finishes elsewhere.
 */
package com.evtetia.zyb.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.evtetia.base.Config
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.response.RegAndSignStateResp
import com.evtetia.zyb.dialog.CustomAlertDialog
import com.evtetia.zyb.event.RegOrSignCompleteEvent
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 注册签约页面
 */
class RegAndSignActivity : BaseActivity() {
    /**
     * Stays null until the first successful status request, and every click is ignored while it is
     * null; each later successful refresh replaces it.
     */
    private var data: RegAndSignStateResp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg_and_sign)
    }

    override fun initView() {
        super.initView()
        setTitle("注册签约")
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(v: View?) {
                if (data == null) {
                    //未请求到数据
                    return
                }
                // Local snapshot of the field, because a mutable property cannot be smart-cast, so
                // the branches below read this val instead.
                val data = this@RegAndSignActivity.data
                // The clicked view is matched by identity against the same two rows that are
                // passed to RxUtils.clicks below.
                if (v == findViewById<View>(R.id.ll_register)) {
                    //注册信息
                    if (data!!.type != 2) {
                        //未通过核实 才可跳转到注册页面
                        startActivity(RegisterActivity::class.java)
                    }
                } else if (v == findViewById<View>(R.id.ll_sign)) {
                    //签约
                    if (data == null) {
                        return
                    } else {
                        var msg = ""
                        // The checks run in order, so registration type wins over checktype, which
                        // wins over signtype. For example, type 2, checktype 1 and signtype 1
                        // gives the already-signed message, while type 1 gives the pending-review
                        // message whatever checktype is. Only the empty string lets the flow reach
                        // SignActivity.
                        msg = if (data.type == 0) {
                            //未提交注册信息
                            "您还未提交注册信息，暂无法签约！"
                        } else if (data.type == 1) {
                            //待核实  不允许 签约
                            "客服小姐姐正在审核您的注册信息，请审核通过并通过考核之后进行签约！"
                        } else if (data.type == 3) {
                            //审核拒绝  不允许 签约
                            "您提交的注册信息被拒绝，请重新提交！"
                        } else if (data.checktype == 0) {
                            //未通过考核
                            "您还未通过考核，请先通过考核后进行签约！"
                        } else if (data.signtype == 1) {
                            "您已签约，无需重新签约！"
                        } else {
                            //可以 签约
                            ""
                        }
                        // Any non-blank message blocks navigation and is shown in a dialog
                        // instead.
                        if (msg.isNotBlank()) {
                            //显示alert dialog
                            CustomAlertDialog(this@RegAndSignActivity, msg).show()
                            return
                        }
                    }
                    startActivity(SignActivity::class.java)
                }
            }
        }, findViewById(R.id.ll_register), findViewById(R.id.ll_sign))

        // The request runs once when the view is set up; later refreshes come only from onEvent.
        requestRegisterState()
    }

    private fun requestRegisterState() {
        // The !! throws if no user is stored, so this call assumes a logged-in user.
        api.register_and_sign(UserManager.getUser(selfContext)!!.usercode)
            .compose(RxSchedulers.observableIO2Main(this))
            .subscribe(object : ProgressObserver<RegAndSignStateResp>(selfContext) {
                override fun onSuccess(result: Result<RegAndSignStateResp>) {
                    //获取到 注册和签约状态
                    data = result.data
                    findViewById<TextView>(R.id.reg_state).text = Config.getRegStateByType(data!!.type)
                    // Only signtype 0 reads as unsigned; any other value shows as signed.
                    findViewById<TextView>(R.id.sign_state).text = if (data!!.signtype == 0) "未签约" else "已签约"
                    findViewById<View>(R.id.reg_state).isSelected = data!!.type == 2
                    // The sign label is unselected only when registration is approved and still
                    // unsigned. For example, type 2 with signtype 0 gives false, while type 1 with
                    // signtype 0 gives true.
                    findViewById<View>(R.id.sign_state).isSelected = !(data!!.type == 2 && data!!.signtype == 0)
                }

                // On failure data keeps its previous value, so the earlier state still governs
                // clicks.
                override fun onFailure(e: Throwable?, errorMsg: String?) {
                    showToast(errorMsg)
                }
            })
    }

    /**
     * Re-fetches the status so that both data and the labels reflect the completed registration or
     * signing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: RegOrSignCompleteEvent) {
        //注册或签约成功后 需要 重新刷新 状态：调接口重新请求
        requestRegisterState()
    }
}
