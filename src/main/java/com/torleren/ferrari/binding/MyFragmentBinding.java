package com.torleren.ferrari.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torleren.ferrari.ui.my.MyViewModel;

/**
 * Abstract binding for the "my" screen. Of the many views passed in, it keeps only loyaltyPlus,
 * tvPhone and tvUserId as fields.
 */
public abstract class MyFragmentBinding extends ViewDataBinding {
    protected MyViewModel viewModel;
    public final LinearLayout loyaltyPlus;
    public final TextView tvPhone;
    public final TextView tvUserId;

    protected MyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, View centerLine, ImageView ivAvator, LinearLayout llOrders, LinearLayout loyaltyPlus, ImageView rightArrow, RelativeLayout rlMyPoints, TextView tvMyPointsTitle, TextView tvOrders, TextView tvPhone, TextView tvRecommend, TextView tvUserId) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loyaltyPlus = loyaltyPlus;
        this.tvPhone = tvPhone;
        this.tvUserId = tvUserId;
    }
}
