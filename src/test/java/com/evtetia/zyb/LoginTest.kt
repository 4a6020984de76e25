/*
 * Covers LoginActivity, the agreement page and MainActivity. Each test starts with no user, except
 * where loggedIn() stores one first. Taps go through AppTest's click, which advances the clock
 * past the throttle window before each one, so two taps in a row are not merged. The verification
 * code is read from the server's office "code" route, because the app never shows it.
 */
package com.evtetia.zyb

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.evtetia.zyb.activity.AgreementActivity
import com.evtetia.zyb.activity.LoginActivity
import com.evtetia.zyb.activity.MainActivity
import com.evtetia.zyb.activity.RegisterActivity
import com.evtetia.zyb.event.UserEvent
import com.evtetia.zyb.manager.UserManager
import com.evtetia.zyb.widget.CustomWebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

class LoginTest : AppTest() {
    /**
     * Eleven digits; the ten-digit form below is refused as badly formatted.
     */
    private val phone = "13800000009"

    @Test
    fun loginRefusalsInOrderThenCodeAndLogin() {
        val login = launch(LoginActivity::class.java)
        val commit = login.findViewById<Button>(R.id.commit)
        val phoneField = login.findViewById<EditText>(R.id.et_phone)
        // The four checks run in a fixed order, phone, phone format, code and agreement, and only
        // the first that fails gives a toast, so each step fixes one field and expects the next
        // refusal.
        click(commit)
        assertEquals("请输入手机号", toast())
        phoneField.setText("1380000000")
        click(commit)
        assertEquals("手机号格式有误", toast())
        phoneField.setText(phone)
        click(commit)
        assertEquals("请输入验证码", toast())
        login.findViewById<EditText>(R.id.et_verifycode).setText("000000")
        click(commit)
        assertEquals("请先同意协议", toast())

        val send = login.findViewById<TextView>(R.id.send_code)
        click(send)
        assertEquals("发送成功", toast())
        // triggerActions runs what is due at the current time, the countdown's first tick, so the
        // label reads 60 seconds right after sending.
        clock.triggerActions()
        idle()
        assertEquals("60秒后重发", send.text.toString())
        assertFalse(send.isEnabled)
        // After 59 more seconds the test expects the original label back and the button enabled
        // again.
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        idle()
        assertEquals("获取验证码", send.text.toString())
        assertTrue(send.isEnabled)

        login.findViewById<CheckBox>(R.id.agreement).isChecked = true
        click(commit)
        // With the agreement ticked, 000000 gets through to the server, which is expected to
        // reject it.
        assertEquals("验证码错误", toast())
        click(send)
        // A new code is sent, and the real code is read from the server.
        login.findViewById<EditText>(R.id.et_verifycode).setText(office("code", "usercode" to phone).toString())
        click(commit)
        // A successful login starts MainActivity, stores the user and finishes the login screen.
        assertEquals(MainActivity::class.java.name, nextStarted(login)!!.component!!.className)
        assertEquals(phone, UserManager.getUser(app)!!.usercode)
        assertTrue(login.isFinishing)
    }

    @Test
    fun sendCodeRefusesShortPhoneAndBackTwiceExits() {
        val login = launch(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_phone).setText("138")
        // Sending a code makes the same format check as login.
        click(login.findViewById(R.id.send_code))
        assertEquals("手机号格式有误", toast())

        // The first back press only shows a toast. The second one finishes the screen, and no
        // clock time passes between the two presses.
        login.onBackPressed()
        assertEquals("再按一次退出停车兼职", toast())
        assertFalse(login.isFinishing)
        login.onBackPressed()
        assertTrue(login.isFinishing)
    }

