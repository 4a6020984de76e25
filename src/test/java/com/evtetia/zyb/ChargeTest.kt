/*
 * Covers the charge flow: the plate form on MainActivity's charge tab, the arrears list for one
 * plate, and the payment QR code. Arrears are seeded on the server through the office "arrears"
 * route for the shared plate, so every screen reads the same records. A new MainActivity is
 * launched after the stored user changes, so that it reads the changed state instead of what it
 * loaded earlier.
 */
package com.evtetia.zyb

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evtetia.base.Config
import com.evtetia.zyb.activity.MainActivity
import com.evtetia.zyb.activity.OrderPayActivity
import com.evtetia.zyb.activity.OrderPaySuccessActivity
import com.evtetia.zyb.activity.ParkingChargeDetailActivity
import com.evtetia.zyb.manager.UserManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.parkingwang.keyboard.view.InputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChargeTest : AppTest() {
    /**
     * Seven characters long. The black tab is expected to refuse it until an eighth character is
     * added.
     */
    private val plate = "鄂A12345"

    /**
     * Builds a new MainActivity and switches to the charge tab; the idle lets the tab's fragment
     * attach before its views are looked up.
     */
    private fun chargeTab(): MainActivity {
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_charge
        idle()
        return main
    }

    /**
     * Adds one record per price, each one hour long (1700003600000 − 1700000000000 = 3,600,000
     * ms); arrears(5, 3) thus seeds two records worth 8 in all.
     */
    private fun arrears(vararg prices: Int) = prices.forEach {
        office("arrears", "plate" to plate, "platecolor" to "0", "sectionname" to "中山大道", "price" to "$it",
            "starttime" to "1700000000000", "endtime" to "1700003600000")
    }

    @Test
    fun chargeRefusesUnqualifiedAndIncompletePlatesThenOpensArrears() {
        loggedIn()
        var main = chargeTab()
        click(main.findViewById(R.id.confirm))
        // An unqualified user gets an AlertDialog instead of the plate check.
        assertTrue((dialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.startsWith("您暂无收费资格"))

        // Qualifies the user on the server and stores the answer, so the new tab below sees a
        // qualified user.
        UserManager.updateUser(app, qualify(UserManager.getUser(app)!!))
        main = chargeTab()
        val input = main.findViewById<InputView>(R.id.input_view)
        // The field starts with only the two-character prefix, and the blue tab is selected by
        // default.
        assertEquals("鄂A", input.number)
        assertTrue(main.findViewById<TextView>(R.id.car_blue).isSelected)
        click(main.findViewById(R.id.confirm))
        // The prefix alone is too short, so the form is refused before any screen opens.
        assertEquals("当前车牌号输入不正确", toast())
        input.setText(plate)
        click(main.findViewById(R.id.confirm))
        var open = nextStarted(main)!!
        assertEquals(ParkingChargeDetailActivity::class.java.name, open.component!!.className)
        // The plate and the colour label travel as EXTRA_DATA and EXTRA_TYPE of the detail intent.
        assertEquals(plate to "蓝牌", open.getStringExtra(Config.EXTRA_DATA) to open.getStringExtra(Config.EXTRA_TYPE))

        click(main.findViewById(R.id.car_black))
        assertTrue(main.findViewById<TextView>(R.id.car_black).isSelected)
        click(main.findViewById(R.id.confirm))
        assertEquals("当前车牌号输入不正确", toast())
        // With the black tab selected, an eighth character makes the plate valid, and the label
        // sent is 绿牌.
        input.setText(plate + "D")
        click(main.findViewById(R.id.confirm))
        open = nextStarted(main)!!
        assertEquals(plate + "D" to "绿牌", open.getStringExtra(Config.EXTRA_DATA) to open.getStringExtra(Config.EXTRA_TYPE))
        // Clicking the already selected black tab keeps the eight-character plate valid.
        click(main.findViewById(R.id.car_black))
        click(main.findViewById(R.id.confirm))
        assertEquals(plate + "D", nextStarted(main)!!.getStringExtra(Config.EXTRA_DATA))
        click(main.findViewById(R.id.car_yellow))
        // Switching to yellow cuts the input back to seven characters: 鄂A12345D becomes 鄂A12345.
        assertEquals(plate, input.number)
    }

    @Test
    fun arrearsListCountsAndTotalsThenPayOpensOnlyWithRows() {
        loggedIn()
        // Seeded without an endtime, so row 0 shows an empty end time; with arrears(5, 3) the
        // totals are 3 records and 2 + 5 + 3 = 10.0, and the test expects them listed in seeding
        // order.
        office("arrears", "plate" to plate, "platecolor" to "0", "sectionname" to "中山大道", "price" to "2", "starttime" to "1700000000000")
        arrears(5, 3)
        val intent = Intent(app, ParkingChargeDetailActivity::class.java).putExtra(Config.EXTRA_DATA, plate).putExtra(Config.EXTRA_TYPE, "蓝牌")
        val detail = launch(ParkingChargeDetailActivity::class.java, intent)
        assertEquals("累计欠费3次，合计10.0元", detail.findViewById<TextView>(R.id.all_info).text.toString())
        assertEquals("", row(detail, 0).findViewById<TextView>(R.id.tv_end_time).text.toString())
        assertEquals("中山大道", row(detail, 0).findViewById<TextView>(R.id.tv_road).text.toString())
        assertEquals("2.0元", row(detail, 0).findViewById<TextView>(R.id.tv_price).text.toString())
        click(detail.findViewById(R.id.commit))
        assertEquals(OrderPayActivity::class.java.name, nextStarted(detail)!!.component!!.className)

        // Same plate, other colour label. The records were seeded with platecolor 0, and the test
        // expects none of them to match 黄牌, so the list stays empty and pay is refused.
        intent.putExtra(Config.EXTRA_TYPE, "黄牌")
        val none = launch(ParkingChargeDetailActivity::class.java, intent)
        assertEquals("此车牌暂无欠费记录", toast())
        click(none.findViewById(R.id.commit))
        assertEquals("暂无欠费订单", toast())
    }

    @Test
    fun payScreenShowsServerQrWithPlateAndTotal() {
        loggedIn(qualified = true)
        arrears(5, 3)
        // The label shows this local id. The QR text only has to begin with "worker:PT", so the
        // worker id it carries may come from the server instead.
        UserManager.setPtWorkId("PT0007")
        val intent = Intent(app, OrderPayActivity::class.java).putExtra(Config.EXTRA_DATA, plate).putExtra(Config.EXTRA_TYPE, "蓝牌")
        val pay = launch(OrderPayActivity::class.java, intent)
        assertEquals("车牌：$plate", pay.findViewById<TextView>(R.id.tv_plate).text.toString())
        assertEquals("收费人员编号：" + UserManager.getPtWorkId(), pay.findViewById<TextView>(R.id.tv_workid).text.toString())
        val bitmap = (pay.findViewById<ImageView>(R.id.qrcode).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        // The amount is 5 + 3 = 8, and the test expects it as a whole number, with no ".0".
        assertTrue(text, text.startsWith("plate:$plate;amount:8;worker:PT"))
        click(pay.findViewById(R.id.close))
        assertTrue(pay.isFinishing)

        // Built without extras; the test only checks that close finishes it.
        val done = launch(OrderPaySuccessActivity::class.java)
        click(done.findViewById(R.id.close))
        assertTrue(done.isFinishing)
    }
}
