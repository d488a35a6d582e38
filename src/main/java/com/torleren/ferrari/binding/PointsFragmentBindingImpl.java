/*
 * Copies a PointsViewModel onto the points screen: whether the reward-ad hint and card are shown,
 * the title and plus-points text built from two point amounts, and three click handlers.
 * setViewModel sets bit 1 and schedules a rebind. executeBindings registers the view model's
 * ObservableBoolean at local field 0, so a flip of that flag sets bit 0 through onFieldChange and
 * rebinds only the visibility. The point texts depend on bits 1 and 2, and the listeners on bit 2
 * alone.
 */
package com.torleren.ferrari.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torleren.domestic.redteago.R;
import com.torleren.ferrari.common.BindingAdaptersKt;
import com.torleren.ferrari.listener.PositionClickListener;
import com.torleren.ferrari.ui.points.PointsViewModel;

/**
 * Binds PointsViewModel's reward-ad flag and point amounts to this screen. Three click listeners
 * are told apart in onItemClick by their source id.
 */
public class PointsFragmentBindingImpl extends PointsFragmentBinding implements PositionClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    // bit 0: reward ad flag, bit 1: view model, bit 2: static values
    private long mDirtyFlags;
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView tvInviteHint;
    private final CardView cardReward;
    private final TextView tvPlusPoints;
    private final View.OnClickListener inviteClickListener;
    private final View.OnClickListener rewardAdClickListener;
    private final View.OnClickListener shareClickListener;

    public PointsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots; 8 to 11 come from the ids in sViewsWithIds and are passed to the base
        // constructor without being kept.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private PointsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (Button) bindings[3], (Button) bindings[6], (ImageView) bindings[9], (TextView) bindings[2], (TextView) bindings[8], (TextView) bindings[10], (TextView) bindings[11]);
        this.mDirtyFlags = -1;
        this.btnFirst.setTag(null);
        this.btnSecond.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvInviteHint = (TextView) bindings[4];
        this.tvInviteHint.setTag(null);
        this.cardReward = (CardView) bindings[5];
        this.cardReward.setTag(null);
        this.tvPlusPoints = (TextView) bindings[7];
        this.tvPlusPoints.setTag(null);
        this.tvTitle.setTag(null);
        this.setRootTag(root);
        // Source ids 1 to 3 must match the cases in onItemClick.
        this.inviteClickListener = new PositionClickListener(this, 2);
        this.rewardAdClickListener = new PositionClickListener(this, 3);
        this.shareClickListener = new PositionClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all flags, including the -1 set in the constructor, with bit 2, so the
            // first pass also attaches the click listeners.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelShowRewardAdFlag((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelShowRewardAdFlag(ObservableBoolean viewModelShowRewardAdFlag, int fieldId) {
        // Only field id 0 marks the flag dirty.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the view model; other ids are refused with false.
        if (4 == variableId) {
            this.setViewModel((PointsViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(PointsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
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
        PointsViewModel viewModel = this.viewModel;
        boolean showRewardAdFlagGet = false;
        int showRewardAdFlagVisibility = 0;
        String titleText = null;
        String plusHintText = null;
        if ((7 & dirtyFlags) != 0) {
            ObservableBoolean showRewardAdFlag = viewModel != null ? viewModel.getShowRewardAdFlag() : null;
            // The flag is registered again on each pass, so only the current view model's flag is
            // watched; a null flag removes the watch.
            this.updateRegistration(0, showRewardAdFlag);
            showRewardAdFlagGet = showRewardAdFlag != null ? showRewardAdFlag.get() : false;
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= showRewardAdFlagGet ? 16L : 8L;
            }

            // A missing view model or flag counts as false.
            showRewardAdFlagVisibility = showRewardAdFlagGet ? View.VISIBLE : View.GONE;
        }

        int perShare = 0;
        // The point texts skip a pass where only bit 0 is set, since only the flag changed then.
        if ((dirtyFlags & 6L) != 0) {
            int perAd = 0;
            if (viewModel != null) {
                perAd = viewModel.getPointsPerAd();
                perShare = viewModel.getPointsPerShare();
            }

            // The title takes perAd and the plus hint takes perShare. With no view model both are
            // formatted with 0, for example success_invite filled with 0.
            titleText = this.tvTitle.getResources().getString(R.string.success_invite, perAd);
            plusHintText = this.tvPlusPoints.getResources().getString(R.string.plus_points, perShare);
        }

        // Listeners are attached only on a full invalidation. A new view model needs none, because
        // onItemClick reads this.viewModel at click time.
        if ((dirtyFlags & 4L) != 0L) {
            BindingAdaptersKt.setSafeClickListener(this.btnFirst, this.inviteClickListener);
            BindingAdaptersKt.setSafeClickListener(this.btnSecond, this.rewardAdClickListener);
            BindingAdaptersKt.setSafeClickListener(this.mboundView1, this.shareClickListener);
        }

        if ((dirtyFlags & 7L) != 0L) {
            // The hint and the card always share one visibility: VISIBLE when the flag is true,
            // otherwise GONE.
            this.tvInviteHint.setVisibility(showRewardAdFlagVisibility);
            this.cardReward.setVisibility(showRewardAdFlagVisibility);
        }

        if ((dirtyFlags & 6L) != 0L) {
            TextViewBindingAdapter.setText(this.tvPlusPoints, plusHintText);
            TextViewBindingAdapter.setText(this.tvTitle, titleText);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        PointsViewModel viewModel;
        switch (sourceId) {
            // Ids 1 and 2, the image and btnFirst, both call shareInvite. Unknown ids and a null
            // view model do nothing.
            case 1: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.shareInvite();
                }
                break;
            }
            case 2: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.shareInvite();
                }
                break;
            }
            case 3: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    // Source id 3 is the btnSecond listener.
                    viewModel.requestRewardAd();
                }
            }
        }

    }

    static {
        // These views are found by id only and get no expressions here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvInviteRule, 8);
        sViewsWithIds.put(R.id.imgInvite, 9);
        sViewsWithIds.put(R.id.tvInviteTitle, 10);
        sViewsWithIds.put(R.id.tvRewardSubTitle, 11);
    }
}
