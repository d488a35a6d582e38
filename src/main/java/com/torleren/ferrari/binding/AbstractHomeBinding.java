package com.torleren.ferrari.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleren.ferrari.ui.home.HomeViewModel;
import com.torleren.ferrari.ui.view.PageIndicatorContainer;
import com.youth.banner.Banner;

/**
 * Base for the home layout. It keeps the view model and the banner and indicator views; the other
 * view arguments are not stored.
 */
public abstract class AbstractHomeBinding extends ViewDataBinding {

    protected HomeViewModel mViewModel;
    public final Banner bannerView;
    public final PageIndicatorContainer pageIndicator;

    protected AbstractHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Banner bannerView
        , RelativeLayout bannerContainer
        , NestedScrollView homeContainer
        , ImageView ivAd
        , PageIndicatorContainer pageIndicator
        , SwipeRefreshLayout swipeRefresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerView = bannerView;
        this.pageIndicator = pageIndicator;
    }
}
