/*
 * Checks code that runs beside the screens: the heartbeat, the idle logout and the location check,
 * plus the QR code dialog and BaseAdapter. Every test starts from AppTest's reset server and a
 * cleared user. Rx timers run only when the test advances clock, and results posted to the main
 * thread run only when it idles the looper. So every assertion follows an explicit advance, an
 * idle, or both. Private fields are read or written through reflection to observe and steer state
 * that has no accessor.
 */
package com.evtetia.zyb

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evtetia.base.common.BaseAdapter
import com.evtetia.base.common.BaseViewHolder
import com.evtetia.base.common.OnItemClickListener
import com.evtetia.base.common.OnItemLongClickListener
import com.evtetia.zyb.activity.ExamineActivity
import com.evtetia.zyb.activity.LoginActivity
import com.evtetia.zyb.activity.SettingActivity
import com.evtetia.zyb.dialog.QrCodeDialog
import com.evtetia.zyb.manager.ActiveManager
import com.evtetia.zyb.manager.GLocationManager
import com.evtetia.zyb.manager.HeartbeatManager
import com.evtetia.zyb.manager.UserManager
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

class BackgroundTest : AppTest() {

    /**
     * Walks the stored user through a rejection, a logout, a second login with full qualification,
     * and a later rejection that the test expects not to be copied in.
     */
    @Test
    fun heartbeatSavesStateChangesUntilUserMayWorkAndStopsOnLogout() {
        val user = loggedIn()
        val settings = launch(SettingActivity::class.java)
        // Its private disposable field is read below to tell whether a heartbeat subscription is
        // still held.
        val heartbeat = HeartbeatManager()
        val running = HeartbeatManager::class.java.getDeclaredField("disposable").apply { isAccessible = true }
        val errors = mutableListOf<Throwable>()
        // Collects errors that Rx cannot deliver, so that ticks failing after logout show up as a
        // list instead of passing unseen; AppTest's @After reset removes the handler.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        heartbeat.startHeartbeat()
        office("review", "usercode" to user.usercode, "pass" to "false")
        // Five seconds on the TestScheduler is expected to fire at least one heartbeat; idle then
        // runs the part of the answer that is posted to the main thread.
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        idle()
        // Type 3 is the value the test expects in the stored user after the server review is set
        // to fail.
        assertEquals(3, UserManager.getUser(app)!!.type)

        UserManager.logout(settings)
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        assertEquals(listOf<Throwable>(), errors)
        // Null here means logout both disposed and cleared the subscription, so no later tick
        // runs.
        assertNull(running.get(heartbeat))

        loggedIn()
        heartbeat.startHeartbeat()
        // Qualifies the first user object on the server; its usercode is the same default phone
        // that the second loggedIn used.
        qualify(user)
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        idle()
        val stored = UserManager.getUser(app)!!
        // Compares type, checktype and signtype in one list, so a failure shows all three values
        // at once.
        assertEquals(listOf(2, 1, 1), listOf(stored.type, stored.checktype, stored.signtype))
        office("review", "usercode" to user.usercode, "pass" to "false")
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        idle()
        // Once the stored user has type 2, the later rejection on the server is expected to leave
        // it unchanged.
        assertEquals(2, UserManager.getUser(app)!!.type)
    }

