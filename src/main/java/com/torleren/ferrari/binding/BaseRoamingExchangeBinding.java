package com.torleren.ferrari.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torleren.ferrari.ui.roaming.RoamingExchangeViewModel;

/**
 * Base for the roaming exchange layout. It keeps the view model, the device id field and the plan
 * texts; the other view arguments are not stored.
 */
public abstract class BaseRoamingExchangeBinding extends ViewDataBinding {

    protected RoamingExchangeViewModel mViewModel;
    public final EditText etDeviceId;
    public final TextView tvDescription;
    public final TextView tvPlanName;
    public final TextView tvPrice;

    protected BaseRoamingExchangeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnSaveDeviceId
        , EditText etDeviceId
        , ImageView ivHeader1
        , FrameLayout shadowView
        , TextView tvDeviceIDStep1
        , TextView tvDeviceIDStep2
        , TextView tvDeviceIDTitle
        , TextView tvDescription
        , TextView tvPlanName
        , TextView tvPrice
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etDeviceId = etDeviceId;
        this.tvDescription = tvDescription;
        this.tvPlanName = tvPlanName;
        this.tvPrice = tvPrice;
    }
}
