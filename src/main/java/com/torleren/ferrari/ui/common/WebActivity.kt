/*
 * Hosts a CustomWebView that loads the URL passed as the "url" extra and copies each page title
 * into the toolbar. The back key steps through web history before it closes the screen. The
 * WebPresenter view model is created once, cached in a field and bound back to this activity
 * through setView.
 */
package com.torleren.ferrari.ui.common

import android.os.Bundle
import android.view.KeyEvent

import com.torleren.domestic.redteago.R
import com.torleren.ferrari.R.id
import com.torleren.ferrari.binding.AbstractWebViewBinding
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.ui.base.BaseMVVMActivity
import com.torleren.ferrari.ui.view.CustomWebView

class WebActivity : BaseMVVMActivity<AbstractWebViewBinding, WebPresenter>(), WebActivityView {


    /**
     * Cached so that repeated createViewModel calls return the same presenter.
     */
    private var presenter: WebPresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_webview

    override fun shouldCheckPermissions(): Boolean = false

    override fun showError(throwable: ErrorResult) {
    }

    override fun getBindingVariableId(): Int = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")

        findViewById<CustomWebView>(id.webView)
                .withWebChromeClient()
                .withWebViewClient()
                .withJavaScriptEnabled(true)
                .withWebViewTitleReceiver(object : CustomWebView.WebViewTitleReceiver {
                    override fun onReceivedTitle(title: String?) {
                        // A null title sets an empty toolbar title, so the previous page's title
                        // does not remain.
                        setToolbarTitle(title ?: "")
                    }
                })

        findViewById<CustomWebView>(id.webView).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // Goes back through page history first and closes the activity only when there is
                // nothing left to go back to; returning true marks the event as consumed.
                if (findViewById<CustomWebView>(id.webView).canGoBack()) {
                    findViewById<CustomWebView>(id.webView).goBack()
                } else {
                    finish()
                }

                true
            } else {
                false
            }
        }
        findViewById<CustomWebView>(id.webView).loadUrl(url)

    }

    override fun createViewModel(): WebPresenter {
        if (presenter == null) {
            presenter = WebPresenter()
        }
        // setView runs on every call, so the cached presenter always points at this activity
        // instance.
        presenter!!.setView(this)
        return presenter!!
    }
}
