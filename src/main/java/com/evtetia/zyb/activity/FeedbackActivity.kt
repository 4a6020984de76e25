/*
 * Collects a feedback submission: the user picks a category from a single-choice dialog, types
 * free text and a contact, and commit sends these with the stored user's registerid. initView
 * registers one click listener for four views and dispatches on which view was clicked. The other
 * two views open the feedback history screen and a dial intent for a fixed number. fkType carries
 * the chosen category from the dialog to commit.
 */
package com.evtetia.zyb.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.request.FeedbackReq
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager

class FeedbackActivity : BaseActivity() {

    /**
     * The order of these entries fixes the type codes that are sent, 1 to 3.
     */
    val fkTypes = mutableListOf("计时计费", "包月问题", "功能问题");
    /**
     * -1 means no category has been picked yet, and commit refuses to send until the dialog sets
     * it.
     */
    var fkType = -1;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
    }

    override fun initView() {
        super.initView()
        setTitle("咨询反馈")
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(view: View) {
                when (view) {
                    findViewById<Button>(R.id.commit) -> commit()
                    findViewById<TextView>(R.id.tv_feedback) -> {
                        MaterialDialog(this@FeedbackActivity).apply {
                            // With waitForPositiveButton false the callback fires on tap, so a
                            // selection applies and closes the dialog at once.
                            listItemsSingleChoice(items = fkTypes, waitForPositiveButton = false) { _, index, text ->
                                this@FeedbackActivity.findViewById<TextView>(R.id.tv_feedback).text = text
                                // Codes are one-based: picking the second entry (index 1) stores
                                // 2.
                                fkType = index + 1
                                cancel()
                            }
                            // Binds the dialog to this activity's lifecycle, so it is dismissed
                            // along with the activity.
                            lifecycleOwner(this@FeedbackActivity)
                            show()
                        }
                    }

                    findViewById<TextView>(R.id.tv_feedback_his) -> {
                        startActivity(FeedBackHistoryActivity::class.java)
                    }
                    findViewById<TextView>(R.id.btn_call) -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:01234567890"))
                        startActivity(intent)
                    }
                }
            }
        }, findViewById<Button>(R.id.commit), findViewById<TextView>(R.id.tv_feedback),
                findViewById<TextView>(R.id.tv_feedback_his),
                findViewById<TextView>(R.id.btn_call))
    }

    private fun commit() {
        if(fkType == -1){
            showToast("请选择反馈类型")
            return
        }
        // The content may be empty; only the contact is checked.
        val memo = findViewById<EditText>(R.id.et_content).text.toString().trim()
        val contact = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        if(contact.isBlank()){
            showToast("请输入联系方式")
            return
        }
        val req = FeedbackReq()
        // A stored user is required: if getUser returns null, !! throws before anything is sent.
        UserManager.getUser(this)!!.let {
            req.registerid = it.registerid
        }
        req.contact = contact
        req.memo1 = memo

        req.type = fkType


        getApi().commit_refer_reply(req)
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(object : ProgressObserver<Any?>(getSelfContext()) {
                    override fun onSuccess(result: Result<Any?>?) {
                        showToast("反馈成功")
                        // The screen closes only after the server accepts the submission; on
                        // failure the form stays filled for a retry.
                        finish()
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                        showToast(errorMsg)
                    }
                })
    }
}
