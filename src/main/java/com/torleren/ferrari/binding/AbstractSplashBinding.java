package com.torleren.ferrari.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torleren.ferrari.ui.splash.SplashViewModel;

/**
 * Base for the splash binding. It holds the view model and exposes the countdown and action views
 * to callers.
 */
public abstract class AbstractSplashBinding extends ViewDataBinding {

    protected SplashViewModel mViewModel;
    public final TextView actionButton;
    public final TextView countdownText;

    protected AbstractSplashBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView actionButton
        , TextView countdownText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.countdownText = countdownText;
    }
}
