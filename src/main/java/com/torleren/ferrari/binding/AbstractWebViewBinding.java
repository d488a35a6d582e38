package com.torleren.ferrari.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.torleren.ferrari.ui.view.CustomWebView;

/**
 * Base for the web view layout. It passes only the field count on to ViewDataBinding.
 */
public abstract class AbstractWebViewBinding extends ViewDataBinding {

    protected AbstractWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomWebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
