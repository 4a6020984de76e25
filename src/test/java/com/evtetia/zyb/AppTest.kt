package com.evtetia.zyb

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.alibaba.fastjson.JSON
import com.evtetia.base.Config
import com.evtetia.zyb.base.BaseApplication
import com.evtetia.zyb.bean.request.User
import com.evtetia.zyb.manager.UserManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ParkingServer
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Runs the app under Robolectric against the server stand-in: requests run on the calling thread,
 * timers on [clock], answers arrive when the main looper idles.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * Lazy and in the companion, so one server serves every test in the JVM. It is created on
         * first use, and the domain is set before any request goes out.
         */
        val server: ParkingServer by lazy { ParkingServer().also { Config.server_domain = it.url() } }
    }

    val clock = TestScheduler()
    val app: BaseApplication get() = RuntimeEnvironment.getApplication() as BaseApplication

    @Before
    fun startServer() {
        // The server is shared, so its state is cleared before each test.
        server.reset()
        // io work runs at once on the calling thread, so requests and blockingFirst finish before
        // the next line.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Timers and intervals on the computation scheduler only fire when clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Clears the static user field (the receiver is null) so a login from an earlier test is
        // not seen.
        UserManager::class.java.getDeclaredField("user").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * With 0, only work already due is run.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Clicks after the throttle window of the last click has passed. */
    fun click(view: View) {
        // Two seconds on clock passes any click throttle of up to 2 s timed on the computation
        // scheduler.
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        view.performClick()
        idle()
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** The row view at position of the RecyclerView with the id. */
    fun row(activity: Activity, position: Int, id: Int = R.id.recycler_view): View =
        activity.findViewById<androidx.recyclerview.widget.RecyclerView>(id).findViewHolderForAdapterPosition(position)!!.itemView

    /** Picks the item of the single-choice dialog that the view opens. */
    fun choose(view: View, index: Int) {
        click(view)
        val list = (dialog() as MaterialDialog).getRecyclerView()
        // Measures (800 wide, at most 1200 high) and lays out the list by hand so its rows get
        // view holders. Without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, 1200)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** The colour that a button's background tint gives in its current state. */
    fun background(button: View) = button.backgroundTintList!!.getColorForState(button.drawableState, 0)

    /** Contrast ratio (WCAG) of a button's text against its tinted background. */
    fun contrast(button: View): Double {
        // sRGB channel to linear light as WCAG defines it: up to 0.03928 divide by 12.92, above
        // that apply gamma 2.4. White gives 1.0 and black gives 0.0.
        fun luminance(color: Int) = listOf(Color.red(color), Color.green(color), Color.blue(color))
            .map { it / 255.0 }.map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }
            .let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
        // Sorted so the darker colour is always the divisor, whichever of text or background it
        // is. White on black gives (1.0 + 0.05) / (0.0 + 0.05) = 21.
        val (dark, light) = listOf((button as TextView).currentTextColor, background(button)).map(::luminance).sorted()
        return (light + 0.05) / (dark + 0.05)
    }

    fun dialogMessage(): String = dialog()!!.findViewById<TextView>(android.R.id.message).text.toString()

    /** An office route of the stand-in, e.g. office("review", "usercode" to phone, "pass" to "true"). */
    fun office(route: String, vararg params: Pair<String, String>): Any? {
        // Values are URL-encoded because they may hold Chinese text; keys go in as they are.
        val query = params.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
        val answer = JSON.parseObject(URL(server.url() + "stub/" + route + "?" + query).readText())
        // Any code other than "200" fails the test with the server's msg.
        check(answer.getString("code") == "200") { answer.getString("msg") }
        return answer["data"]
    }

    /** Logs a new worker in through the server and stores it as the login screen would. */
    fun loggedIn(phone: String = "13800000001", qualified: Boolean = false): User {
        val api = com.evtetia.zyb.http.RxHttp.api
        // A code must be requested first so the server holds one for the "code" route to return.
        api.sendVerifyCode(com.evtetia.zyb.bean.request.VerifyCodeReq().apply { usercode = phone }).blockingFirst()
        val code = office("code", "usercode" to phone).toString()
        var user = api.register_or_login(com.evtetia.zyb.bean.request.LoginReq(phone, code)).blockingFirst().data
        if (qualified) {
            user = qualify(user)
        }
        // From here the app sees this worker as logged in.
        UserManager.bindUser(app, user)
        return user
    }

    /** Registration submitted and passed by the office, on the server. */
    fun registered(user: User) {
        com.evtetia.zyb.http.RxHttp.api.complete_register(com.evtetia.zyb.bean.request.RegisterReq().apply {
            usercode = user.usercode; subcenter = "江岸分中心"; name = "张三"; idcard = "420100199001011234"; wx = "zs"; idtype = 1; pic4 = "me.jpg"
        }).blockingFirst()
        // The office passes the review only after the registration has been submitted.
        office("review", "usercode" to user.usercode, "pass" to "true")
    }

    /** Every exam passed, on the server. */
    fun passedExams(user: User) {
        val api = com.evtetia.zyb.http.RxHttp.api
        // One commit per exam the server lists. checktype 2 is the state the exam screens show as
        // passed.
        for (check in api.user_check(user.usercode).blockingFirst().data) {
            api.check_commit(com.evtetia.zyb.bean.request.ExamineCommitReq().apply {
                checkid = check.checkid; usercode = user.usercode; registerid = user.registerid; checktype = 2
            }).blockingFirst()
        }
    }

    /** Registration passed, every exam passed and signed, on the server. */
    fun qualify(user: User): User {
        registered(user)
        passedExams(user)
        // Any base64 text serves as the signature.
        com.evtetia.zyb.http.RxHttp.api.sign_commit(com.evtetia.zyb.bean.request.UserCodeReq(user.usercode).apply { signature = "c2lnbg==" }).blockingFirst()
        // The review is passed last, so its record reflects every step. The JSON round trip turns
        // the returned map into a User.
        return JSON.parseObject(JSON.toJSONString(office("review", "usercode" to user.usercode, "pass" to "true")), User::class.java)
    }
}
