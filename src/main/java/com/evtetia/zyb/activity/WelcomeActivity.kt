/*
 * Runs the splash screen by reading the launch version saved through SpManager. Unless that value
 * equals "1.0.1", it shows AgreementDialog and waits instead of navigating. A WelcomeEvent
 * delivered on the main thread saves "1.0.1", clears isFirst and starts the same 1500 ms delayed
 * step that later launches start straight from onCreate. That step, startMain2, opens
 * GuideActivity while the showGuide flag is true and otherwise calls UserManager.logout. It
 * finishes this activity in both cases.
 */
package com.evtetia.zyb.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.gyf.immersionbar.ImmersionBar
import com.evtetia.base.util.SpManager
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.response.RegAndSignStateResp
import com.evtetia.zyb.dialog.AgreementDialog
import com.evtetia.zyb.event.WelcomeEvent
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WelcomeActivity : BaseActivity() {

    /**
     * Stays true until the agreement for version 1.0.1 is accepted; startMain2 returns early while
     * it is set, so no navigation happens before the event.
     */
    private var isFirst: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_welcome)

        hideTitleBar()

        ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(R.color.white).init()

        checkFirst()
    }

    override fun initView() {
    }

    private fun start() {
        // The no-argument Handler binds to the calling thread's Looper, here the main thread, so
        // startMain2 runs there.
        Handler().postDelayed({
            startMain2()
        }, 1500)
    }


    private fun checkFirst() {
        // 是否是第一次启动
        isFirst = SpManager.getData(this, "KEY_FIRST_LAUNCH_VERSION", "") as? String != "1.0.1"

        if (!isFirst) {
            start()
        } else {
            // 展示协议弹出
            AgreementDialog(this).show()
        }
    }

    private fun requestRegisterState() {
        api.register_and_sign(UserManager.getUser(selfContext)!!.usercode)
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(object : ProgressObserver<RegAndSignStateResp>(selfContext){
                    override fun onSuccess(result: Result<RegAndSignStateResp>) {
                        val signAndReg = result.data
                        // 检测用户注册状态、签约状态
                        val cUser = UserManager.getUser(selfContext)!!
                        if (cUser.type != signAndReg.type ||
                                cUser.signtype != signAndReg.signtype){
                            // 退出登录
                            logOut()
                            return
                        }
                        Handler().postDelayed({
                            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                            finish()
                        }, 2000)
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                        showToast(errorMsg)
                    }
                })
    }

    internal fun logOut() {
        Handler().postDelayed({
            UserManager.logout(selfContext)
            finish()
        }, 2000)
    }

    @Synchronized
    private fun startMain() {
        if (isFirst) return

        val isShow = SpManager.getData(selfContext, "showGuide", true) as Boolean
        if (isShow) {
            Handler().postDelayed({
                startActivity(GuideActivity::class.java)
                finish()
            }, 2000)
        } else {
            logOut()
        }
    }

    private fun startMain2(){
        if (isFirst) return
        // The default true sends a user with no saved flag to the guide.
        val isShow = SpManager.getData(selfContext, "showGuide", true) as Boolean
        if (isShow){
            startActivity(GuideActivity::class.java)
            finish()
        } else {
            UserManager.logout(selfContext)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: WelcomeEvent) {
        // Saved so the next launch skips the dialog; isFirst must also be false before the delayed
        // startMain2 runs, or that call returns without navigating.
        SpManager.saveData(this, "KEY_FIRST_LAUNCH_VERSION", "1.0.1")

        isFirst = false

        start()
    }
}
