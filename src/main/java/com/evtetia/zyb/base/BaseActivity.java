/*
 * Base screen that is registered with EventBus from onCreate to onDestroy, reports every touch to
 * ActiveManager, and offers helpers for toasts, navigation, the API, status-bar styling and a
 * loading dialog. setContentView calls initView right after inflating, so subclasses can look up
 * their views there. updateTitleBar builds a right-hand TextView and invalidates the menu;
 * onCreateOptionsMenu then places that view in the action bar, and the up arrow it enables is
 * routed to onBackPressed.
 */
package com.evtetia.zyb.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.evtetia.zyb.event.BaseEvent;
import com.evtetia.zyb.http.ApiService;
import com.evtetia.zyb.http.RxHttp;
import com.evtetia.zyb.interfaces.ToolbarCallBackInterface;
import com.evtetia.zyb.manager.ActiveManager;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Parent of every screen: title bar helpers, toasts, a progress dialog, EventBus registration and
 * the idle clock.
 */
public class BaseActivity extends RxAppCompatActivity {
    /**
     * Created on the first showProgress(true) and reused by later calls.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until updateTitleBar runs; until then the menu gets no right-hand item.
     */
    private TextView rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onEvent carries @Subscribe, so every subclass has a subscriber method and
        // registration succeeds.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Closes any open loading dialog before the window goes away.
        showProgress(false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // initView runs after the layout exists, so overrides can find their views.
        initView();
    }

    /**
     * Runs once the content view is set.
     */
    protected void initView() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch, including ones a child view consumes, counts as activity for the idle clock
        // before normal dispatch.
        ActiveManager.getInstance().active();
        return super.dispatchTouchEvent(ev);
    }

    public Context getSelfContext() {
        return this;
    }

    public ApiService getApi() {
        return RxHttp.INSTANCE.getApi();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts clazz with no extras.
     */
    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void hideTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void setTransparentActionBar() {
        // Each call re-applies ImmersionBar settings on this activity.
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    public void setTransparentType(boolean darkFont) {
        ImmersionBar.with(this).statusBarDarkFont(darkFont).init();
    }

    /**
     * Title with a back arrow, and on the right a text of textSize sp (with iconRes before it when
     * not 0) that calls the callback.
     */
    public void updateTitleBar(String title, String right, int textSize, int iconRes, ToolbarCallBackInterface callBack) {
        // A later call replaces the right view; callBack must not be null, since the click always
        // calls it.
        setTitle(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        rightText = new TextView(this);
        rightText.setText(right);
        // textSize is read in scale-independent pixels.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // iconRes 0 leaves the text without a left icon.
        rightText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // This padding is in raw pixels, not dp.
        rightText.setPadding(0, 0, 32, 0);
        rightText.setOnClickListener(v -> callBack.rightTextClickCallBack());
        // Rebuilds the menu so onCreateOptionsMenu adds the new right view.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (rightText != null) {
            // The item's title is the right text, but the TextView set as its action view is what
            // shows and takes the clicks.
            menu.add(rightText.getText()).setActionView(rightText).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in updateTitleBar arrives as android.R.id.home and acts like the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * true creates the dialog once and shows it unless the activity is finishing; false only
     * dismisses a dialog that already exists.
     */
    public void showProgress(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("加载中...");
            }
            // A finishing activity gets no dialog, so none is attached to a closing window.
            if (!isFinishing()) {
                progressDialog.show();
            }
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Empty default; subclasses override it to react to posted BaseEvent objects.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
    }
}
