/*
 * Runs the screen where a signed-in user completes their registration profile, then saves the
 * result locally and closes. initView wires every tappable row and the submit button, then fetches
 * the sub-centre list; only when that list arrives is the form pre-filled from the stored user, so
 * a saved sub-centre can be matched to a list position. Choices made in single-choice dialogs and
 * uploaded photo names are kept in the index and URL fields, which submit validates and maps into
 * a RegisterReq. A successful submit copies the request into the stored user, posts
 * RegOrSignCompleteEvent and finishes.
 */
package com.evtetia.zyb.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.evtetia.base.Config
import com.evtetia.base.base.GlideEngine
import com.evtetia.base.util.ActivityUtil
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.request.RegisterReq
import com.evtetia.zyb.bean.request.User
import com.evtetia.zyb.bean.response.SubCenterResp
import com.evtetia.zyb.event.RegOrSignCompleteEvent
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * All selection state lives in the index fields, where -1 means nothing chosen; submit rejects a
 * -1 sub-centre label, identity or sex, while job stays optional.
 */
class RegisterActivity : BaseActivity() {

    /**
     * List order matters: sex, job and identity positions are converted to and from stored numeric
     * codes, so reordering these lists changes what is sent to the server.
     */
    private val sexList = listOf("男", "女")
    private val jobList = listOf("巡管员", "场站人员")
    private val identityList = listOf("大学生", "社区人员", "其他人员")
    /**
     * Filled from the server's sub-centre names in the order of companyRespList, so a position
     * here matches the same position there.
     */
    private var companyList = listOf<String>()

    /**
     * Kept so that a successful submit can look up the company belonging to the chosen sub-centre
     * name.
     */
    var companyRespList = listOf<SubCenterResp>()

    var sexSelectedIndex = -1
    var jobSelectedIndex = -1
    var identitySelectedIndex = -1
    var companySelectedIndex = -1

