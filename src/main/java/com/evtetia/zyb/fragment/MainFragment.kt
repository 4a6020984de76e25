/*
 * Shows the home screen from the user stored in UserManager. initData reads the user's type,
 * signtype and checktype. A fully approved user gets the info panel, filled by two network
 * requests: the work card and the QR code. Any other state gets a message and a commit button
 * whose tag says where a click leads. initClick reads that tag only at click time.
 * RegOrSignCompleteEvent and UserEvent.Update rerun initData, so the text and tag follow later
 * changes to the user.
 */
package com.evtetia.zyb.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.EncodeUtils
import com.bumptech.glide.Glide
import com.evtetia.base.Config
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.Util.QrCodeUtils
import com.evtetia.zyb.activity.ExamineActivity
import com.evtetia.zyb.activity.RegAndSignActivity
import com.evtetia.zyb.activity.RegisterActivity
import com.evtetia.zyb.base.BaseEventFragment
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.request.WorkCardReq
import com.evtetia.zyb.event.RegOrSignCompleteEvent
import com.evtetia.zyb.event.UserEvent
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 */
class MainFragment : BaseEventFragment() {

    override fun getLayoutResId() = R.layout.fragment_main

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData runs first so the commit tag is set before a click can reach initClick's
        // handler.
        initData()
        initClick()
    }

    /**
     * Runs on the main thread because initData and the requests it starts write to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: RegOrSignCompleteEvent) {
        initData()
    }

    private fun initData() {
        val context = getSelfContext()
        val user = UserManager.getUser(context)
        // With no stored user, the screen stays as the layout inflated it.
        if (user == null) {
            return
        }else{
            var showInfo = false
            // This case is tested first. A user with type 2, signtype 1 and checktype 0 misses it
            // and falls through to the checktype branch below, which shows the "去考核" button with
            // tag 4.
            if (user.type == 2 && user.signtype == 1 && user.checktype == 1) {
                // Only this branch changes the visibility of info and alert; the other branches
                // leave both as they are.
                requireView().findViewById<NestedScrollView>(R.id.info).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.alert).visibility = View.GONE
                showInfo = true
            } else if (user.type != null && user.type == 0) {
                requireView().findViewById<TextView>(R.id.message).text = "感谢您注册武汉停车兼职；请完善注册信息！"
                requireView().findViewById<Button>(R.id.commit).text = "完善信息>>"
                // The tags are read in initClick: 1 and 2 open RegisterActivity, 3 opens
                // RegAndSignActivity and 4 opens ExamineActivity.
                requireView().findViewById<Button>(R.id.commit).tag = 1
            } else if (user.type != null && user.type == 1) {
                requireView().findViewById<TextView>(R.id.message).text = "注册信息已提交，客服小姐姐正在审核中，敬请期待！"
                requireView().findViewById<Button>(R.id.commit).text = "修改注册信息"
                requireView().findViewById<Button>(R.id.commit).tag = 2
            } else if (user.type != null && user.type == 3) {
                requireView().findViewById<TextView>(R.id.message).text = "注册信息未通过，请修改注册信息并重新提交！"
                requireView().findViewById<Button>(R.id.commit).text = "修改注册信息"
                requireView().findViewById<Button>(R.id.commit).tag = 2
            } else if (user.checktype == 0) {
                requireView().findViewById<TextView>(R.id.message).text = "注册信息已通过，请在个人中心参加培训考核，通过并签约后即可收费！"
                requireView().findViewById<Button>(R.id.commit).text = "去考核"
                requireView().findViewById<Button>(R.id.commit).tag = 4
            } else if (user.signtype == 0) {
                requireView().findViewById<TextView>(R.id.message).text = "您还未签约，请在个人中心签约后即可收费！"
                requireView().findViewById<Button>(R.id.commit).text = "去签约"
                requireView().findViewById<Button>(R.id.commit).tag = 3
            }

            // The work card and QR code are requested only for the fully approved case.
            if (showInfo) {
                requestWorkCard()
                requestQRCode()
            }
        }
    }

    /**
     * 获取工牌信息
     */
    private fun requestWorkCard() {
        // The user is read again here; the !! holds because this runs only after initData found a
        // non-null user.
        val observable = api.electronic_badge(UserManager.getUser(getSelfContext())!!.usercode)
                .compose(RxSchedulers.observableIO2Main(this@MainFragment))
        observable.subscribe(object : ProgressObserver<WorkCardReq>(getSelfContext()) {
            override fun onSuccess(t: Result<WorkCardReq>) {
                val data = t.data
                requireView().findViewById<TextView>(R.id.work_id).text = data.ptworkid
                requireView().findViewById<TextView>(R.id.name).text = data.name
                requireView().findViewById<TextView>(R.id.job).text = Config.getJobById(data.idtype)

                // The work id is kept in UserManager as well as shown on screen.
                UserManager.setPtWorkId(data.ptworkid)
                // The head image is loaded only when pic4 is non-empty. Its URL is
                // Config.server_domain plus the download path, with pic4 as the file parameter.
                if (!TextUtils.isEmpty(data.pic4)) {
                    val url = Config.server_domain + "wh-file-server/download.do?file=" + data.pic4
                    Glide.with(getSelfContext())
                            .load(url)
                            .into(requireView().findViewById<ImageView>(R.id.image_head))
                }

            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                showToast(errorMsg)
            }
        })
    }

    private fun requestQRCode() {
        val observable = api.get_QRCode(UserManager.getUser(getSelfContext())!!.usercode)
                .compose(RxSchedulers.observableIO2Main(this@MainFragment))
        observable.subscribe(object : ProgressObserver<String>(getSelfContext()) {
            override fun onSuccess(t: Result<String>) {
                val result = t.data
                // The response data is Base64. The decoded bytes become a Kotlin String as UTF-8
                // text, and that text is the QR content.
                val decode = EncodeUtils.base64Decode(result)

                // This draws a 500 by 500 bitmap, black on white.
                val bitmap = QrCodeUtils.createQRCodeBitmap(
                        String(decode),
                        500, 500, "UTF-8",
                        "L", "1", Color.BLACK, Color.WHITE)
                // A null bitmap leaves whatever the qrcode view already shows.
                if (bitmap != null) {
                    requireView().findViewById<ImageView>(R.id.qrcode)
                            .setImageBitmap(bitmap)
                }

            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                showToast(errorMsg)
            }
        })
    }

    private fun initClick() {
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(view: View) {
                // One listener serves both views, told apart by identity against fresh lookups.
                if (view === requireView().findViewById<LinearLayout>(R.id.qiye_info_btn)) {
                    // The selected state of qy_image records whether the section is expanded. When
                    // it is selected, a click hides qiye_info, shows "展开" and clears the
                    // selection; when it is not, the click reverses each step.
                    val visibility = requireView().findViewById<ImageView>(R.id.qy_image).isSelected
                    requireView().findViewById<LinearLayout>(R.id.qiye_info)
                            .visibility = if (visibility) View.GONE else View.VISIBLE
                    requireView().findViewById<TextView>(R.id.qy_text).text = if (visibility) "展开" else "收起"
                    requireView().findViewById<ImageView>(R.id.qy_image).isSelected = !visibility
                } else if (view === requireView().findViewById<Button>(R.id.commit)) {
                    // The tag is boxed, so == compares by equals. An unset tag is null, which
                    // matches no branch, so the click does nothing.
                    val tag = view.tag
                    if (tag == 1 || tag == 2) {
                        startActivity(RegisterActivity::class.java)
                    } else if (tag == 3) {
                        startActivity(RegAndSignActivity::class.java)
                    } else if (tag == 4) {
                        startActivity(ExamineActivity::class.java)
                    }
                }
            }
        }, requireView().findViewById(R.id.qiye_info_btn), requireView().findViewById<Button>(R.id.commit))

    }

    /**
     * A user update reruns initData so the message, button tag and info panel match the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: UserEvent.Update) {
        initData()
    }

}
