/*
 * Collects a plate number and a plate colour, then opens ParkingChargeDetailActivity with them. A
 * PopupKeyboard attached to the InputView pushes each edit into currentNumber and isNumCompleted.
 * Taps on the colour views set selectedCpColor and tell tryLockNewEnergyType whether the green
 * plate is chosen. Confirm checks, in order, UserManager.canWork, a chosen colour, a completed
 * number and, for 绿牌, at least 8 characters, stopping at the first failure with a dialog or toast.
 * A BackEvent on the main thread dismisses the keyboard.
 */
package com.evtetia.zyb.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.parkingwang.keyboard.OnInputChangedListener
import com.parkingwang.keyboard.PopupKeyboard
import com.parkingwang.keyboard.view.InputView
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.activity.ParkingChargeDetailActivity
import com.evtetia.zyb.base.BaseEventFragment
import com.evtetia.zyb.event.BackEvent
import com.evtetia.zyb.manager.UserManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargeFragment : BaseEventFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_charge
    }

    private var mPopupKeyboard: PopupKeyboard? = null
    private var isNumCompleted = false
    private var currentNumber: String? = null
    private var selectedCpColor: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs here because initView and initKeyBoard rely on requireView, which throws until the
        // fragment's view exists.
        initView()
    }

    private fun initView() {
        val view = requireView()
        // One listener serves all four views and tells them apart by identity against fresh
        // findViewById results; the confirm checks stop at the first failure through
        // return@OnRxViewClickListener.
        RxUtils.clicks(RxUtils.OnRxViewClickListener { clicked ->
            if (clicked == view.findViewById<Button>(R.id.confirm)) {

                if (!UserManager.canWork(selfContext)){
                    AlertDialog.Builder(selfContext!!).setTitle("提示").setMessage("您暂无收费资格，请在个人中心检查注册信息状态、签约状态及考核状态")
                            .setNegativeButton("确定", ChargeDialogOkListener)
                            .show()
                    return@OnRxViewClickListener
                }

                if (selectedCpColor.isNullOrEmpty()) {
                    showToast("请选择车牌颜色")
                    return@OnRxViewClickListener
                }

                if (!isNumCompleted) {
                    showToast("当前车牌号输入不正确")
                    return@OnRxViewClickListener
                }

                // Only the 绿牌 colour adds a length rule: a 7-character number such as 鄂A12345 is
                // refused even when the keyboard reports it complete.
                if (selectedCpColor == "绿牌") {
                    if (currentNumber == null) {
                        showToast("当前车牌号输入不正确")
                        return@OnRxViewClickListener
                    }
                    if ((currentNumber?.length ?: 0) < 8) {
                        showToast("当前车牌号输入不正确")
                        return@OnRxViewClickListener
                    }
                }

                ParkingChargeDetailActivity.startActivity(selfContext, currentNumber!!, selectedCpColor!!)
            } else if (clicked == view.findViewById<TextView>(R.id.car_blue)
                    || clicked == view.findViewById<TextView>(R.id.car_black)
                    || clicked == view.findViewById<TextView>(R.id.car_yellow)) {
                updateSelectByView(clicked)
            }
        }, view.findViewById<Button>(R.id.confirm),
                view.findViewById<TextView>(R.id.car_blue),
                view.findViewById<TextView>(R.id.car_yellow),
                view.findViewById<TextView>(R.id.car_black))

        initKeyBoard()

        // Called after initKeyBoard so the controller already exists; before it, the initial blue
        // selection's ?. call to tryLockNewEnergyType would be skipped.
        updateSelectByView(view.findViewById(R.id.car_blue))
    }

    private fun updateSelectByView(it: View?) {
        it ?: return
        val view = requireView()

        // Callers must pass one of the colour TextViews, and its text becomes selectedCpColor.
        val cTextView = it as TextView
        selectedCpColor = cTextView.text.toString()
        val cCount = view.findViewById<LinearLayout>(R.id.chepai_type).childCount
        for (i in 0 until cCount) {
            // Marks only the tapped child as selected, so just one colour is highlighted.
            view.findViewById<LinearLayout>(R.id.chepai_type).getChildAt(i).isSelected =
                    view.findViewById<LinearLayout>(R.id.chepai_type).getChildAt(i) == it
        }
        // 是否是绿牌
        val isGreenPlate = cTextView.id == view.findViewById<TextView>(R.id.car_black).id
        mPopupKeyboard?.controller?.tryLockNewEnergyType(isGreenPlate)
        // Only leaving green mode cuts an 8-character number to 7, e.g. 鄂A12345D becomes 鄂A12345;
        // isNumCompleted is not updated until the keyboard reports again.
        currentNumber?.run {
            if (length == 8 && !isGreenPlate) {
                currentNumber = substring(0, 7)
            }
        }
    }

    private fun initKeyBoard() {
        val view = requireView()
        mPopupKeyboard = PopupKeyboard(selfContext)
        mPopupKeyboard?.attach(view.findViewById(R.id.input_view), activity)
        mPopupKeyboard?.keyboardView?.setShowBubble(false)
        mPopupKeyboard?.controller?.apply {
            setDebugEnabled(true)?.setSwitchVerify(false)?.bindLockTypeProxy()
            addOnInputChangedListener(object : OnInputChangedListener {
                override fun onChanged(number: String, isCompleted: Boolean) {
                    // Every edit overwrites both fields, so confirm always checks the latest
                    // keyboard state.
                    this@ChargeFragment.isNumCompleted = isCompleted
                    this@ChargeFragment.currentNumber = number
                }

                override fun onCompleted(number: String, isAutoCompleted: Boolean) {
                    if (!isAutoCompleted) {
                        // 手动完成输入时，隐藏键盘
                        mPopupKeyboard?.dismiss(activity)
                    }
                }
            })
        }

        mPopupKeyboard?.keyboardEngine?.setLocalProvinceName("湖北省")

        // Pre-fills 鄂A so input starts after that prefix, matching the local province set just
        // above.
        view.findViewById<InputView>(R.id.input_view).updateNumber("鄂A")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: BackEvent) {
        // Hides the popup keyboard on a BackEvent, because it was attached with the activity
        // rather than closing with this fragment's view.
        mPopupKeyboard?.dismiss(activity)
    }

}
