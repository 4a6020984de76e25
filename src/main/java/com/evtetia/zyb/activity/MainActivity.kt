/*
 * Hosts the main screen: a BottomNavigationView bound to the nav_host_fragment NavController, a
 * storage-permission request on start, and the same two-press exit as the login screen. A
 * UserEvent.Login delivered through EventBus switches the bottom bar back to its first tab. Each
 * back press also posts a BackEvent before the exit check.
 */
package com.evtetia.zyb.activity

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.BaseApplication
import com.evtetia.zyb.event.BackEvent
import com.evtetia.zyb.event.UserEvent
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    private var subscribe: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The NavController is looked up first because setupWithNavController ties the bottom bar
        // selection to the destination it shows.
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        NavigationUI.setupWithNavController(findViewById<BottomNavigationView>(R.id.nav_view), navController)
        hideTitleBar()
        initPermission()
    }

    private fun initPermission() {
        val rxPermissions = RxPermissions(this)
        // Requests read and write access to external storage; the empty subscriber ignores the
        // result, so the screen behaves the same whether access is granted or denied.
        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe {}
    }

    /**
     * 退出标记
     */
    private var exitTime: Long = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: UserEvent.Login) {
        // Selects the first menu item after a 100 ms delay on the main thread; through the
        // NavigationUI binding this navigates to that tab's destination.
        Handler().postDelayed({
            findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId =
                findViewById<BottomNavigationView>(R.id.nav_view).menu.getItem(0).itemId
        }, 100)
    }

    override fun onBackPressed() {
        onHomeAsUpClick()
    }

    private fun onHomeAsUpClick() {
        // Posted on every back press, before and regardless of the exit decision, so subscribers
        // also see presses that only show the prompt.
        EventBus.getDefault().post(BackEvent())
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(
                applicationContext,
                "再按一次退出" + resources.getString(R.string.app_name),
                Toast.LENGTH_SHORT
            ).show()
            exitTime = System.currentTimeMillis()
        } else {
            moveTaskToBack(true)
            BaseApplication.getInstance().exitApp()
            Handler().postDelayed({ System.exit(0) }, 200L)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        subscribe?.dispose()
        // Cancels pending version-check tasks so none keep running after this activity is
        // destroyed.
        AllenVersionChecker.getInstance().cancelAllMission()
    }
}
