/*
 * Robolectric tests of app start: the first-launch agreement dialog on WelcomeActivity, the timed
 * hand-off to the guide or to login, and the guide's last page. The SpManager keys
 * KEY_FIRST_LAUNCH_VERSION and showGuide decide which path a launch takes, and the later-launch
 * test presets both.
 */
package com.evtetia.zyb

import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evtetia.base.util.SpManager
import com.evtetia.base.Config
import com.evtetia.zyb.activity.AgreementActivity
import com.evtetia.zyb.activity.GuideActivity
import com.evtetia.zyb.activity.LoginActivity
import com.evtetia.zyb.activity.WelcomeActivity
import com.evtetia.zyb.dialog.AgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.text.style.ClickableSpan
import android.text.Spanned

class StartTest : AppTest() {

    @Test
    fun firstLaunchAgreesThenGuideAfterDelay() {
        val welcome = launch(WelcomeActivity::class.java)
        val agreement = dialog() as AgreementDialog
        assertTrue(agreement.isShowing)
        val buttons = listOf(R.id.cancel, R.id.confirm).map { agreement.findViewById<Button>(it) }
        // Both buttons must reach a contrast ratio of at least 4.5, the WCAG AA level for normal
        // text, and must not share a background.
        assertTrue(buttons.all { contrast(it) >= 4.5 })
        assertNotEquals(background(buttons[0]), background(buttons[1]))
        // Nothing starts while the dialog waits, even after 2 seconds.
        idle(2000)
        assertNull(nextStarted(welcome))

        agreement.findViewById<Button>(R.id.confirm).performClick()
        // The delay counts from the confirm tap: nothing has started at 1499 ms, and the guide
        // starts at 1500 ms. The app version is then stored as the first-launch version.
        idle(1499)
        assertNull(nextStarted(welcome))
        idle(1)
        assertEquals(GuideActivity::class.java.name, nextStarted(welcome)!!.component!!.className)
        assertEquals("1.0.1", SpManager.getData(app, "KEY_FIRST_LAUNCH_VERSION", ""))
    }

    @Test
    fun agreementLinksOpenPagesAndDeclineClosesAll() {
        val welcome = launch(WelcomeActivity::class.java)
        val content = dialog()!!.findViewById<TextView>(R.id.content)
        val spans = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java)
        // The two links appear in this order, user agreement first.
        assertEquals(listOf("《用户协议》", "《隐私政策》"), spans.map {
            content.text.subSequence((content.text as Spanned).getSpanStart(it), (content.text as Spanned).getSpanEnd(it)).toString()
        })
        // The second span opens the privacy policy page.
        spans[1].onClick(content)
        val page = nextStarted(welcome)!!
        assertEquals(AgreementActivity::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra(Config.EXTRA_URL)!!.endsWith("privacypolicy.html"))

        // Declining finishes the welcome screen.
        dialog()!!.findViewById<Button>(R.id.cancel).performClick()
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun laterLaunchWithoutGuideLogsOut() {
        // A stored version and showGuide false send a later launch straight to login after the
        // same 1500 ms.
        SpManager.saveData(app, "KEY_FIRST_LAUNCH_VERSION", "1.0.1")
        SpManager.saveData(app, "showGuide", false)
        val welcome = launch(WelcomeActivity::class.java)
        idle(1500)
        assertEquals(LoginActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun guideLastPageClearsFlagAndOpensLogin() {
        // recreate builds the guide again, so the rest of the test runs on a recreated activity.
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().recreate().get()
        val pager = guide.findViewById<ViewPager>(R.id.guidance_pager)
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 2
        idle()
        // On the third and last page, the commit button clears showGuide, opens login and finishes
        // the guide.
        click(pager.findViewById<Button>(R.id.commit))
        assertFalse(SpManager.getData(app, "showGuide", true) as Boolean)
        assertEquals(LoginActivity::class.java.name, nextStarted(guide)!!.component!!.className)
        assertTrue(guide.isFinishing)
    }
}
