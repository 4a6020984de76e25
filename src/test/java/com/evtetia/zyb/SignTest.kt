/*
 * Robolectric tests of the signing flow: the agreement screen with its tick box and confirmation
 * dialog, and the signature pad that hands a bitmap back. A subscriber object is registered on the
 * default EventBus only while each flow runs. It collects RegOrSignCompleteEvent and
 * SignatureEvent posts into events, so the tests can count what was sent. stroke and signOnPad
 * replay the touch gestures and taps the flow needs.
 */
package com.evtetia.zyb

import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.fastjson.JSONObject
import com.evtetia.zyb.activity.SignActivity
import com.evtetia.zyb.activity.SignatureActivity
import com.evtetia.zyb.event.RegOrSignCompleteEvent
import com.evtetia.zyb.event.SignatureEvent
import com.evtetia.zyb.http.RxHttp
import com.evtetia.zyb.manager.UserManager
import com.evtetia.zyb.view.SignatureView
import com.evtetia.zyb.widget.CustomWebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SignTest : AppTest() {
    private val events = mutableListOf<Any>()
    /**
     * Both methods are named onEvent, and EventBus tells them apart by parameter type, so each
     * event kind reaches one of them.
     */
    private val listener = object {
        @Subscribe
        fun onEvent(e: RegOrSignCompleteEvent) { events.add(e) }

        @Subscribe
        fun onEvent(e: SignatureEvent) { events.add(e) }
    }

    private fun confirmDialog(): AlertDialog = dialog() as AlertDialog

    private fun stroke(pad: SignatureView) {
        val t = SystemClock.uptimeMillis()
        // Down, move and up along the diagonal from 10 to 90 form one stroke, and all three share
        // one timestamp.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 90f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, x, 0))
        }
    }

    /** 签约 then 同意 on the sign screen, then a stroke saved on the signature pad that opens. */
    private fun signOnPad(sign: SignActivity) {
        click(sign.findViewById(R.id.commit))
        // The positive button accepts the confirmation, which must lead to SignatureActivity.
        confirmDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val intent = nextStarted(sign)!!
        assertEquals(SignatureActivity::class.java.name, intent.component!!.className)
        val pad = launch(SignatureActivity::class.java, intent)
        stroke(pad.findViewById(R.id.view_signature))
        click(pad.findViewById(R.id.btn_save))
    }

    @Test
    fun signNeedsTickAndConfirmAndPassedExams() {
        val user = loggedIn()
        registered(user)
        // The company is set so the confirmation text can be checked against it. Type 2 marks
        // registration as passed, while exams are still not passed.
        UserManager.updateUser(app, user.apply { company = "起点停车管理有限公司"; type = 2 })
        EventBus.getDefault().register(listener)
        val sign = launch(SignActivity::class.java)
        // The agreement page is already loaded into the WebView when the screen opens.
        assertEquals("http://agreements.example/2021/parkScanPay/agreementqd.html",
            shadowOf(sign.findViewById<CustomWebView>(R.id.webView)).lastLoadedUrl)

        // Without the tick, commit is refused with a toast.
        click(sign.findViewById(R.id.commit))
        assertEquals("请认真阅读完协议内容确认无异议并勾选按钮后签约", toast())
        sign.findViewById<CheckBox>(R.id.agreement).isChecked = true
        click(sign.findViewById(R.id.commit))
        // The confirmation starts with the user's company, and declining it starts nothing.
        assertTrue(confirmDialog().findViewById<TextView>(android.R.id.message)!!.text.startsWith("起点停车管理有限公司为"))
        confirmDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertNull(nextStarted(sign))
        // The exam gate is checked only once the signature comes back. Saving on the pad is
        // refused with this toast, and the sign screen stays open.
        signOnPad(sign)
        assertEquals("注册信息审核通过并通过考核后方可签约", toast())
        assertFalse(sign.isFinishing)

        // With exams passed the same steps succeed. signtype 1 is stored locally and on the
        // server, the review returns a non-empty Base64 signature, and exactly one
        // RegOrSignCompleteEvent is posted.
        passedExams(user)
        signOnPad(sign)
        EventBus.getDefault().unregister(listener)
        assertEquals("签约成功", toast())
        assertEquals(1, UserManager.getUser(app)!!.signtype)
        assertEquals(1, RxHttp.api.register_and_sign(user.usercode).blockingFirst().data.signtype)
        val signature = (office("review", "usercode" to user.usercode, "pass" to "true") as JSONObject).getString("signature")
        assertTrue(Base64.decode(signature, Base64.DEFAULT).isNotEmpty())
        assertEquals(1, events.count { it is RegOrSignCompleteEvent })
        assertTrue(sign.isFinishing)
    }

    @Test
    fun signatureRefusesEmptyThenSendsBitmap() {
        EventBus.getDefault().register(listener)
        val screen = launch(SignatureActivity::class.java)
        val pad = screen.findViewById<SignatureView>(R.id.view_signature)
        // Saving an empty pad is refused with a toast. Clear resets sigstatus, so saving right
        // after is refused too and the screen stays.
        click(screen.findViewById(R.id.btn_save))
        assertEquals("您还未签名", toast())
        stroke(pad)
        assertTrue(pad.sigstatus)
        screen.findViewById<android.view.View>(R.id.btn_clear).performClick()
        assertFalse(pad.sigstatus)
        click(screen.findViewById(R.id.btn_save))
        assertFalse(screen.isFinishing)

        stroke(pad)
        click(screen.findViewById(R.id.btn_save))
        EventBus.getDefault().unregister(listener)
        // single requires exactly one SignatureEvent, from the last save, and it must carry a
        // bitmap.
        assertNotNull((events.single() as SignatureEvent).bitmap)
        assertTrue(screen.isFinishing)
    }
}
