package com.torleren.ferrari.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torleren.ferrari.ui.points.PointsViewModel;

/**
 * Abstract binding for the points screen. It keeps the two buttons and tvTitle as fields;
 * imgInvite, tvInviteRule, tvInviteTitle and tvRewardSubTitle are accepted but not stored.
 */
public abstract class PointsFragmentBinding extends ViewDataBinding {
    protected PointsViewModel viewModel;
    public final Button btnFirst;
    public final Button btnSecond;
    public final TextView tvTitle;

    protected PointsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnFirst, Button btnSecond, ImageView imgInvite, TextView tvTitle, TextView tvInviteRule, TextView tvInviteTitle, TextView tvRewardSubTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFirst = btnFirst;
        this.btnSecond = btnSecond;
        this.tvTitle = tvTitle;
    }
}
