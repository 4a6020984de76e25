/*
 * Shows the unpaid parking charges for one plate and colour and lets the user go on to payment.
 * startActivity puts the plate and colour in the intent, and initView reads them back, sets up the
 * pay button and the list, and then calls requestList. requestList fetches the records through
 * api.recoveredList, fills the adapter and writes the count and total into two labels. The pay
 * button checks the adapter's row count, so it only opens OrderPayActivity after records have
 * arrived. updateAllPrice works from the same adapter rows, summing only the selected ones.
 */
package com.evtetia.zyb.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtetia.base.Config
import com.evtetia.base.util.RxUtils
import com.evtetia.zyb.R
import com.evtetia.zyb.adapter.ParkingChargeDetailAdapter
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.response.ChargeRecordResp
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result

import java.math.BigDecimal

class ParkingChargeDetailActivity : BaseActivity() {

    /**
     * Both default to an empty string, so a missing extra gives "" rather than null. Both values
     * go to the request and to OrderPayActivity.
     */
    private var plate = ""
    private var plateColor = ""

    private var adapter: ParkingChargeDetailAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parking_charge_detail)
        setTitle("欠费详情")

    }


    override fun initView() {
        super.initView()
        // These must be read before requestList runs at the end of initView, because the request
        // sends them to the server.
        plate = intent.getStringExtra(Config.EXTRA_DATA) ?: ""
        plateColor = intent.getStringExtra(Config.EXTRA_TYPE) ?: ""
        // For example, plate "X1" and colour "C" give the label "车牌：X1(C)".
        findViewById<TextView>(R.id.tv_plate).text = "车牌：" + plate + "(" + plateColor + ")"
        RxUtils.clicks(RxUtils.OnRxViewClickListener { v ->
            if((adapter?.data?.size?: 0) == 0) {
                showToast("暂无欠费订单");
            } else {
                OrderPayActivity.startActivity(selfContext, plate, plateColor);
            }
        }, findViewById<Button>(R.id.commit))

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(selfContext)
        adapter = ParkingChargeDetailAdapter()
        adapter?.bindToRecyclerView(findViewById(R.id.recycler_view))
        adapter?.setEmptyView(R.layout.empty_data)


        // Runs last because it needs plate, plateColor and the bound adapter set above.
        requestList()
    }

    /**
     * Adds up arrearprice as a float over the selected rows only. isAllSelected starts true and
     * turns false at the first unselected row, so an empty list leaves the checkbox checked and
     * the total at 0.0.
     */
    private fun updateAllPrice() {
        var price = 0f
        var isAllSelected = true
        adapter?.data?.forEach {
            if (it.isSelected) {
                price += it.arrearprice
            } else {
                isAllSelected = false
            }
        }
        findViewById<TextView>(R.id.tv_prices).text = "" + price

        findViewById<CheckBox>(R.id.cb).apply {
            if (isChecked != isAllSelected) {
                isChecked = isAllSelected
            }
        }
    }

    private fun requestList() {
        // The colour text goes through Config.getPlateTypeByColor before it is sent, while the
        // plate is sent as it is.
        api.recoveredList(plate, Config.getPlateTypeByColor(plateColor))
                .compose(RxSchedulers.observableIO2Main(this))
                .subscribe(object : ProgressObserver<MutableList<ChargeRecordResp>?>(selfContext) {
                    override fun onSuccess(t: Result<MutableList<ChargeRecordResp>?>?) {
                        val list = t?.data
                        // Null data or an empty list only shows a toast, and leaves the adapter
                        // and both labels as they were.
                        if (list.isNullOrEmpty()) {
                            showToast("此车牌暂无欠费记录");
                        } else {
                            adapter?.setNewData(list)
                            // Each float is summed as a BigDecimal built from its string form, so
                            // decimal values add exactly. For example, "0.1" plus "0.2" gives 0.3
                            // before the conversion to float for display.
                            var price = BigDecimal("0")
                            list.forEach {
                                price = price.add(BigDecimal(it.arrearprice.toString()))
                            }
                            val total = price.toFloat();
                            // For example, two records of 5.5 and 3.0 show "累计欠费2次，合计8.5元".
                            findViewById<TextView>(R.id.all_info).text = "累计欠费" + list.size +"次，合计" + total + "元"
                            findViewById<TextView>(R.id.tv_prices).text = total.toString()
                        }

                    }

                    // On failure the server's message is shown and the list keeps its current
                    // contents.
                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                        showToast(errorMsg)
                    }
                })
    }

    companion object {
        /**
         * Extra keys must match those read in initView: Config.EXTRA_DATA holds the plate,
         * Config.EXTRA_TYPE the colour.
         */
        fun startActivity(context: Context, plate: String, plateColor: String) {
            val intent = Intent(context, ParkingChargeDetailActivity::class.java)
            intent.putExtra(Config.EXTRA_DATA, plate)
            intent.putExtra(Config.EXTRA_TYPE, plateColor)
            context.startActivity(intent)
        }

    }


}
