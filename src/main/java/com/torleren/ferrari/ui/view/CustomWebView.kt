package com.torleren.ferrari.ui.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView set up through chained with… calls. Pages open inside the view, and each page title is
 * passed to the title receiver.
 */
class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    private var titleReceiver: WebViewTitleReceiver? = null

    fun withWebChromeClient(): CustomWebView {
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                titleReceiver?.onReceivedTitle(title)
            }
        }
        return this
    }

    fun withWebViewClient(): CustomWebView {
        // A WebViewClient that does not override loading keeps links inside this view.
        webViewClient = WebViewClient()
        return this
    }

    fun withJavaScriptEnabled(enabled: Boolean): CustomWebView {
        settings.javaScriptEnabled = enabled
        return this
    }

    fun withWebViewTitleReceiver(receiver: WebViewTitleReceiver): CustomWebView {
        titleReceiver = receiver
        return this
    }

    interface WebViewTitleReceiver {
        fun onReceivedTitle(title: String?)
    }
}
