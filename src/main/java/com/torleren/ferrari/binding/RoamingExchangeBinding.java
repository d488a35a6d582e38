package com.torleren.ferrari.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableParcelable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torleren.domestic.redteago.R;
import com.torleren.ferrari.listener.PositionClickListener;
import com.torleren.ferrari.common.BindingAdaptersKt;
import com.torleren.ferrari.net.service.model.data.DataPlan;
import com.torleren.ferrari.net.service.model.data.UserModel;
import com.torleren.ferrari.ui.roaming.RoamingExchangeViewModel;

/**
 * Binds the roaming exchange layout to a RoamingExchangeViewModel. Both buttons share onItemClick,
 * which tells them apart by the source id given to each PositionClickListener.
 */
public class RoamingExchangeBinding extends BaseRoamingExchangeBinding implements PositionClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final CoordinatorLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final RelativeLayout mboundView6;
    private final Button mboundView7;
    private final View.OnClickListener mCallback82;
    private final Button mboundView9;
    private final View.OnClickListener mCallback83;
    /**
     * Two-way path for etDeviceId: every text edit is pushed into viewModel.getDeviceId(). With no
     * view model or no deviceId field the edit is dropped, so text typed before setViewModel is
     * not stored.
     */
    private InverseBindingListener etDeviceIDandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to the view model
            String etDeviceIDandroidTextGet = TextViewBindingAdapter.getTextString(etDeviceId);
            RoamingExchangeViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<String> viewModelDeviceId = viewModel.getDeviceId();
                if (viewModelDeviceId != null) {
                    viewModelDeviceId.set(etDeviceIDandroidTextGet);
                }
            }
        }
    };
    /**
     * Starts with all bits set. Bits: 0x1 showDeviceId, 0x2 dataPlan, 0x4 user, 0x8 deviceId, 0x10
     * view model replaced, 0x20 full refresh. 64 to 512 record which branch a pass took.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Values are slots in the bindings array and must match the casts in the private
        // constructor; for example slot 15 is cast to the save button.
        sViewsWithIds.put(R.id.shadow_view, 10);
        sViewsWithIds.put(R.id.ivHeader1, 11);
        sViewsWithIds.put(R.id.tvDeviceIDTitle, 12);
        sViewsWithIds.put(R.id.tvDeviceIDStep1, 13);
        sViewsWithIds.put(R.id.tvDeviceIDStep2, 14);
        sViewsWithIds.put(R.id.btnSaveDeviceId, 15);
    }

    public RoamingExchangeBinding(DataBindingComponent bindingComponent, View root) {
        // 16 is the slot count, so indices 0 to 15 are valid.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private RoamingExchangeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed fields, matching the registration slots 0 to 3 used in executeBindings.
        super(bindingComponent, root, 4
                , ((Button) bindings[15])
                , ((EditText) bindings[8])
                , ((ImageView) bindings[11])
                , ((FrameLayout) bindings[10])
                , ((TextView) bindings[13])
                , ((TextView) bindings[14])
                , ((TextView) bindings[12])
                , ((TextView) bindings[5])
                , ((TextView) bindings[3])
                , ((TextView) bindings[4])
        );
        // The tag only served to find the view; it is cleared once the reference is held.
        this.etDeviceId.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (Button) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (Button) bindings[9];
        this.mboundView9.setTag(null);
        this.tvDescription.setTag(null);
        this.tvPlanName.setTag(null);
        this.tvPrice.setTag(null);
        setRootTag(root);
        // listeners
        mCallback82 = new PositionClickListener(this, 1);
        mCallback83 = new PositionClickListener(this, 2);
        // Replaces the initial -1 with just 0x20, which still refreshes everything because every
        // group mask includes 0x20.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((RoamingExchangeViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Flags are read and cleared under the lock, so a change that arrives during this pass
        // sets new bits for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        RoamingExchangeViewModel viewModel = mViewModel;
        int descriptionVisibility = View.VISIBLE;
        int panelVisibility;
        String description;
        String willUsePointsText;
        String exchangePointsText;
        String priceText;
        String name;
        String currentPointsText;
        String deviceIdText;

        // 0x3f is any of the six bits. Each group mask is its field bit plus 0x10 and 0x20; for
        // example 0x31 = 0x20 | 0x10 | 0x1.
        if ((dirtyFlags & 0x3fL) != 0L) {
            // Stays GONE unless the current plan has a description.
            descriptionVisibility = View.GONE;
            long showDeviceIdDirty = dirtyFlags & 0x31L;
            if (showDeviceIdDirty != 0L) {
                ObservableBoolean viewModelShowDeviceId = viewModel != null ? viewModel.getDeviceIdEditable() : null;
                // Moves slot 0 to the current observable, or drops it when null, so later changes
                // reach onFieldChange with id 0.
                updateRegistration(0, viewModelShowDeviceId);

                // A missing view model or field counts as false, which hides the device ID panel.
                boolean showDeviceId = viewModelShowDeviceId != null ? viewModelShowDeviceId.get() : false;
                if (showDeviceIdDirty != 0L) {
                    dirtyFlags |= showDeviceId ? 512L : 256L;
                }
                panelVisibility = showDeviceId ? View.VISIBLE : View.GONE;
            } else {
                panelVisibility = View.VISIBLE;
            }

            long dataPlanDirty = dirtyFlags & 0x32L;
            if (dataPlanDirty != 0L) {
                ObservableField viewModelDataPlan = viewModel != null ? viewModel.getSelectedPlan() : null;
                updateRegistration(1, viewModelDataPlan);

                // With no plan, the texts are null and the price is 0, so both point messages are
                // formatted with 0.
                DataPlan viewModelDataPlanValue = viewModelDataPlan != null ? (DataPlan) viewModelDataPlan.get() : null;
                int price;
                if (viewModelDataPlanValue != null) {
                    name = viewModelDataPlanValue.getName();
                    price = viewModelDataPlanValue.getPrice();
                    description = viewModelDataPlanValue.getDescription();
                } else {
                    description = null;
                    name = null;
                    price = 0;
                }
                // With price 300, tvPrice shows "300" and both format strings receive 300.
                willUsePointsText = mboundView2.getResources().getString(R.string.will_use_n_points, Integer.valueOf(price));
                exchangePointsText = mboundView9.getResources().getString(R.string.exchange_n_points, Integer.valueOf(price));
                priceText = Integer.toString(price);

                boolean hasDescription = description != null;
                if (dataPlanDirty != 0L) {
                    dirtyFlags |= hasDescription ? 128L : 64L;
                }
                if (hasDescription) {
                    descriptionVisibility = View.VISIBLE;
                }
            } else {
                exchangePointsText = null;
                priceText = null;
                willUsePointsText = null;
                description = null;
                name = null;
                descriptionVisibility = View.VISIBLE;
            }

            if ((dirtyFlags & 0x34L) != 0L) {
                ObservableField viewModelUser = viewModel != null ? viewModel.getUserModel() : null;
                updateRegistration(2, viewModelUser);

                UserModel viewModelUserValue = viewModelUser != null ? (UserModel) viewModelUser.get() : null;
                // No user gives 0 current points rather than a null text.
                int points = viewModelUserValue != null ? viewModelUserValue.getPoints() : 0;
                currentPointsText = mboundView1.getResources().getString(R.string.current_points, Integer.valueOf(points));
            } else {
                currentPointsText = null;
            }

            if ((dirtyFlags & 0x38L) != 0L) {
                ObservableField<String> viewModelDeviceId = viewModel != null ? viewModel.getDeviceId() : null;
                updateRegistration(3, viewModelDeviceId);

                deviceIdText = viewModelDeviceId != null ? viewModelDeviceId.get() : null;
            } else {
                deviceIdText = null;
            }
        } else {
            deviceIdText = null;
            exchangePointsText = null;
            priceText = null;
            panelVisibility = View.VISIBLE;
            currentPointsText = null;
            willUsePointsText = null;
            description = null;
            name = null;
        }

        // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so a
        // value echoed back from the inverse listener does not reset the edit.
        if ((dirtyFlags & 0x38L) != 0L) {
            TextViewBindingAdapter.setText(this.etDeviceId, deviceIdText);
        }
        // Listeners are attached only on a full refresh, not on every field change.
        if ((dirtyFlags & 0x20L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.etDeviceId, null, null, null, etDeviceIDandroidTextAttrChanged);
            BindingAdaptersKt.setSafeClickListener(this.mboundView7, mCallback82);
            BindingAdaptersKt.setSafeClickListener(this.mboundView9, mCallback83);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, currentPointsText);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView2, willUsePointsText);
            TextViewBindingAdapter.setText(this.mboundView9, exchangePointsText);
            TextViewBindingAdapter.setText(this.tvDescription, description);
            this.tvDescription.setVisibility(descriptionVisibility);
            TextViewBindingAdapter.setText(this.tvPlanName, name);
            TextViewBindingAdapter.setText(this.tvPrice, priceText);
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            // The panel is visible only while showDeviceId is true.
            this.mboundView6.setVisibility(panelVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs the flags; 0x20 alone is enough to rebind every group.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * The model is stored before the 0x10 bit is set, so the next pass re-registers all four
     * fields against the new model.
     */
    public void setViewModel(RoamingExchangeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true schedules a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelShowDeviceId((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelDataPlan((ObservableParcelable) object, fieldId);
            case 2:
                return onChangeViewModelUser((ObservableParcelable) object, fieldId);
            case 3:
                return onChangeViewModelDeviceId((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelShowDeviceId(ObservableBoolean viewModelShowDeviceId, int fieldId) {
        // Only fieldId 0 marks the field dirty; any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelDataPlan(ObservableParcelable<DataPlan> viewModelDataPlan, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelUser(ObservableParcelable<UserModel> viewModelUser, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelDeviceId(ObservableField<String> viewModelDeviceId, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // 2 is the exchange button (mCallback83 on mboundView9) and 1 is mboundView7
        // (mCallback82). Clicks are ignored while no view model is set.
        switch (sourceId) {
            case 2: {
                RoamingExchangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.checkExchange();
                }
                break;
            }
            case 1: {
                RoamingExchangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.openSettings();
                }
                break;
            }
        }
    }
}
