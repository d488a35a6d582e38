/*
 * Binds MyViewModel to the "my" screen: the user's phone, id and points, plus five included option
 * rows that each get an icon, title, index, divider flag and the same view model. setViewModel
 * marks bit 1 and asks for a rebind. executeBindings then registers the view model's observable
 * user at local field 0, so later user changes come back through onFieldChange and set bit 0.
 * Every pass ends by running the five child bindings, and invalidateAll, hasPendingBindings and
 * setLifecycleOwner also reach those children. The one click listener, on loyaltyPlus, leads to
 * onItemClick and shareUser.
 */
package com.torleren.ferrari.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableParcelable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.torleren.domestic.redteago.R;
import com.torleren.ferrari.common.BindingAdaptersKt;
import com.torleren.ferrari.listener.PositionClickListener;
import com.torleren.ferrari.net.service.model.data.UserModel;
import com.torleren.ferrari.ui.my.MyViewModel;

public class MyFragmentBindingImpl extends MyFragmentBinding implements PositionClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // bit 0: user field, bit 1: view model, bit 2: static values
    private long mDirtyFlags;
    private final CoordinatorLayout rootLayout;
    private final LinearLayout contentLayout;
    private final MyOptionItemBinding optionHelp;
    private final MyOptionItemBinding optionService;
    private final MyOptionItemBinding optionFeedback;
    private final MyOptionItemBinding optionVersion;
    private final MyOptionItemBinding optionExchange;
    private final TextView tvPoints;
    private final View.OnClickListener clickListener;

    public MyFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nineteen slots: 0 to 5 are the views whose tags are cleared below, 6 to 10 are the
        // included option layouts listed in sIncludes, and 11 to 18 are views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private MyFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observable, the user, which is registered at
        // local field 0.
        super(bindingComponent, root, 1, (View) bindings[12], (ImageView) bindings[11], (LinearLayout) bindings[13], (LinearLayout) bindings[4], (ImageView) bindings[18], (RelativeLayout) bindings[16], (TextView) bindings[17], (TextView) bindings[14], (TextView) bindings[2], (TextView) bindings[15], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        this.loyaltyPlus.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.optionHelp = (MyOptionItemBinding) bindings[6];
        // setContainedBinding links each included binding to this one, so a rebind request from a
        // row goes through this parent binding.
        this.setContainedBinding(this.optionHelp);
        this.optionService = (MyOptionItemBinding) bindings[7];
        this.setContainedBinding(this.optionService);
        this.optionFeedback = (MyOptionItemBinding) bindings[8];
        this.setContainedBinding(this.optionFeedback);
        this.optionVersion = (MyOptionItemBinding) bindings[9];
        this.setContainedBinding(this.optionVersion);
        this.optionExchange = (MyOptionItemBinding) bindings[10];
        this.setContainedBinding(this.optionExchange);
        this.tvPoints = (TextView) bindings[5];
        this.tvPoints.setTag(null);
        this.tvPhone.setTag(null);
        this.tvUserId.setTag(null);
        this.setRootTag(root);
        // Source id 1 is the only source id this binding creates, so onItemClick never needs to
        // check it.
        this.clickListener = new PositionClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // There is pending work if this binding or any of the five included rows still has dirty
        // flags; the checks stop at the first hit.
        if (this.optionHelp.hasPendingBindings()) {
            return true;
        } else if (this.optionService.hasPendingBindings()) {
            return true;
        } else if (this.optionFeedback.hasPendingBindings()) {
            return true;
        } else if (this.optionVersion.hasPendingBindings()) {
            return true;
        } else {
            return this.optionExchange.hasPendingBindings();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with only bit 2, the static values. The next pass still runs
            // every block, since 4 falls inside the masks 7, 4 and 6.
            this.mDirtyFlags = 4;
        }
        // Each row is invalidated too, so all five rows also rebind in full on the next pass.
        this.optionHelp.invalidateAll();
        this.optionService.invalidateAll();
        this.optionFeedback.invalidateAll();
        this.optionVersion.invalidateAll();
        this.optionExchange.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeUser((ObservableParcelable) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeUser(ObservableParcelable<UserModel> user, int fieldId) {
        // Only field id 0 marks the user dirty; any other id is ignored and reported as no change.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is passed to every included row, so the rows use the same lifecycle owner as
        // this screen.
        super.setLifecycleOwner(lifecycleOwner);
        this.optionHelp.setLifecycleOwner(lifecycleOwner);
        this.optionService.setLifecycleOwner(lifecycleOwner);
        this.optionFeedback.setLifecycleOwner(lifecycleOwner);
        this.optionVersion.setLifecycleOwner(lifecycleOwner);
        this.optionExchange.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the view model; other ids return false.
        if (4 == variableId) {
            this.setViewModel((MyViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(MyViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Property id 4 matches the variable id handled in setVariable.
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MyViewModel viewModel = this.viewModel;
        String yourPointsText = null;
        String phoneText = null;
        String userIdText = null;
        // This block runs for any of bits 0 to 2, so a new view model, a changed user or a full
        // invalidation all refresh the texts.
        if ((7 & dirtyFlags) != 0) {
            ObservableParcelable<UserModel> user = viewModel != null ? viewModel.getUser() : null;
            // Registering on every pass moves the listener to the current view model's user, or
            // drops it when user is null.
            this.updateRegistration(0, user);
            UserModel userModel = user != null ? user.get() : null;
            int id = 0;
            int points = 0;
            // Without a user, phone stays null and id and points stay 0. tvPoints then shows "0",
            // and the id line is the id_prefix format filled with 0.
            if (userModel != null) {
                phoneText = userModel.getTelephone();
                points = userModel.getPoints();
                id = userModel.getId();
            }

            yourPointsText = Integer.toString(points);
            userIdText = this.tvUserId.getResources().getString(R.string.id_prefix, id);
        }

        // This block runs only on bit 2. The click listener and each row's fixed icon, title,
        // position index and divider are set once per full invalidation, not on each data change.
        if ((4 & dirtyFlags) != 0L) {
            BindingAdaptersKt.setSafeClickListener(this.loyaltyPlus, this.clickListener);
            this.optionHelp.setIcon(ViewDataBinding.getDrawableFromResource(this.getRoot(), R.drawable.help));
            this.optionHelp.setIndex(0);
            this.optionHelp.setShowDivider(true);
            this.optionHelp.setTitle(this.getRoot().getResources().getString(R.string.help_center));
            this.optionService.setIcon(ViewDataBinding.getDrawableFromResource(this.getRoot(), R.drawable.custom_service));
            this.optionService.setIndex(1);
            this.optionService.setShowDivider(true);
            this.optionService.setTitle(this.getRoot().getResources().getString(R.string.online_cs));
            this.optionFeedback.setIcon(ViewDataBinding.getDrawableFromResource(this.getRoot(), R.drawable.feedback));
            this.optionFeedback.setIndex(2);
            this.optionFeedback.setShowDivider(true);
            this.optionFeedback.setTitle(this.getRoot().getResources().getString(R.string.feedback));
            this.optionVersion.setIcon(ViewDataBinding.getDrawableFromResource(this.getRoot(), R.drawable.version));
            this.optionVersion.setIndex(3);
            this.optionVersion.setShowDivider(true);
            this.optionVersion.setTitle(this.getRoot().getResources().getString(R.string.version_info));
            this.optionExchange.setIcon(ViewDataBinding.getDrawableFromResource(this.getRoot(), R.drawable.exchange_account));
            this.optionExchange.setIndex(4);
            // The last row, index 4, is the only one without a divider.
            this.optionExchange.setShowDivider(false);
            this.optionExchange.setTitle(this.getRoot().getResources().getString(R.string.exchange_account));
        }

        // Bit 1 or bit 2 passes the current view model, which may be null, to each row.
        if ((dirtyFlags & 6L) != 0L) {
            this.optionHelp.setViewModel(viewModel);
            this.optionService.setViewModel(viewModel);
            this.optionFeedback.setViewModel(viewModel);
            this.optionVersion.setViewModel(viewModel);
            this.optionExchange.setViewModel(viewModel);
        }

        if ((7 & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvPoints, yourPointsText);
            BindingAdaptersKt.setMaskedText(this.tvPhone, phoneText);
            TextViewBindingAdapter.setText(this.tvUserId, userIdText);
        }

        // Each included row runs its own pending bindings right after the parent, so the values
        // set above reach the row views in the same pass.
        ViewDataBinding.executeBindingsOn(this.optionHelp);
        ViewDataBinding.executeBindingsOn(this.optionService);
        ViewDataBinding.executeBindingsOn(this.optionFeedback);
        ViewDataBinding.executeBindingsOn(this.optionVersion);
        ViewDataBinding.executeBindingsOn(this.optionExchange);
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // With no view model set, the click is dropped.
        MyViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.shareUser();
        }

    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // Index 1, contentLayout, holds five view_my_option includes, which mapBindings puts in
        // slots 6 to 10.
        sIncludes.setIncludes(1, new String[]{"view_my_option", "view_my_option", "view_my_option", "view_my_option", "view_my_option"}, new int[]{6, 7, 8, 9, 10}, new int[]{R.layout.view_my_option, R.layout.view_my_option, R.layout.view_my_option, R.layout.view_my_option, R.layout.view_my_option});
        sViewsWithIds = new SparseIntArray();
        // Slots 11 to 18 are found by view id and passed to the base constructor, which keeps none
        // of them.
        sViewsWithIds.put(R.id.centerLine, 12);
        sViewsWithIds.put(R.id.ivAvator, 11);
        sViewsWithIds.put(R.id.llOrders, 13);
        sViewsWithIds.put(R.id.tvOrders, 14);
        sViewsWithIds.put(R.id.tvRecommend, 15);
        sViewsWithIds.put(R.id.rlMyPoints, 16);
        sViewsWithIds.put(R.id.tvMyPointsTitle, 17);
        sViewsWithIds.put(R.id.right_arrow, 18);
    }
}