    /**
     * Each holds a server-side file name, not a full URL; it is empty until an upload succeeds or
     * a saved value is loaded, and submit treats blank as not uploaded.
     */
    var idcardBackUrl = ""
    var idcardFrontUrl = ""
    var studentCardUrl = ""
    var mineUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
    }

    /**
     * Each click is resolved by comparing the clicked view against findViewById results, so only
     * the views passed to RxUtils.clicks at the end of this call reach the when branches.
     */
    override fun initView() {
        super.initView()

        setTitle("注册信息")
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(v: View?) {
                when (v) {
                    findViewById<LinearLayout>(R.id.ll_company) -> {
                        showSingleDialog(1, "分中心", companySelectedIndex, companyList)
                    }
                    findViewById<LinearLayout>(R.id.ll_identity) -> {
                        showSingleDialog(2, "身份", identitySelectedIndex, identityList)
                    }
                    findViewById<LinearLayout>(R.id.ll_sex) -> {
                        showSingleDialog(3, "性别", sexSelectedIndex, sexList)
                    }
                    findViewById<LinearLayout>(R.id.ll_job) -> {
                        showSingleDialog(4, "岗位", jobSelectedIndex, jobList)
                    }
                    findViewById<Button>(R.id.commit) -> {
                        submit()
                    }
                    // Image slots use fixed request codes, 1 front of ID card, 2 back, 3 student
                    // card, 4 own photo; uploadFile uses the same codes to pick the preview view
                    // and the URL field.
                    findViewById<LinearLayout>(R.id.ll_image_student_card) -> {
                        chooseImage(3)
                    }
                    findViewById<LinearLayout>(R.id.ll_image_idcard_front) -> {
                        chooseImage(1)
                    }
                    findViewById<LinearLayout>(R.id.ll_image_idcard_back) -> {
                        chooseImage(2)
                    }
                    findViewById<LinearLayout>(R.id.ll_image_mine) -> {
                        chooseImage(4)
                    }
                }
            }

        }, findViewById(R.id.ll_company), findViewById(R.id.ll_identity), findViewById(R.id.ll_sex), findViewById(R.id.ll_job)
            , findViewById(R.id.commit), findViewById(R.id.ll_image_student_card), findViewById(R.id.ll_image_idcard_front)
            , findViewById(R.id.ll_image_idcard_back), findViewById(R.id.ll_image_mine))

        // Pre-filling the form depends on this request succeeding, because initDefaultData is
        // called only from its success callback.
        requestCenter()

    }

    /**
     * Copies the stored user into the form and turns saved codes back into list positions; it does
     * nothing when no user is stored.
     */
    private fun initDefaultData() {
        val user = UserManager.getUser(selfContext)
        if (user == null) {
            return
        }

        findViewById<EditText>(R.id.et_name).setText(user.name)
        findViewById<EditText>(R.id.et_idcard).setText(user.idcard)
        findViewById<EditText>(R.id.et_wx).setText(user.wx)
        findViewById<EditText>(R.id.et_school).setText(user.school)
        findViewById<EditText>(R.id.et_student_id).setText(user.studentid)
        findViewById<EditText>(R.id.et_department).setText(user.faculty)
        findViewById<EditText>(R.id.et_specialty).setText(user.profession)
        findViewById<EditText>(R.id.et_community).setText(user.community)
        findViewById<EditText>(R.id.et_house).setText(user.housenumber)
        findViewById<EditText>(R.id.et_job_num).setText(user.workid)
        findViewById<EditText>(R.id.et_job).setText(user.workplace)
        findViewById<EditText>(R.id.et_address).setText(user.address)
        idcardBackUrl = user.pic2 ?: ""
        idcardFrontUrl = user.pic1 ?: ""
        studentCardUrl = user.pic3 ?: ""
        mineUrl = user.pic4 ?: ""

        if (idcardFrontUrl.isNotBlank()) {
            // Saved pictures are shown by appending the stored file name to the download path on
            // Config.server_domain.
            Glide.with(selfContext).load("${Config.server_domain}wh-file-server/download.do?file=$idcardFrontUrl").into(findViewById(R.id.iv_idcard_front))
        }

        if (idcardBackUrl.isNotBlank()) {
            Glide.with(selfContext).load("${Config.server_domain}wh-file-server/download.do?file=$idcardBackUrl").into(findViewById(R.id.iv_idcard_back))
        }

        if (studentCardUrl.isNotBlank()) {
            Glide.with(selfContext).load("${Config.server_domain}wh-file-server/download.do?file=$studentCardUrl").into(findViewById(R.id.iv_student_card))
        }

        if (mineUrl.isNotBlank()) {
            Glide.with(selfContext).load("${Config.server_domain}wh-file-server/download.do?file=$mineUrl").into(findViewById(R.id.iv_mine))
        }

        // The label is set from the saved name even if no list entry matches; companySelectedIndex
        // then stays -1 and the dialog opens with nothing ticked.
        if (!TextUtils.isEmpty(user.subcenter)) {
            findViewById<TextView>(R.id.tv_company_value).text = user.subcenter
            companyList.forEachIndexed { index, item ->
                if (item == user.subcenter) {
                    companySelectedIndex = index
                }
            }
        }

        // idtype 1 is the first identity; later identities are stored as index + 2
        if (user.idtype == 0) {
            identitySelectedIndex = -1
        } else if (user.idtype == 1) {
            identitySelectedIndex = 0
        } else {
            // Worked codes: idtype 3 gives index 1 (community staff) and 4 gives index 2 (other),
            // matching the encoding in submit.
            identitySelectedIndex = user.idtype - 2
        }

        if (identitySelectedIndex != -1) {
            findViewById<TextView>(R.id.tv_identity_value).text = identityList[identitySelectedIndex]
        }

        // Called even when the index is -1, which hides all three identity-specific sections.
        onIdentityChanged(identitySelectedIndex)

        if (!TextUtils.isEmpty(user.sex)) {
            // Sex is stored as a text code starting at 1, so "1" becomes position 0 and "2"
            // position 1.
            sexSelectedIndex = user.sex!!.toInt() - 1
            findViewById<TextView>(R.id.tv_sex_value).text = sexList[sexSelectedIndex]
        }

        // tolltype 0 means no job; 1 and 2 map back to positions 0 and 1, the reverse of the
        // encoding in submit.
        if (user.tolltype != 0) {
            jobSelectedIndex = user.tolltype - 1
            findViewById<TextView>(R.id.tv_job_value).text = jobList[jobSelectedIndex]
        }
    }

    /**
     * Failure only shows the message, so the form is then left unfilled and the sub-centre list
     * stays empty.
     */
    private fun requestCenter() {
        api.subcenter()
            .compose(RxSchedulers.observableIO2Main(this))
            .subscribe(object : ProgressObserver<List<SubCenterResp>>(this) {
                override fun onSuccess(r: Result<List<SubCenterResp>>) {
                    companyRespList = r.data
                    // Only the names are shown in the dialog; the full responses are kept for the
                    // company lookup after submit.
                    companyList = r.data.map {
                        it.subcenter
                    }
                    initDefaultData()
                }

                override fun onFailure(error: Throwable?, errorMsg: String?) {
                    showToast(errorMsg)
                }
            })
    }

    private fun chooseImage(requestId: Int) {
        // Opens the image gallery with compression, loading thumbnails through GlideEngine; the
        // picked file is handed straight to uploadFile with the same request code.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
            .selectionMode(1)
            .isSingleDirectReturn(true)
            .isCompress(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // Only the first picked item is used, read from its realPath.
                    val imgPath = result[0].realPath
                    uploadFile(imgPath, requestId)
                }

                // Cancelling changes nothing, so any earlier picture and URL for that slot stay as
                // they were.
                override fun onCancel() {

                }

            })
    }

    /**
     * Shows the local picture at once, then uploads it; the URL field for the slot is set only on
     * success, and on failure the preview is reset to the upload placeholder.
     */
    private fun uploadFile(imgPath: String, requestId: Int) {

        val filePath = File(imgPath)

        val fileName = filePath.name

        // keep the original extension, replace the rest with a random name
        val fileType = fileName.substring(fileName.lastIndexOf("."))
        // Only the extension from the last dot is kept; for example "photo.jpg" becomes "1z"
        // followed by 32 random characters and ".jpg", and this new name is what gets stored and
        // later sent.
        val newFileName = "1z" + ActivityUtil.getRandomString(32) + fileType

        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), filePath)
        // The file is sent as a multipart part named "form" under the generated name.
        val body = MultipartBody.Part.createFormData("form", newFileName, requestFile)

        when (requestId) {
            1 -> {
                Glide.with(this).load(imgPath).into(findViewById(R.id.iv_idcard_front))

            }
            2 -> {
                Glide.with(this).load(imgPath).into(findViewById(R.id.iv_idcard_back))

            }
            3 -> {
                Glide.with(this).load(imgPath).into(findViewById(R.id.iv_student_card))
            }
            4 -> {
                Glide.with(this).load(imgPath).into(findViewById(R.id.iv_mine))

            }
        }

        api.uploadFile(body)
            .compose(RxSchedulers.observableIO2Main(this))
            .subscribe(object : ProgressObserver<String>(this) {
                // The server's returned data is not read; the locally generated name is what is
                // recorded for the slot.
                override fun onSuccess(r: Result<String>) {
                    showToast("上传成功")
                    when (requestId) {
                        1 -> {
                            idcardFrontUrl = newFileName
                        }
                        2 -> {
                            idcardBackUrl = newFileName
                        }
                        3 -> {
                            studentCardUrl = newFileName
                        }
                        4 -> {
                            mineUrl = newFileName
                        }
                    }

                }

                override fun onFailure(error: Throwable?, errorMsg: String?) {
                    showToast("上传失败，请重试")
                    when (requestId) {
                        1 -> {
                            findViewById<ImageView>(R.id.iv_idcard_front).setImageResource(R.drawable.ic_upload_bg)
                        }
                        2 -> {
                            findViewById<ImageView>(R.id.iv_idcard_back).setImageResource(R.drawable.ic_upload_bg)
                        }
                        3 -> {
                            findViewById<ImageView>(R.id.iv_student_card).setImageResource(R.drawable.ic_upload_bg)
                        }
                        4 -> {
                            findViewById<ImageView>(R.id.iv_mine).setImageResource(R.drawable.ic_upload_bg)
                        }
                    }
                }

            })

    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast, so the user sees one
     * missing item at a time.
     */
    private fun submit() {
        // Reads the shown label rather than companySelectedIndex, so a sub-centre pre-filled from
        // the stored user passes without opening the dialog.
        val subcenter = findViewById<TextView>(R.id.tv_company_value).text.toString()
        if (subcenter.isBlank()) {
            showToast("请选择分中心")
            return
        }

        if (identitySelectedIndex == -1) {
            showToast("请选择身份")
            return
        }

        if (sexSelectedIndex == -1) {
            showToast("请选择性别")
            return
        }

        val name = findViewById<EditText>(R.id.et_name).text.toString().trim()

        if (name.isBlank()) {
            showToast("请输入姓名")
            return
        }

        val idcard = findViewById<EditText>(R.id.et_idcard).text.toString().trim()

        if (idcard.isBlank()) {
            showToast("请输入身份证")
            return
        }

        val wx = findViewById<EditText>(R.id.et_wx).text.toString().trim()

        if (wx.isBlank()) {
            showToast("请输入微信号")
            return
        }

        var school = findViewById<EditText>(R.id.et_school).text.toString().trim()

        var community = findViewById<EditText>(R.id.et_community).text.toString().trim()

        // Students must give a school and a student-card photo and community staff a community;
        // the other identity has no extra required field here.
        if (identitySelectedIndex == 0) {
            if (school.isBlank()) {
                showToast("请输入学校")
                return
            }

            if (studentCardUrl.isBlank()) {
                showToast("请上传学生证照片")
                return
            }
        } else if (identitySelectedIndex == 1) {
            if (community.isBlank()) {
                showToast("请输入社区")
                return
            }
        }

        // ID card photos on both sides and the own photo are required for every identity.
        if (idcardFrontUrl.isBlank() || idcardBackUrl.isBlank()) {
            showToast("请上传完整身份证照片")
            return
        }

        if (mineUrl.isBlank()) {
            showToast("请上传自拍照")
            return
        }

        val req = RegisterReq()

        req.subcenter = subcenter
        req.name = name
        // Sex is sent as position plus one, so the second list entry is sent as 2.
        req.sex = sexSelectedIndex + 1
        req.idcard = idcard

        val user = UserManager.getUser(selfContext)
        req.usercode = user!!.usercode
        req.wx = wx

        // Only the fields of the chosen identity are copied into the request, even if other
        // sections still hold text.
        when (identitySelectedIndex) {
            0 -> {
                req.school = school
                req.studentid = findViewById<EditText>(R.id.et_student_id).text.toString().trim()
                req.faculty = findViewById<EditText>(R.id.et_department).text.toString().trim()
                req.profession = findViewById<EditText>(R.id.et_specialty).text.toString().trim()
                req.pic3 = studentCardUrl
            }
            1 -> {
                req.community = community
                req.housenumber = findViewById<EditText>(R.id.et_house).text.toString().trim()
            }
            2 -> {
                req.address = findViewById<EditText>(R.id.et_address).text.toString().trim()
                req.workplace = findViewById<EditText>(R.id.et_job).text.toString().trim()
                // An unchosen job is sent as 0; otherwise position plus one, so the second job
                // entry becomes 2.
                req.tolltype = if (jobSelectedIndex == -1) 0 else jobSelectedIndex + 1
                req.workid = findViewById<EditText>(R.id.et_job_num).text.toString().trim()
            }
        }

        req.pic1 = idcardFrontUrl
        req.pic2 = idcardBackUrl
        req.pic4 = mineUrl

        // Worked codes: position 0 gives 1, position 1 gives 3, position 2 gives 4;
        // initDefaultData decodes these back.
        req.idtype = if (identitySelectedIndex == 0) 1 else identitySelectedIndex + 2

        api.complete_register(req)
            .compose(RxSchedulers.observableIO2Main(this))
            .subscribe(object : ProgressObserver<User>(this) {
                override fun onSuccess(r: Result<User>) {
                    // The stored user is reloaded and overwritten field by field from req, so
                    // fields the request left unset are copied as they stand in req.
                    val user = UserManager.getUser(selfContext)
                    user?.type = 1
                    user?.name = req.name
                    user?.subcenter = req.subcenter
                    user?.sex = req.sex.toString()
                    user?.idcard = req.idcard
                    user?.wx = req.wx
                    user?.school = req.school
                    user?.studentid = req.studentid
                    user?.faculty = req.faculty
                    user?.profession = req.profession
                    user?.pic1 = req.pic1
                    user?.pic2 = req.pic2
                    user?.pic3 = req.pic3
                    user?.pic4 = req.pic4
                    user?.community = req.community
                    user?.housenumber = req.housenumber
                    user?.address = req.address
                    user?.tolltype = req.tolltype
                    user?.workid = req.workid
                    user?.idtype = req.idtype
                    user?.workplace = req.workplace
                    // The company is taken from the response whose name equals the submitted
                    // sub-centre; with no match it is left as it was, and with several the last
                    // match wins.
                    for (resp in companyRespList) {
                        if (resp.subcenter == req.subcenter) {
                            user?.company = resp.company
                        }
                    }
                    UserManager.updateUser(selfContext, user!!)
                    // Other screens subscribed on the default EventBus learn that registration
                    // finished before this screen closes.
                    EventBus.getDefault().post(RegOrSignCompleteEvent())
                    finish()
                }

                override fun onFailure(error: Throwable?, errorMsg: String?) {
                    showToast(errorMsg)
                }
            })
    }

    /**
     * One dialog serves all four choices; type 1 to 4 selects which index field and label the
     * tapped item updates.
     */
    private fun showSingleDialog(type: Int, title: String, initialSelection: Int = -1, list: List<String>) {
        MaterialDialog(this).show {
            title(text = title)
            // With waitForPositiveButton false the callback runs as soon as an item is tapped, so
            // the choice takes effect without a confirm button.
            listItemsSingleChoice(items = list, initialSelection = initialSelection, waitForPositiveButton = false) { dialog, index, text ->
                when (type) {
                    1 -> {
                        companySelectedIndex = index
                        this@RegisterActivity.findViewById<TextView>(R.id.tv_company_value).text = text
                    }
                    2 -> {
                        identitySelectedIndex = index
                        this@RegisterActivity.findViewById<TextView>(R.id.tv_identity_value).text = text
                        onIdentityChanged(index)
                        // Only the student identity shows the student-card photo slot; the slot is
                        // hidden for the other two.
                        this@RegisterActivity.findViewById<LinearLayout>(R.id.ll_image_student_card).visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
                    }
                    3 -> {
                        sexSelectedIndex = index
                        this@RegisterActivity.findViewById<TextView>(R.id.tv_sex_value).text = text
                    }
                    4 -> {
                        jobSelectedIndex = index
                        this@RegisterActivity.findViewById<TextView>(R.id.tv_job_value).text = text
                    }
                }
                // Closes the dialog right after the tap has been applied.
                cancel()
            }
            negativeButton(text = "取消")
            // Binds the dialog to this activity's lifecycle so it is dismissed when the activity
            // is destroyed.
            lifecycleOwner(this@RegisterActivity)
        }
    }

    /**
     * Hides all three identity sections first, then shows the one for position 0, 1 or 2; any
     * other value, such as -1, leaves them all hidden.
     */
    fun onIdentityChanged(type: Int) {
        findViewById<LinearLayout>(R.id.ll_identity_student).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_identity_shequ).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_identity_other).visibility = View.GONE
        when (type) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_identity_student).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_identity_shequ).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_identity_other).visibility = View.VISIBLE
            }
        }
    }


}
