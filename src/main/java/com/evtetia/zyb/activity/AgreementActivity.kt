/*
 * Shows a web page whose URL arrives as an intent extra, with JavaScript, DOM storage and
 * cache-first loading. The WebViewClient shows the progress indicator while each page loads and
 * hides it when loading ends. Back steps through the WebView history. Once the history is
 * exhausted, the activity detaches the client, wipes history, form data, cache and two WebView
 * databases, then finishes.
 */
package com.evtetia.zyb.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evtetia.base.Config
import com.evtetia.zyb.R
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.widget.CustomWebView
import io.reactivex.disposables.Disposable

class AgreementActivity:BaseActivity(){
    private val webView by lazy { findViewById<CustomWebView>(R.id.webView) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.javaScriptEnabled = true
        // This later assignment overrides the true set above, so file access ends up disabled.
        webView.settings.allowFileAccess = false
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.databaseEnabled = true
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.setGeolocationEnabled(true)
        // Uses a cached copy whenever one exists, even if expired, and goes to the network only
        // otherwise.
        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        // The webViewClient property below is initialized at construction, so it is already set
        // here.
        webView.setWebViewClient(webViewClient)
        webView.settings.savePassword = false

        webView.loadUrl(intent.getStringExtra(Config.EXTRA_URL))
    }

    private var disposable : Disposable? = null
    private var awaitTime = 0
    private var isAgree = false
    private var isScrollBottom = false

    companion object {

        /**
         * The only shown way to pass the page URL under the Config.EXTRA_URL key read in onCreate.
         */
        fun startActivity(mContext: Context, url: String) {
            val intent = Intent(mContext, AgreementActivity::class.java)
            intent.putExtra(Config.EXTRA_URL, url)
            mContext.startActivity(intent)
        }
    }


    private fun clearCache() {
        webView.clearHistory()
        webView.clearFormData()
        webView.clearCache(true)
        selfContext.deleteDatabase("webview.db")
        selfContext.deleteDatabase("webviewCache.db")
    }

    /**
     * 页面加载时显示进度，加载完成后隐藏.
     */
    var webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showProgress(true)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            showProgress(false)
        }
    }

    /**
     * The client is detached first so teardown no longer toggles progress.
     */
    private fun exit() {
        webView.setWebViewClient(null)

        clearCache()
        finish()
    }

    /**
     * Back never calls super; closing happens only through exit's finish once WebView history is
     * exhausted.
     */
    override fun onBackPressed() {
        backPressed()
    }

    fun backPressed() {
        showProgress(false)
        if (webView.canGoBack()) {
            webView.goBack() // goBack()表示返回WebView的上一页面
        } else {
            exit()
        }
    }
}
