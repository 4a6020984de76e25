/*
 * Covers the exam flow: the list of exams, answering and grading one, the results summary, and the
 * study list of questions with their answers. Questions and results come from the server, except
 * the results screen, which reads checks bound locally through UserManager. The list screen stays
 * alive while an exam is answered, so the test can check that grading also changes that list's
 * row. Grading is confirmed on the server by reading user_check directly, where checktype 1 means
 * failed and 2 means passed.
 */
package com.evtetia.zyb

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evtetia.base.Config
import com.evtetia.zyb.activity.ExamineActivity
import com.evtetia.zyb.activity.ExamineListActivity
import com.evtetia.zyb.activity.ExamineResultActivity
import com.evtetia.zyb.activity.StudyListActivity
import com.evtetia.zyb.bean.response.UserCheckResp
import com.evtetia.zyb.http.RxHttp
import com.evtetia.zyb.manager.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ExamTest : AppTest() {

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun examsListOpensExamAndStudyAndHoldsResultsBack() {
        loggedIn()
        val exams = launch(ExamineActivity::class.java)
        // Row 0 is the exam with id 1. Its state reads 未提交 before any answer is sent.
        assertEquals("收费规范", text(row(exams, 0), R.id.examine_name))
        assertEquals("未提交", text(row(exams, 0), R.id.examine_state))
        // Clicks the menu's action view directly, without click(), so no clock time passes; it is
        // refused while any exam is still unsubmitted.
        shadowOf(exams).optionsMenu.getItem(0).actionView!!.performClick()
        assertEquals("您还未提交所有考核", toast())

        click(row(exams, 1))
        val open = nextStarted(exams)!!
        assertEquals(ExamineListActivity::class.java.name, open.component!!.className)
        // The row's check id travels as a string extra; row 1 carries "2".
        assertEquals("2", open.getStringExtra(Config.EXTRA_DATA))
        click(exams.findViewById(R.id.study))
        assertEquals(StudyListActivity::class.java.name, nextStarted(exams)!!.component!!.className)
    }

    @Test
    fun answeringGradesHighlightsRetriesAndPasses() {
        val user = loggedIn()
        val exams = launch(ExamineActivity::class.java)
        // Opens exam 1 directly, by id and name, which are the values the list's row 0 would pass.
        val intent = Intent(app, ExamineListActivity::class.java).putExtra(Config.EXTRA_DATA, "1").putExtra(Config.EXTRA_TYPE, "收费规范")
        val answer = launch(ExamineListActivity::class.java, intent)
        val commit = answer.findViewById<View>(R.id.commit)
        click(row(answer, 0).findViewById(R.id.item_b))
        assertTrue(row(answer, 0).findViewById<View>(R.id.item_b).isSelected)
        click(commit)
        // A commit with a question still unanswered is refused and graded nothing.
        assertEquals("您还未答完所有题目", toast())
        // Exam id 9 is expected to have no questions; an empty exam is refused with the same
        // toast.
        val empty = launch(ExamineListActivity::class.java, Intent(intent).putExtra(Config.EXTRA_DATA, "9"))
        click(empty.findViewById(R.id.commit))
        assertEquals("您还未答完所有题目", toast())

        click(row(answer, 1).findViewById(R.id.item_c))
        click(commit)
        // A wrong answer shows a retry dialog titled 考核未通过 instead of a toast.
        val retry = dialog() as AlertDialog
        assertEquals("考核未通过", shadowOf(retry).let { retry.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString() })
        // Only the wrong question's name is highlighted; the correct row 0 stays plain.
        assertTrue(row(answer, 1).findViewById<View>(R.id.name).isSelected)
        assertFalse(row(answer, 0).findViewById<View>(R.id.name).isSelected)
        assertEquals(1, RxHttp.api.user_check(user.usercode).blockingFirst().data[0].checktype)
        // The list screen launched earlier already shows the failure without being relaunched.
        assertEquals("未通过", text(row(exams, 0), R.id.examine_state))
        // The positive button closes the dialog and leaves the answer screen open for a retry.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        click(row(answer, 1).findViewById(R.id.item_a))
        click(commit)
        // The toast, the finish, checktype 2 on the server and 已通过 in the list are all expected
        // from this one commit.
        assertEquals("考核通过", toast())
        assertTrue(answer.isFinishing)
        assertEquals(2, RxHttp.api.user_check(user.usercode).blockingFirst().data[0].checktype)
        assertEquals("已通过", text(row(exams, 0), R.id.examine_state))
    }

    @Test
    fun resultsShowEachExamAndRecheckOpensIt() {
        // No login: the results screen reads only these locally bound checks, the first passed (2)
        // and the second failed (1).
        UserManager.bindChecks(listOf(
            UserCheckResp().apply { checkid = "1"; checkname = "收费规范"; checktype = 2 },
            UserCheckResp().apply { checkid = "2"; checkname = "安全知识"; checktype = 1 }))
        val results = launch(ExamineResultActivity::class.java)
        assertEquals("通过", text(row(results, 0), R.id.examine_state))
        assertTrue(row(results, 0).findViewById<View>(R.id.examine_state).isSelected)
        // INVISIBLE rather than GONE, so the passed row keeps its layout space.
        assertEquals(View.INVISIBLE, row(results, 0).findViewById<View>(R.id.recheck).visibility)
        assertEquals("未通过", text(row(results, 1), R.id.examine_state))
        click(row(results, 1).findViewById(R.id.recheck))
        val open = nextStarted(results)!!
        assertEquals("2", open.getStringExtra(Config.EXTRA_DATA))
        // Recheck reopens the failed exam with its id and name, the same extras the list passes.
        assertEquals("安全知识", open.getStringExtra(Config.EXTRA_TYPE))
    }

    @Test
    fun studyShowsEveryQuestionWithItsAnswerAndCloses() {
        val study = launch(StudyListActivity::class.java)
        // The study data is expected to hold four questions.
        assertEquals(4, study.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        assertTrue(row(study, 0).findViewById<View>(R.id.item_b).isSelected)
        assertFalse(row(study, 0).findViewById<View>(R.id.item_a).isSelected)
        // Each question's name begins with its 1-based number, so row 1 reads "2.".
        assertTrue(text(row(study, 1), R.id.name).startsWith("2."))
        assertTrue(row(study, 1).findViewById<View>(R.id.item_a).isSelected)
        click(study.findViewById(R.id.commit))
        assertTrue(study.isFinishing)
    }
}
