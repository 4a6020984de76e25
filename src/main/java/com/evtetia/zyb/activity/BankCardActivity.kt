/*
 * Lets the current user view and submit bank card details. initView loads any saved holder name,
 * card number and bank into the three fields. A commit click checks that each field is non-blank,
 * then sends them with the user's registerid, and a successful submit closes the screen. Both
 * requests report failures as a toast of the error message.
 */
package com.evtetia.zyb.activity

import android.os.Bundle
import android.view.View
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.request.BankInfoReq
import com.evtetia.zyb.bean.response.BankInfoResp
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.manager.UserManager
import android.widget.Button
import android.widget.EditText

class BankCardActivity:BaseActivity(){
    private val et_name by lazy { findViewById<EditText>(R.id.et_name) }
    private val et_card by lazy { findViewById<EditText>(R.id.et_card) }
    private val et_bank by lazy { findViewById<EditText>(R.id.et_bank) }
    private val commit by lazy { findViewById<Button>(R.id.commit) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card)
    }

    /**
     * commit is looked up by its lazy delegate here, so this needs the layout set in onCreate
     * already in place.
     */
    override fun initView() {
        super.initView()
        setTitle("银行卡")
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(v: View) {
                // Fields are checked in name, card, bank order; the first blank one shows its own
                // prompt and stops the submit.
                if(et_name.text.toString().trim().isBlank()){
                    showToast("请输入持卡人姓名")
                    return
                }
                if(et_card.text.toString().trim().isBlank()){
                    showToast("请输入卡号")
                    return
                }
                if(et_bank.text.toString().trim().isBlank()){
                    showToast("请输入开户行")
                    return
                }
                commitBank()

            }
        },commit)
        getBankInfo()
    }

    private fun getBankInfo(){
        // Throws if no user is stored, since getUser's result is asserted non-null.
        api.get_bank(UserManager.getUser(selfContext)!!.registerid)
            .compose(RxSchedulers.observableIO2Main(this))
            .subscribe(object : ProgressObserver<BankInfoResp>(this){
                override fun onSuccess(result: Result<BankInfoResp>?) {
                    // A null result or data leaves the fields as typed; otherwise the saved values
                    // prefill them for editing.
                    result?.data?.run {
                        et_bank.setText(bank)
                        et_name.setText(name)
                        et_card.setText(card)
                    }
                }

                override fun onFailure(e: Throwable?, errorMsg: String?) {
                    showToast(errorMsg)
                }
            })
    }

    private fun commitBank(){
        // Values are trimmed to match the blank checks done before this is called.
        var req = BankInfoReq().apply {
            bank = et_bank.text.toString().trim()
            card = et_card.text.toString().trim()
            name = et_name.text.toString().trim()
            registerid = UserManager.getUser(selfContext)!!.registerid
        }

        api.commit_bank(req)
            .compose(RxSchedulers.observableIO2Main(this))
            .subscribe(object : ProgressObserver<Any>(this){
                // The response body is ignored; any success closes the screen.
                override fun onSuccess(result: Result<Any>?) {
                    showToast("提交成功")
                    finish()
                }

                override fun onFailure(e: Throwable?, errorMsg: String?) {
                    showToast(errorMsg)
                }
            })
    }

}
