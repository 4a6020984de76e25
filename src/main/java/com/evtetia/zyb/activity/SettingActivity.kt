/*
 * Settings screen that sends taps on three rows either to logout through UserManager or to
 * AgreementActivity. AgreementActivity opens one of two fixed web pages: the signing notice or the
 * privacy policy.
 */
package com.evtetia.zyb.activity

import android.os.Bundle
import android.view.View

import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.manager.UserManager

/**
 * 设置
 */
class SettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setTitle("设置")
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(v: View?) {
                // Views are compared by identity with the three rows registered below; any other
                // view does nothing.
                if (v == findViewById<View>(R.id.logout)) {
                    //退出登录
                    UserManager.logout(selfContext)
                } else if (v == findViewById<View>(R.id.xieyi)) {
                    //签约须知
                    AgreementActivity.startActivity(selfContext,
                        "http://rs.parking.example/purchase1.html")
                } else if (v == findViewById<View>(R.id.yszc)) {
                    //隐私政策
                    AgreementActivity.startActivity(selfContext,
                        "http://rs.parking.example/privacypolicy.html")
                }
            }
        }, findViewById(R.id.logout), findViewById(R.id.xieyi), findViewById(R.id.yszc))
    }
}
