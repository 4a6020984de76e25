/*
 * Shows a payment QR code for the unpaid-fee order of one vehicle. startActivity packs the plate
 * and its colour into the intent, and initView reads them back. initView then fills the time,
 * plate and collector labels and calls getqrCode, which fetches the code from the server,
 * base64-decodes it and renders it into the image view. The close button only finishes the screen.
 */
package com.evtetia.zyb.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.EncodeUtils
import com.evtetia.base.Config
import com.evtetia.base.util.ActivityUtil
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.Util.QrCodeUtils
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager

class OrderPayActivity : BaseActivity() {

    companion object {
        /**
         * The plate goes under EXTRA_DATA and the colour under EXTRA_TYPE; initView reads the same
         * keys back.
         */
        fun startActivity(context: Context, plate: String, plateColor: String) {
            val intent = Intent(context, OrderPayActivity::class.java)
            intent.putExtra(Config.EXTRA_DATA, plate)
            intent.putExtra(Config.EXTRA_TYPE, plateColor)
            context.startActivity(intent)
        }
    }


    private var plate = ""
    private var plateColor = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_pay)
        setTitle("欠费订单")
    }

    override fun initView() {
        super.initView()
        // A missing extra becomes an empty string, which is then shown and sent to get_QRCode
        // unchanged.
        plate = intent.getStringExtra(Config.EXTRA_DATA) ?: ""
        plateColor = intent.getStringExtra(Config.EXTRA_TYPE) ?: ""
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        }, findViewById<Button>(R.id.close))

        getqrCode()

        // The time shown is this device's clock when the view is built, not a time taken from the
        // order.
        findViewById<TextView>(R.id.time).text =
            "时间：" + ActivityUtil.convert(System.currentTimeMillis())
        findViewById<TextView>(R.id.tv_plate).text = "车牌：" + plate
        findViewById<TextView>(R.id.tv_workid).text = "收费人员编号：" + UserManager.getPtWorkId()
    }

    private fun getqrCode() {
        // The colour string is mapped to a plate type by Config.getPlateTypeByColor; when no user
        // is stored, the registerid sent is empty.
        api.get_QRCode(
            plate,
            Config.getPlateTypeByColor(plateColor),
            UserManager.getUser(this)?.registerid.orEmpty()
        )
            .compose(RxSchedulers.observableIO2Main(this))
            .subscribe(object : ProgressObserver<String>(getSelfContext()) {
                override fun onSuccess(result: Result<String>) {
                    // result.data holds base64 text. The decoded bytes are read as a string in the
                    // platform default charset, and that string is what the QR code encodes, drawn
                    // at 1000 by 1000 pixels in black on white.
                    val byteArray = EncodeUtils.base64Decode(result.data)
                    val bitmap = QrCodeUtils.createQRCodeBitmap(
                        String(byteArray),
                        1000,
                        1000,
                        "UTF-8",
                        "L",
                        "1",
                        Color.BLACK,
                        Color.WHITE
                    )
                    // When no bitmap is produced, the image view stays empty and no message is
                    // shown.
                    bitmap?.let {
                        findViewById<ImageView>(R.id.qrcode).setImageBitmap(bitmap)
                    }
                }

                override fun onFailure(e: Throwable?, errorMsg: String?) {
                    showToast(errorMsg)
                }
            })
    }
}