    /**
     * Backdates the static lastActiveTime by the given minutes of wall-clock time, so that the
     * next timer check sees that much idleness without any waiting. For 11, the stamp is 660,000
     * ms in the past.
     */
    private fun idleFor(minutes: Long) = ActiveManager::class.java.getDeclaredField("lastActiveTime").apply { isAccessible = true }
        .set(null, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes))

    @Test
    fun activeManagerLogsOutAfterTenIdleMinutesExceptOnExamScreens() {
        loggedIn()
        val settings = launch(SettingActivity::class.java)
        ActiveManager().startTimer()
        idleFor(11)
        val t = SystemClock.uptimeMillis()
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. A touch
        // sent through dispatchTouchEvent is expected to renew the activity stamp, so the 11
        // minutes set just before must not lead to a logout.
        settings.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        assertNull(nextStarted(settings))

        // With the exam screen in front, 11 idle minutes and a 30-second tick leave the user
        // logged in.
        launch(ExamineActivity::class.java)
        idleFor(11)
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        assertTrue(UserManager.isLogin(app))

        // The stamp is still 11 minutes old, because no touch came after it. Once a settings
        // screen is in front, the next tick logs out and starts LoginActivity from that current
        // screen.
        val current = launch(SettingActivity::class.java)
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        assertEquals(LoginActivity::class.java.name, nextStarted(current)!!.component!!.className)
        assertFalse(UserManager.isLogin(app))
    }

    @Test
    fun locationPermissionWarnsWhenOffAndReportsDenial() {
        val activity = launch(SettingActivity::class.java)
        val results = mutableListOf<Boolean>()
        val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // With no permission granted, the call is expected to ask for both location permissions
        // and wait for the result.
        GLocationManager.initLocation(activity) { results.add(it) }
        val request = shadowOf(activity).lastRequestedPermission
        // Sends back the request code that the manager used, so the result reaches its handler;
        // both permissions denied gives a toast and the callback value false.
        activity.onRequestPermissionsResult(request.requestCode, perms, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals("当前未获取定位权限，请检查定位权限是否开启！", toast())

        shadowOf(app).grantPermissions(*perms)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // With permissions granted but both providers off, the callback still reports true and a
        // warning dialog is shown, as results [false, true] checks.
        GLocationManager.initLocation(activity) { results.add(it) }
        assertEquals("当前定位服务未开启，可能导致无法正常使用收费功能，请打开定位服务！", dialogMessage())
        assertEquals(listOf(false, true), results)
    }

    @Test
    fun qrCodeDialogShowsTheDecodedTextAndCloses() {
        val activity = launch(SettingActivity::class.java)
        // The dialog receives Base64 text, and the test expects the QR code to carry the decoded
        // text rather than the Base64 form.
        val dialog = QrCodeDialog(activity, Base64.encodeToString("worker:PT0001".toByteArray(), Base64.NO_WRAP))
        dialog.show()
        val bitmap = (dialog.findViewById<ImageView>(R.id.image).drawable as BitmapDrawable).bitmap
        // Copies the ARGB pixels row by row, with stride equal to the width, into the array that
        // RGBLuminanceSource reads; HybridBinarizer then turns them into black and white for
        // QRCodeReader.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        assertEquals("worker:PT0001", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text)
        // 4.5 is the WCAG AA minimum contrast for normal-size text.
        assertTrue(contrast(dialog.findViewById(R.id.close)) >= 4.5)
        dialog.findViewById<android.view.View>(R.id.close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun baseAdapterBindsRowsAndReportsClicks() {
        val adapter = object : BaseAdapter<String>(app, R.layout.item_performance, null) {
            override fun buildViewWithRealData(holder: BaseViewHolder, position: Int, data: String) {
                holder.getViewById<TextView>(R.id.time)!!.text = data
            }
        }
        assertEquals(0, adapter.itemCount)
        // Adding null is expected to be ignored; the two lists are then appended, so position 1
        // holds "b".
        adapter.addData(null)
        adapter.addData(mutableListOf("a"))
        adapter.addData(mutableListOf("b"))
        val events = mutableListOf<String>()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(any: Any?, position: Int) { events.add("click $any $position") }
        })
        adapter.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(any: Any?, position: Int) { events.add("long $any $position") }
        })
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        FrameLayout(app).addView(holder.itemView)
        adapter.onBindViewHolder(holder, 1)
        assertEquals("b", holder.getViewById<TextView>(R.id.time)!!.text.toString())
        holder.itemView.performClick()
        holder.itemView.performLongClick()
        // setData replaces rather than appends, leaving one item. Listener calls that were already
        // recorded stay as they are.
        adapter.setData(mutableListOf("c"))
        assertEquals(listOf("click b 1", "long b 1"), events)
        assertEquals(1, adapter.itemCount)
    }
}
