/*
 * Runs phone-number login: the user requests an SMS verification code, enters it, accepts the
 * agreements and submits, after which the session is bound and the main screen opens. onCreate
 * wires all four clickable views to one listener, then restores the agreement flag and the last
 * phone number from SpManager. sendVerifyCode and commit each validate the form before calling
 * api. A successful code request starts the updateUi countdown that disables the send button. A
 * successful login saves the agreement flag, binds the user, starts the heartbeat and finishes
 * this screen, while back presses go through a two-press exit check.
 */
package com.evtetia.zyb.activity

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.evtetia.base.util.RxUtils
import com.evtetia.base.util.SpManager
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.BaseApplication
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.request.LoginReq
import com.evtetia.zyb.bean.request.User
import com.evtetia.zyb.bean.request.VerifyCodeReq
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.HeartbeatManager
import com.evtetia.zyb.manager.UserManager
import io.reactivex.Flowable
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

class LoginActivity : BaseActivity() {

    /**
     * Mirrors the stored agreement flag and is only written in onCreate; commit reads the checkbox
     * itself, so unticking the box still blocks login.
     */
    private var isAgree = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        hideTitleBar()
        // One listener serves all four views by comparing the clicked view with fresh findViewById
        // lookups; a view passed below but absent from the when branches does nothing.
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(view: View?) {
                when (view) {
                    findViewById<Button>(R.id.commit) -> commit()
                    findViewById<TextView>(R.id.send_code) -> sendVerifyCode()
                    findViewById<TextView>(R.id.agreement1) -> AgreementActivity.startActivity(
                        getSelfContext(),
                        "http://rs.agreements.example/purchase1.html"
                    )
                    findViewById<TextView>(R.id.agreement2) -> AgreementActivity.startActivity(
                        getSelfContext(),
                        "http://rs.agreements.example/privacypolicy.html"
                    )
                }
            }
        }, findViewById<Button>(R.id.commit)
            , findViewById<TextView>(R.id.send_code)
            , findViewById<TextView>(R.id.agreement1)
            , findViewById<TextView>(R.id.agreement2)
        )
        // KEY_AGREEMENT defaults to false and is only set to true after a successful login, so the
        // checkbox arrives pre-ticked for users who have logged in before.
        isAgree = SpManager.getData(getSelfContext(), "KEY_AGREEMENT", false) as Boolean
        findViewById<CheckBox>(R.id.agreement).isChecked = isAgree
        // Prefills the trimmed phone saved by the last commit attempt; the empty-string default
        // leaves the field blank.
        val phone = SpManager.getData(getSelfContext(), "KEY_LOGIN_PHONE", "")
        findViewById<EditText>(R.id.et_phone).setText(phone.toString())
    }

    /**
     * 发送验证码
     */
    private fun sendVerifyCode() {
        // Blank is tested before length, so an empty field gets the missing-number prompt rather
        // than the format one; the length test only demands exactly 11 characters, not that they
        // are digits.
        if (findViewById<EditText>(R.id.et_phone).text.isNullOrBlank()) {
            showToast("请输入手机号")
            return
        }
        if (findViewById<EditText>(R.id.et_phone).text.length != 11) {
            showToast("手机号格式有误")
            return
        }
        val req = VerifyCodeReq()
        req.usercode = findViewById<EditText>(R.id.et_phone).text.toString()
        // On success the send button is locked for a 60-second countdown; a failure only shows the
        // server message and leaves the button usable.
        api.sendVerifyCode(req)
            .compose(RxSchedulers.observableIO2Main(this))
            .subscribe(object : ProgressObserver<Any>(this) {
                override fun onSuccess(result: Result<Any>?) {
                    showToast("发送成功")
                    updateUi(60)
                }

                override fun onFailure(e: Throwable?, errorMsg: String?) {
                    showToast(errorMsg)
                }
            })
    }

    private fun commit() {
        if (findViewById<EditText>(R.id.et_phone).text.isNullOrBlank()) {
            showToast("请输入手机号")
            return
        }
        if (findViewById<EditText>(R.id.et_phone).text.length != 11) {
            showToast("手机号格式有误")
            return
        }
        if (findViewById<EditText>(R.id.et_verifycode).text.isNullOrBlank()) {
            showToast("请输入验证码")
            return
        }
        if (!findViewById<CheckBox>(R.id.agreement).isChecked) {
            showToast("请先同意协议")
            return
        }
        // The phone is stored before the request is sent, so it is remembered and prefilled next
        // time even when login fails.
        SpManager.saveData(
            getSelfContext(),
            "KEY_LOGIN_PHONE",
            findViewById<EditText>(R.id.et_phone).text.toString().trim()
        )
        api.register_or_login(
            LoginReq(
                findViewById<EditText>(R.id.et_phone).text.toString().trim(),
                findViewById<EditText>(R.id.et_verifycode).text.toString().trim()
            )
        )
            .compose(RxSchedulers.observableIO2Main(this))
            .subscribe(object : ProgressObserver<User>(this) {
                // Runs only on a successful response: it saves the agreement flag, binds
                // result.data as the current user, starts the heartbeat, then opens MainActivity
                // and finishes this screen so back does not return here.
                override fun onSuccess(result: Result<User>) {
                    SpManager.saveData(getSelfContext(), "KEY_AGREEMENT", true)
                    UserManager.bindUser(getSelfContext(), result.data)
                    HeartbeatManager.getInstance().startHeartbeat()
                    startActivity(MainActivity::class.java)
                    finish()
                }

                override fun onFailure(e: Throwable?, errorMsg: String?) {
                    showToast(errorMsg)
                }
            })
    }

    /**
     * Counts the resend label down from time to 1 at one tick per second. intervalRange(60 - time,
     * time) emits 60 - time up to 59, and the map turns each value into time down to 1; with time
     * = 60 it emits 0..59, shown as 60..1, 60 labels in all, then onComplete restores the button.
     */
    private fun updateUi(time: Int) {
        val flowable = Flowable.intervalRange(60 - time.toLong(), time.toLong(), 0, 1, TimeUnit.SECONDS)
            .map {
                60 - it
            }
        flowable.compose(RxSchedulers.flowableIO2Main(this))
            .subscribe(object : Subscriber<Long> {
                override fun onSubscribe(s: Subscription) {
                    Log.i("test", "onSubscribe: ")
                    // Requests 60 items, which covers the longest countdown of 60 ticks; without a
                    // request the Subscriber would receive no values.
                    s.request(60)
                    findViewById<TextView>(R.id.send_code).isEnabled = false
                }

                override fun onNext(aLong: Long?) {
                    Log.i("test", "onNext: ")
                    findViewById<TextView>(R.id.send_code).text = aLong!!.toString() + "秒后重发"
                }

                // An error re-enables the button but leaves the last countdown text in place,
                // unlike onComplete which also resets the label.
                override fun onError(t: Throwable) {
                    Log.i("test", "onError: ")
                    findViewById<TextView>(R.id.send_code).isEnabled = true
                }

                override fun onComplete() {
                    Log.i("test", "onComplete: ")
                    findViewById<TextView>(R.id.send_code).isEnabled = true
                    findViewById<TextView>(R.id.send_code).text = "获取验证码"
                }
            })
    }

    /**
     * 退出标记
     */
    private var exitTime: Long = 0

    override fun onBackPressed() {
        onHomeAsUpClick()
    }

    private fun onHomeAsUpClick() {
        // Two-press exit: a press more than 2000 ms after the recorded time only shows the prompt
        // and records the time. For example, with exitTime 0, a press at 10,000 ms has a gap of
        // 10,000 > 2000, so the prompt shows; a second press at 11,500 ms has a gap of 1,500, so
        // the app exits.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(
                applicationContext,
                "再按一次退出" + resources.getString(R.string.app_name),
                Toast.LENGTH_SHORT
            ).show()
            exitTime = System.currentTimeMillis()
        } else {
            // The task is sent to the background and exitApp runs first; the process is killed 200
            // ms later through a Handler on the main thread.
            moveTaskToBack(true)
            BaseApplication.getInstance().exitApp()
            Handler().postDelayed({ exitProcess(0) }, 200L)
        }
    }

}
