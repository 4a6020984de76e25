/*
 * Shows the signing agreement in a web view and drives submission of the signature. initView loads
 * one of two agreement pages, chosen by the user's company, and hooks up the commit button. commit
 * requires the checkbox to be ticked, then shows a confirmation dialog, and agreeing opens
 * SignatureActivity. The drawn signature comes back as a SignatureEvent, whose bitmap is encoded
 * to Base64 and sent by sign. On success, sign marks the stored user as signed, posts
 * RegOrSignCompleteEvent so the status screen refreshes, and closes this screen.
 */
package com.evtetia.zyb.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox

import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.request.UserCodeReq
import com.evtetia.zyb.event.RegOrSignCompleteEvent
import com.evtetia.zyb.event.SignatureEvent
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager
import com.evtetia.zyb.widget.CustomWebView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignActivity : BaseActivity() {
    /**
     * Non-null once startTimer has subscribed, which turns later startTimer calls into no-ops.
     */
    private var disposable: Disposable? = null
    private var awaitTime = 0 //已等待的秒数
    private var isScrollBottom = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign)
    }

    override fun initView() {
        super.initView()
        setTitle("签约")
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(v: View?) {
                commit()
            }
        }, findViewById(R.id.commit))

        //加载 协议文本
        findViewById<CustomWebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<CustomWebView>(R.id.webView).settings.domStorageEnabled = true
        findViewById<CustomWebView>(R.id.webView).webViewClient = webViewClient

        //判断公司 选择合同版本
        val user = UserManager.getUser(selfContext)
        // A missing user or company becomes an empty string, which selects the second agreement
        // page.
        var company = user?.company ?: ""
        // The page is chosen by whether the company name contains a fixed substring.
        val url = if (company.contains("起点")) "http://agreements.example/2021/parkScanPay/agreementqd.html" else "http://agreements.example/2021/parkScanPay/agreementhx.html"
        findViewById<CustomWebView>(R.id.webView).loadUrl(url)
    }

    /**
     * Shows the activity's progress indicator from the start of each page load until that page
     * finishes.
     */
    var webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showProgress(true)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            showProgress(false)
        }
    }

    @Synchronized
    private fun startTimer() {
        if (disposable == null) {
            // Ticks once a second on the io scheduler and increments awaitTime. On the tick that
            // reaches 3, the subscription disposes itself, so it counts 1, 2, 3 and stops.
            disposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Consumer<Long> {
                    @Throws(Exception::class)
                    override fun accept(aLong: Long) {
                        awaitTime++
                        if (awaitTime >= 3) {
                            disposable!!.dispose()
                        }
                    }
                })
        }
    }

    private fun commit() {
        //提交 签约内容
        if (!findViewById<CheckBox>(R.id.agreement).isChecked) {
            // An unchecked agreement box stops submission with a toast before any dialog appears.
            showToast("请认真阅读完协议内容确认无异议并勾选按钮后签约")
            return
        }
        // The agreement dialog must be accepted before the signature pad opens.
        showPositiveDialog()
    }

    private fun sign(signature: String) {
        // The request body carries the usercode plus the Base64 signature, and the !! assumes a
        // logged-in user.
        api.sign_commit(UserCodeReq(UserManager.getUser(selfContext)!!.usercode).apply { this.signature = signature })
            .compose(RxSchedulers.observableIO2Main(this))
            .subscribe(object : ProgressObserver<Any>(selfContext) {
                override fun onSuccess(result: Result<Any>?) {
                    showToast("签约成功")
                    // The locally stored user is updated as well, so signtype reads 1 without
                    // another fetch.
                    UserManager.getUser(selfContext)!!.let {
                        it.signtype = 1 //修改用户状态
                        UserManager.updateUser(selfContext, it)
                    }
                    // The event is posted before finish so that RegAndSignActivity re-queries the
                    // status through its main-thread subscriber.
                    EventBus.getDefault().post(RegOrSignCompleteEvent())
                    finish()
                }

                override fun onFailure(e: Throwable?, errorMsg: String?) {
                    showToast(errorMsg)
                }
            })
    }

    private fun showPositiveDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("友情提示")
        builder.setMessage("${UserManager.getUser(selfContext)!!.company}为示例泊位运营单位道路停车兼职管理的受托实施单位，由该公司负责与每位兼职人员办理相关手续并签署协议。")
        builder.setPositiveButton("同意") { dialog, _ ->
            dialog.dismiss()
            startActivity(SignatureActivity::class.java)
        }
        builder.setNegativeButton("不同意") { dialog, _ -> dialog.dismiss() }
        val dialog = builder.create()
        // The dialog is not cancelable, so only its two buttons close it; refusing just dismisses
        // it and nothing is sent.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The bitmap is compressed as PNG, a lossless format for which the quality value of 100 has no
     * effect, and the resulting bytes are Base64-encoded into the string that sign submits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SignatureEvent) {
        //签名回调 转成Base64
        sign(EncodeUtils.base64Encode2String(ImageUtils.bitmap2Bytes(event.bitmap, Bitmap.CompressFormat.PNG, 100)))
    }
}
