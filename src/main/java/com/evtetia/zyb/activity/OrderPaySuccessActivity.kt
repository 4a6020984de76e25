/*
 * Shows the payment-success page, inflating the same layout and title as OrderPayActivity but with
 * no extras or QR request; its close button only finishes the activity.
 */
package com.evtetia.zyb.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity

/**
 * 支付成功页面
 */
class OrderPaySuccessActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_pay)
        setTitle("欠费订单")
    }

    override fun initView() {
        super.initView()
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        }, findViewById<Button>(R.id.close))
    }
}
