/*
 * Robolectric tests of the registration form and the registration and signing status screen. The
 * upload helper drives the photo picker end to end: it taps, answers the ACTION_GET_CONTENT
 * request with a temporary file and waits for the upload toast. One test walks the form's refusals
 * in their fixed order and checks what was stored locally and on the server. The other follows the
 * status screen from nothing submitted to passed registration and exams.
 */
package com.evtetia.zyb

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evtetia.zyb.activity.RegAndSignActivity
import com.evtetia.zyb.activity.RegisterActivity
import com.evtetia.zyb.activity.SignActivity
import com.evtetia.zyb.dialog.CustomAlertDialog
import com.evtetia.zyb.event.RegOrSignCompleteEvent
import com.evtetia.zyb.http.RxHttp
import com.evtetia.zyb.manager.UserManager
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

class RegisterTest : AppTest() {

    /** Picks a file in the system picker that the view opens and uploads it. */
    private fun upload(activity: Activity, view: Int, content: String) {
        click(activity.findViewById(view))
        // The file's text is what a later download must return, which is how the first test checks
        // the selfie upload.
        val file = File.createTempFile("photo", ".jpg").apply { writeText(content) }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // The same picker intent must also be what nextStarted reports for the activity.
        assertEquals(request.intent, nextStarted(activity))
        // RESULT_OK with the file's Uri hands the picked file back to the activity, and idle lets
        // the upload finish before the toast is read.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        assertEquals("上传成功", toast())
    }

    @Test
    fun registerFormRefusesInOrderUploadsAndSubmits() {
        val user = loggedIn()
        val form = launch(RegisterActivity::class.java)
        val commit = form.findViewById<View>(R.id.commit)
        // refused taps commit and expects the given toast, so each call pins the next check in the
        // form's order.
        fun refused(text: String) { click(commit); assertEquals(text, toast()) }
        fun type(id: Int, text: String) = form.findViewById<EditText>(id).setText(text)

        refused("请选择分中心")
        choose(form.findViewById(R.id.ll_company), 0)
        assertEquals("江岸分中心", form.findViewById<TextView>(R.id.tv_company_value).text.toString())
        refused("请选择身份")
        choose(form.findViewById(R.id.ll_identity), 0)
        // Identity choice 0 shows the student section and hides the community one, which is why
        // school and a student card photo are demanded below.
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.ll_identity_student).visibility)
        assertEquals(View.GONE, form.findViewById<View>(R.id.ll_identity_shequ).visibility)
        refused("请选择性别")
        choose(form.findViewById(R.id.ll_sex), 1)
        refused("请输入姓名")
        type(R.id.et_name, "李四")
        refused("请输入身份证")
        type(R.id.et_idcard, "420100199002021234")
        refused("请输入微信号")
        type(R.id.et_wx, "lisi")
        refused("请输入学校")
        type(R.id.et_school, "武汉大学")
        refused("请上传学生证照片")
        upload(form, R.id.ll_image_student_card, "student card")
        // The refusal asks for the complete ID photos. Once front and back are both uploaded, it
        // moves on to the selfie.
        refused("请上传完整身份证照片")
        upload(form, R.id.ll_image_idcard_front, "front")
        upload(form, R.id.ll_image_idcard_back, "back")
        refused("请上传自拍照")
        upload(form, R.id.ll_image_mine, "me")

        click(commit)
        assertTrue(form.isFinishing)
        val stored = UserManager.getUser(app)!!
        // Stored values: type 1 reads 已提交 in Config.getRegStateByType. Sex 2 comes from sex choice
        // 1, and idtype 1, the 大学生 of Config.getJobById, comes from identity choice 0. The company
        // stored is not the 江岸分中心 shown in the form.
        assertEquals(1, stored.type)
        assertEquals("起点停车管理有限公司", stored.company)
        assertEquals("2", stored.sex)
        assertEquals(1, stored.idtype)
        // pic4 holds the selfie: downloading it from the file server gives back the text me.
        assertEquals("me", URL(server.url() + "wh-file-server/download.do?file=" + stored.pic4).readText())
        assertEquals(1, RxHttp.api.register_and_sign(user.usercode).blockingFirst().data.type)
    }

    @Test
    fun regAndSignShowsStatesExplainsAndRefreshes() {
        val user = loggedIn()
        val screen = launch(RegAndSignActivity::class.java)
        // A fresh user starts unsubmitted and unsigned, and tapping sign explains that
        // registration comes first.
        assertEquals("未提交", screen.findViewById<TextView>(R.id.reg_state).text.toString())
        assertEquals("未签约", screen.findViewById<TextView>(R.id.sign_state).text.toString())
        click(screen.findViewById(R.id.ll_sign))
        val alert = dialog() as CustomAlertDialog
        assertEquals("您还未提交注册信息，暂无法签约！", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        alert.dismiss()
        click(screen.findViewById(R.id.ll_register))
        val form = launch(RegisterActivity::class.java, nextStarted(screen)!!)
        choose(form.findViewById(R.id.ll_company), 1)
        // Identity choice 2 shows no school or student card demand, so the three photos below are
        // enough for the form to submit.
        choose(form.findViewById(R.id.ll_identity), 2)
        choose(form.findViewById(R.id.ll_sex), 0)
        for ((id, text) in listOf(R.id.et_name to "王五", R.id.et_idcard to "420100199003031234", R.id.et_wx to "ww")) {
            form.findViewById<EditText>(id).setText(text)
        }
        for (id in listOf(R.id.ll_image_idcard_front, R.id.ll_image_idcard_back, R.id.ll_image_mine)) {
            upload(form, id, "photo")
        }
        click(form.findViewById(R.id.commit))
        // The test posts no event before this check, yet the status screen already shows 已提交 after
        // the form commits.
        assertEquals("已提交", screen.findViewById<TextView>(R.id.reg_state).text.toString())

        registered(user)
        passedExams(user)
        // Once registration and exams are passed on the server, posting RegOrSignCompleteEvent
        // makes the screen reload its states.
        EventBus.getDefault().post(RegOrSignCompleteEvent())
        idle()
        assertEquals("已通过", screen.findViewById<TextView>(R.id.reg_state).text.toString())
        assertTrue(screen.findViewById<View>(R.id.reg_state).isSelected)
        assertFalse(screen.findViewById<View>(R.id.sign_state).isSelected)
        // A passed registration no longer opens the form, while sign now opens SignActivity.
        click(screen.findViewById(R.id.ll_register))
        assertNull(nextStarted(screen))
        click(screen.findViewById(R.id.ll_sign))
        assertEquals(SignActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }
}
