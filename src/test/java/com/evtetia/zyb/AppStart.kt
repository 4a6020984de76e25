/*
 * Starts the app from its launcher intent under Robolectric, against a ParkingServer whose URL is
 * put into Config first. It then builds each activity that the previous one starts, until one
 * starts nothing. That last activity is taken as the front screen. The visible texts of that
 * screen and of any dialog still showing are printed, and both are drawn into one PNG. After each
 * setup the main looper must idle, so that posted or delayed work can start the next activity
 * before nextStartedActivity is read.
 */
package com.evtetia.zyb

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtetia.base.Config
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.ParkingServer
import java.io.File
import java.time.Duration

/**
 * The start: Robolectric hosts the app as Android would, against the server stand-in. Run with
 * `mvn test -Dtest=AppStart`; prints the screen in front and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    /**
     * Collects text depth first in child order, keeping only non-blank text of TextViews that are
     * shown. Buttons count, since they are TextViews. Views that are neither TextView nor
     * ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.isShown }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val server = ParkingServer()
        // Must run before any activity is built, so that requests made during startup reach this
        // server.
        Config.server_domain = server.url()
        val app = RuntimeEnvironment.getApplication()
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity;
        // the !! then fails the run at once.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var front: Activity
        do {
            // Each pass takes the class named by the current intent and builds it through create,
            // start and resume with that intent, so the intent's extras reach the new activity.
            front = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // Work posted more than five seconds ahead does not run here, so the loop stops at the
            // screen that posted it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // A null result means the activity started nothing, and the loop ends with it as
            // front.
            intent = shadowOf(front).nextStartedActivity ?: break
        } while (true)

        val root = front.window.decorView
        // A dialog that was shown and later dismissed is neither printed nor drawn.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("Server stand-in: " + server.url())
        println("In front: " + front.javaClass.name + " (" + front.title + ")")
        println("Texts: " + texts(root))
        dialog?.let { println("Dialog " + it.javaClass.simpleName + ": " + texts(it.window!!.decorView)) }

        // The size comes from Robolectric's layout of the window; createBitmap throws if either
        // side is zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let { d ->
            canvas.translate(((root.width - d.width) / 2).toFloat(), ((root.height - d.height) / 2).toFloat())
            d.draw(canvas)
        }
        // The relative path resolves against the working directory, so target must already exist
        // there.
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + File("target/app-start.png").absolutePath)
        // Runs only when nothing above throws; a failure leaves the server running.
        server.stop()
    }
}