    @Test
    fun agreementLinkOpensPageThatWalksBackThenCloses() {
        val login = launch(LoginActivity::class.java)
        click(login.findViewById(R.id.agreement2))
        val intent = nextStarted(login)!!
        assertEquals(AgreementActivity::class.java.name, intent.component!!.className)

        val page = launch(AgreementActivity::class.java, intent)
        // The shadow of CustomWebView records the loaded URL and goBack calls, and it controls
        // what canGoBack answers.
        val web = shadowOf(page.findViewById<CustomWebView>(R.id.webView))
        assertEquals("http://rs.agreements.example/privacypolicy.html", web.lastLoadedUrl)
        // While the page can go back, back calls goBack once and keeps the activity; once it
        // cannot, back finishes the activity.
        web.setCanGoBack(true)
        page.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(page.isFinishing)
        web.setCanGoBack(false)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun mainScreenTabsBackAndLoginEvent() {
        loggedIn(phone)
        val main = launch(MainActivity::class.java)
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(R.id.navigation_home, nav.selectedItemId)
        // MainActivity is expected to ask for storage permission when it starts.
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))

        nav.selectedItemId = R.id.navigation_mine
        idle()
        // The mine tab's register entry being present shows that the tab switch took effect.
        assertNotNull(main.findViewById<View>(R.id.tv_register))
        EventBus.getDefault().post(UserEvent.Login())
        // The 100 ms idle lets work that handles the login event after a short delay run before
        // the tab is checked.
        idle(100)
        assertEquals(R.id.navigation_home, nav.selectedItemId)

        var backEvents = 0
        // EventBus finds the @Subscribe method on this anonymous object's class, so it can count
        // BackEvents without a test subscriber class.
        val counter = object {
            @org.greenrobot.eventbus.Subscribe
            fun onEvent(e: com.evtetia.zyb.event.BackEvent) { backEvents++ }
        }
        EventBus.getDefault().register(counter)
        main.onBackPressed()
        assertEquals("再按一次退出停车兼职", toast())
        main.onBackPressed()
        EventBus.getDefault().unregister(counter)
        // Each of the two presses posts a BackEvent, the one that shows the toast included.
        assertEquals(2, backEvents)
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeTabFollowsUserStateAndShowsBadgeWhenQualified() {
        loggedIn(phone)
        var main = launch(MainActivity::class.java)
        // A logged-in but unregistered user sees the complete-registration message. Its button
        // opens RegisterActivity.
        assertEquals("感谢您注册武汉停车兼职；请完善注册信息！", main.findViewById<TextView>(R.id.message).text.toString())
        click(main.findViewById<Button>(R.id.commit))
        assertEquals(RegisterActivity::class.java.name, nextStarted(main)!!.component!!.className)

        // Qualifies on the server and stores the result; the new MainActivity then shows the badge
        // instead of the alert.
        val user = qualify(UserManager.getUser(app)!!)
        UserManager.updateUser(app, user)
        main = launch(MainActivity::class.java)
        assertEquals(View.VISIBLE, main.findViewById<NestedScrollView>(R.id.info).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.alert).visibility)
        // Reviewing again returns the user data, whose ptworkid is the badge number expected on
        // screen.
        val badge = office("review", "usercode" to phone, "pass" to "true") as com.alibaba.fastjson.JSONObject
        assertEquals(badge.getString("ptworkid"), main.findViewById<TextView>(R.id.work_id).text.toString())
        // 张三 is the name that registered() submits.
        assertEquals("张三", main.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("大学生", main.findViewById<TextView>(R.id.job).text.toString())
        // The badge QR code is expected to be 500 pixels wide.
        assertEquals(500, (main.findViewById<android.widget.ImageView>(R.id.qrcode).drawable as android.graphics.drawable.BitmapDrawable).bitmap.width)

        val toggle = main.findViewById<View>(R.id.qiye_info_btn)
        // Each click toggles the company section and its label between 收起 while it is open and 展开
        // while it is closed.
        click(toggle)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.qiye_info).visibility)
        assertEquals("收起", main.findViewById<TextView>(R.id.qy_text).text.toString())
        click(toggle)
        assertEquals(View.GONE, main.findViewById<View>(R.id.qiye_info).visibility)
        assertEquals("展开", main.findViewById<TextView>(R.id.qy_text).text.toString())
    }
}
