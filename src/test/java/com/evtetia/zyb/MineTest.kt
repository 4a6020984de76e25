/*
 * Robolectric tests of the Mine tab and the pages it leads to: the qualification gate, bank card
 * entry, earnings and recovered payments, feedback with its history, and settings. Each test logs
 * a user in through AppTest helpers and sets up data through RxHttp.api calls or office calls. It
 * then launches activities and checks their views, toasts, dialogs and the next started intent.
 * The small opened and text helpers keep those checks short.
 */
package com.evtetia.zyb

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evtetia.base.Config
import com.evtetia.zyb.activity.AgreementActivity
import com.evtetia.zyb.activity.BankCardActivity
import com.evtetia.zyb.activity.ExamineActivity
import com.evtetia.zyb.activity.FeedBackHistoryActivity
import com.evtetia.zyb.activity.FeedbackActivity
import com.evtetia.zyb.activity.LoginActivity
import com.evtetia.zyb.activity.MainActivity
import com.evtetia.zyb.activity.PerformanceActivity
import com.evtetia.zyb.activity.RecoveredActivity
import com.evtetia.zyb.activity.RecoveredDetailActivity
import com.evtetia.zyb.activity.RegAndSignActivity
import com.evtetia.zyb.activity.SettingActivity
import com.evtetia.zyb.adapter.RecoveredAdapter
import com.evtetia.zyb.bean.request.BankInfoReq
import com.evtetia.zyb.bean.response.RecoveredHistoryResp
import com.evtetia.zyb.http.RxHttp
import com.evtetia.zyb.manager.UserManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MineTest : AppTest() {

    /**
     * Gives the class name of the next activity started from the given one, or null when
     * nextStarted reports none; the gate checks below use the null to detect a refused tap.
     */
    private fun opened(from: android.app.Activity) = nextStarted(from)?.component?.className

    /**
     * Reads a TextView's text by id under any root view, so the same helper checks list rows,
     * group views and whole windows.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun mineTabGatesPagesOnQualification() {
        loggedIn()
        var main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_mine
        idle()
        // Before qualification, the register, exam and settings entries still open their pages.
        for ((id, page) in listOf(R.id.tv_register to RegAndSignActivity::class, R.id.tv_examine to ExamineActivity::class, R.id.setting to SettingActivity::class)) {
            click(main.findViewById(id))
            assertEquals(page.java.name, opened(main))
        }
        // For an unqualified user these four entries start nothing and show the same explaining
        // dialog instead. The dialog is dismissed so the next tap can show its own.
        for (id in listOf(R.id.ll_bank_card, R.id.ll_performance, R.id.tv_recovered, R.id.tv_feedback)) {
            click(main.findViewById(id))
            assertNull(opened(main))
            assertEquals("仅注册信息审核通过，通过考核，并签约完成后方可使用哦！", dialogMessage())
            dialog()!!.dismiss()
        }

        // qualify turns the stored user into a qualified one. A fresh MainActivity, with the Mine
        // tab selected again, then opens all four gated pages.
        UserManager.updateUser(app, qualify(UserManager.getUser(app)!!))
        main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_mine
        idle()
        for ((id, page) in listOf(R.id.ll_bank_card to BankCardActivity::class, R.id.ll_performance to PerformanceActivity::class,
                R.id.tv_recovered to RecoveredActivity::class, R.id.tv_feedback to FeedbackActivity::class)) {
            click(main.findViewById(id))
            assertEquals(page.java.name, opened(main))
        }
    }

    @Test
    fun bankCardPrefillsRequiresEachFieldAndSubmits() {
        val user = loggedIn(qualified = true)
        // A card is stored on the server before the page opens, so the 6222 found in et_card shows
        // the page prefills from the stored record.
        RxHttp.api.commit_bank(BankInfoReq().apply { registerid = user.registerid; name = "张三"; card = "6222"; bank = "工商银行" }).blockingFirst()
        val bank = launch(BankCardActivity::class.java)
        assertEquals("6222", text(bank.window.decorView, R.id.et_card))
        // Each field in turn is set to a single space while the others keep their values. The
        // refusal names that field, so blank-only input counts as empty, and the value is restored
        // before the next round.
        for ((id, refusal) in listOf(R.id.et_name to "请输入持卡人姓名", R.id.et_card to "请输入卡号", R.id.et_bank to "请输入开户行")) {
            val field = bank.findViewById<EditText>(id)
            val kept = field.text.toString()
            field.setText(" ")
            click(bank.findViewById(R.id.commit))
            assertEquals(refusal, toast())
            field.setText(kept)
        }
        // The padded card number is accepted and reaches the server trimmed, as the get_bank check
        // at the end shows.
        bank.findViewById<EditText>(R.id.et_card).setText(" 6222000011112222 ")
        click(bank.findViewById(R.id.commit))
        assertEquals("提交成功", toast())
        assertTrue(bank.isFinishing)
        assertEquals("6222000011112222", RxHttp.api.get_bank(user.registerid).blockingFirst().data.card)
    }

    @Test
    fun earningsRecoveredGroupsAndDetailComeFromPayments() {
        val user = loggedIn(qualified = true)
        // Three arrears are paid: 1.1 for the first plate, and 1.5 and 0.7 for the second, so
        // payments total 3.3. The payout then withdraws 0.2.
        for ((plate, prices) in listOf("鄂A12345" to listOf("1.1"), "鄂A54321" to listOf("1.5", "0.7"))) {
            for (price in prices) {
                office("arrears", "plate" to plate, "platecolor" to "0", "sectionname" to "中山大道", "price" to price,
                    "starttime" to "1700000000000", "endtime" to "1700003600000")
            }
            office("pay", "plate" to plate, "platecolor" to "0", "registerid" to user.registerid)
        }
        office("payout", "registerid" to user.registerid, "meritpay" to "0.2")

        val performance = launch(PerformanceActivity::class.java)
        val root = performance.window.decorView
        // Expected figures: current 3.3 is the sum paid, the total fee 0.33 is a tenth of it, and
        // the unpaid 0.13 is 0.33 less the 0.2 already paid out. The first row shows that 0.2
        // payout.
        assertEquals("3.3元", text(root, R.id.current_price))
        assertEquals("已提成兼职服务费：0.2元", text(root, R.id.have_price))
        assertEquals("累计兼职服务费：0.33元", text(root, R.id.all_price))
        assertEquals("未提取兼职服务费：0.13元", text(root, R.id.no_price))
        assertEquals("0.2元", text(row(performance, 0), R.id.price))

        val recovered = launch(RecoveredActivity::class.java)
        assertEquals("3.3元", text(recovered.window.decorView, R.id.total_price))
        val list = recovered.findViewById<ExpandableListView>(R.id.expendablelistview)
        // Both plates' payments fall in group 0, whose header shows the 3.3 total.
        assertEquals("3.3元", text(list.expandableListAdapter.getGroupView(0, false, null, list), R.id.price))
        list.expandGroup(0)
        // With group 0 expanded, flat position 1 is its first child row. The test expects that row
        // to be plate 鄂A54321, passed on as EXTRA_TYPE.
        list.performItemClick(null, 1, 0)
        val open = nextStarted(recovered)!!
        assertEquals(RecoveredDetailActivity::class.java.name, open.component!!.className)
        assertEquals("鄂A54321", open.getStringExtra(Config.EXTRA_TYPE))

        val detail = launch(RecoveredDetailActivity::class.java, open)
        assertEquals("鄂A54321", detail.title.toString())
        // The detail page lists that plate's two arrears, 1.5 and 0.7, with the 1.5 row first.
        assertEquals(2, detail.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        assertEquals("中山大道", text(row(detail, 0), R.id.road))
        assertEquals("1.5元", text(row(detail, 0), R.id.price))

        (list.expandableListAdapter as RecoveredAdapter).setData(listOf(RecoveredHistoryResp.ListBeanX().apply { time = "2026-12-13" }))
        // A group built with only its time set, passed through setData, must report zero children
        // rather than fail.
        assertEquals(0, list.expandableListAdapter.getChildrenCount(0))
    }

    @Test
    fun feedbackRequiresTypeAndContactThenHistoryShowsReply() {
        loggedIn(qualified = true)
        val feedback = launch(FeedbackActivity::class.java)
        // The first commit is refused for the missing type. After a type is chosen, the second is
        // refused for the missing contact, even though the content is also still empty.
        click(feedback.findViewById(R.id.commit))
        assertEquals("请选择反馈类型", toast())
        choose(feedback.findViewById(R.id.tv_feedback), 1)
        assertEquals("包月问题", text(feedback.window.decorView, R.id.tv_feedback))
        click(feedback.findViewById(R.id.commit))
        assertEquals("请输入联系方式", toast())
        feedback.findViewById<EditText>(R.id.et_content).setText("包月到期后无法续费")
        feedback.findViewById<EditText>(R.id.et_phone).setText("13800000001")
        click(feedback.findViewById(R.id.commit))
        assertEquals("反馈成功", toast())
        assertTrue(feedback.isFinishing)

        val again = launch(FeedbackActivity::class.java)
        // The call button starts an ACTION_VIEW intent, and the history button opens
        // FeedBackHistoryActivity.
        click(again.findViewById(R.id.btn_call))
        assertEquals(Intent.ACTION_VIEW, nextStarted(again)!!.action)
        click(again.findViewById(R.id.tv_feedback_his))
        val history = nextStarted(again)!!
        assertEquals(FeedBackHistoryActivity::class.java.name, history.component!!.className)

        // The referid of the first stored reply record is read back from the server so office can
        // attach a reply to it. The history row then shows type, content and that reply.
        val referid = (RxHttp.api.get_refer_reply(UserManager.getUser(app)!!.registerid).blockingFirst().data[0]).referid
        office("reply", "referid" to referid, "memo2" to "已为您处理")
        val his = launch(FeedBackHistoryActivity::class.java, history)
        assertEquals("包月问题", text(row(his, 0), R.id.fk_type))
        assertEquals("包月到期后无法续费", text(row(his, 0), R.id.fk_content))
        assertEquals("已为您处理", text(row(his, 0), R.id.df_content))
    }

    @Test
    fun settingsOpenAgreementsAndLogOut() {
        loggedIn()
        val settings = launch(SettingActivity::class.java)
        // Each agreement entry opens AgreementActivity with its page address in EXTRA_URL.
        click(settings.findViewById(R.id.xieyi))
        val page = nextStarted(settings)!!
        assertEquals(AgreementActivity::class.java.name, page.component!!.className)
        assertEquals("http://rs.parking.example/purchase1.html", page.getStringExtra(Config.EXTRA_URL))
        click(settings.findViewById(R.id.yszc))
        assertEquals("http://rs.parking.example/privacypolicy.html", nextStarted(settings)!!.getStringExtra(Config.EXTRA_URL))
        // Logging out opens the login page and clears the stored user, so getUser returns null.
        click(settings.findViewById(R.id.logout))
        assertEquals(LoginActivity::class.java.name, opened(settings))
        assertNull(UserManager.getUser(app))
    }
}
