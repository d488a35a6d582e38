package com.torleren.ferrari.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableParcelable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleren.domestic.redteago.R;
import com.torleren.ferrari.listener.PositionClickListener;
import com.torleren.ferrari.common.BindingAdaptersKt;
import com.torleren.ferrari.net.service.model.data.BannerModel;
import com.torleren.ferrari.net.service.model.data.DataPlan;
import com.torleren.ferrari.ui.home.HomeViewModel;
import com.torleren.ferrari.ui.view.PageIndicatorContainer;
import com.youth.banner.Banner;

/**
 * Binds the home layout to a HomeViewModel: banner carousel and indicator, the points and roaming
 * items from included layouts, and the card click.
 */
public class HomeBinding extends AbstractHomeBinding implements PositionClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final CoordinatorLayout mboundView0;
    private final LinearLayout mboundView1;
    private final ViewTitleBinding mboundView5;
    private final DataPlanItemBinding mboundView6;
    private final PlanItemBinding mboundView7;
    private final CardView mboundView4;
    private final View.OnClickListener mCallback5;
    /**
     * Bits: 0x1 roamingPlan, 0x2 pointsPlan, 0x4 bannerList, 0x8 view model replaced, 0x10 full
     * refresh. 32 to 256 record branch outcomes.
     */
    private long mDirtyFlags = -1L;

    static {
        // 12 slots. The three layouts included inside slot 1 take slots 5, 6 and 7, and those
        // slots hold their bindings instead of views.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1
                , new String[]{"view_title", "item_points", "item_roaming"}
                , new int[]{5, 6, 7}
                , new int[]{R.layout.view_title, R.layout.item_points, R.layout.item_roaming});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefresh, 8);
        sViewsWithIds.put(R.id.homeContainer, 9);
        sViewsWithIds.put(R.id.bannerContainer, 10);
        sViewsWithIds.put(R.id.ivAd, 11);
    }

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , ((Banner) bindings[2])
                , ((RelativeLayout) bindings[10])
                , ((NestedScrollView) bindings[9])
                , ((ImageView) bindings[11])
                , ((PageIndicatorContainer) bindings[3])
                , ((SwipeRefreshLayout) bindings[8])
        );
        this.bannerView.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (ViewTitleBinding) bindings[5];
        // Each included binding is a separate binding. It is rebound at the end of executeBindings
        // and checked in hasPendingBindings.
        setContainedBinding(mboundView5);
        this.mboundView6 = (DataPlanItemBinding) bindings[6];
        setContainedBinding(mboundView6);
        this.mboundView7 = (PlanItemBinding) bindings[7];
        setContainedBinding(mboundView7);
        this.mboundView4 = (CardView) bindings[4];
        this.mboundView4.setTag(null);
        this.pageIndicator.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending if this binding or any included binding is pending. The children are checked
        // outside this binding's lock.
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        // A full refresh also resets the included bindings, so their static values are applied
        // again.
        mboundView5.invalidateAll();
        mboundView6.invalidateAll();
        mboundView7.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases match the updateRegistration slots: 0 roaming plan, 1 points plan, 2 banner list.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRoamingPlan((ObservableParcelable<DataPlan>) object, fieldId);
            case 2 :
                return onChangeViewModelBannerList((androidx.databinding.ObservableArrayList<BannerModel>) object, fieldId);
            case 1 :
                return onChangeViewModelPointsPlan((ObservableParcelable<DataPlan>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The included bindings get the same owner, so their LiveData bindings update too.
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView5.setLifecycleOwner(lifecycleOwner);
        this.mboundView6.setLifecycleOwner(lifecycleOwner);
        this.mboundView7.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeViewModelRoamingPlan(ObservableParcelable<DataPlan> viewModelRoamingPlan, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((HomeViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(HomeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    private boolean onChangeViewModelPointsPlan(ObservableParcelable<DataPlan> viewModelPointsPlan, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelBannerList(androidx.databinding.ObservableArrayList<BannerModel> viewModelBannerList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        HomeViewModel viewModel = mViewModel;
        int pageIndicatorVisibility = View.VISIBLE;
        DataPlan viewModelPointsPlanValue;
        androidx.databinding.ObservableArrayList<BannerModel> viewModelBannerList;
        DataPlan viewModelRoamingPlanValue;
        int pointsItemVisibility;

        // Group masks: 0x19 roaming, 0x1a points, 0x1c banners. Each adds 0x8 and 0x10 to its own
        // bit.
        if ((dirtyFlags & 0x1fL) != 0L) {
            if ((dirtyFlags & 0x19L) != 0L) {
                ObservableField viewModelRoamingPlan = viewModel != null ? viewModel.getDefaultPlan() : null;
                updateRegistration(0, viewModelRoamingPlan);

                viewModelRoamingPlanValue = viewModelRoamingPlan != null ? (DataPlan) viewModelRoamingPlan.get() : null;
            } else {
                viewModelRoamingPlanValue = null;
            }

            long pointsPlanDirty = dirtyFlags & 0x1aL;
            if (pointsPlanDirty != 0L) {
                ObservableField viewModelPointsPlan = viewModel != null ? viewModel.getFeaturedPlan() : null;
                updateRegistration(1, viewModelPointsPlan);

                viewModelPointsPlanValue = viewModelPointsPlan != null ? (DataPlan) viewModelPointsPlan.get() : null;

                // A missing points plan hides the whole points item.
                boolean noPointsPlan = viewModelPointsPlanValue == null;
                if (pointsPlanDirty != 0L) {
                    dirtyFlags |= noPointsPlan ? 64L : 32L;
                }
                // viewModel.pointsPlan.value == null ? View.GONE : View.VISIBLE
                pointsItemVisibility = noPointsPlan ? View.GONE : View.VISIBLE;
            } else {
                viewModelPointsPlanValue = null;
                pointsItemVisibility = View.VISIBLE;
            }

            long bannerListDirty = dirtyFlags & 0x1cL;
            if (bannerListDirty != 0L) {
                viewModelBannerList = viewModel != null ? viewModel.getBanners() : null;
                updateRegistration(2, viewModelBannerList);

                // A null list counts as size 0. With 3 banners the indicator is shown; with none
                // it is GONE.
                boolean hasBanners = (viewModelBannerList != null ? viewModelBannerList.size() : 0) > 0;
                if (bannerListDirty != 0L) {
                    dirtyFlags |= hasBanners ? 256L : 128L;
                }
                // viewModel.bannerList.size > 0 ? View.VISIBLE : View.GONE
                if (!hasBanners) {
                    pageIndicatorVisibility = View.GONE;
                }
            } else {
                viewModelBannerList = null;
            }
        } else {
            viewModelBannerList = null;
            pointsItemVisibility = View.VISIBLE;
            viewModelRoamingPlanValue = null;
            viewModelPointsPlanValue = null;
        }

        if ((dirtyFlags & 0x1cL) != 0L) {
            // When no view model is set, a null list is passed to both adapters.
            BindingAdaptersKt.setBannerList(this.bannerView, viewModelBannerList);
            this.pageIndicator.setVisibility(pageIndicatorVisibility);
            BindingAdaptersKt.setBannerList(this.pageIndicator, viewModelBannerList);
        }
        if ((dirtyFlags & 0x10L) != 0L) {
            // The title, title drawable and card click are fixed values, applied only on a full
            // refresh.
            this.mboundView5.setTitleBar(ViewDataBinding.getDrawableFromResource(getRoot(), R.drawable.points_title_bar));
            this.mboundView5.setTitleName(getRoot().getResources().getString(R.string.welfare_wall));
            BindingAdaptersKt.setSafeClickListener(this.mboundView4, mCallback5);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            this.mboundView6.getRoot().setVisibility(pointsItemVisibility);
            this.mboundView6.setDataPlan(viewModelPointsPlanValue);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            this.mboundView7.setPlan(viewModelRoamingPlanValue);
        }
        // The included bindings run after their variables were set above, so they show the new
        // values in this same pass.
        ViewDataBinding.executeBindingsOn(mboundView5);
        ViewDataBinding.executeBindingsOn(mboundView6);
        ViewDataBinding.executeBindingsOn(mboundView7);
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // There is only one click source. The click is ignored while no view model is set.
        HomeViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.loadUserId();
        }
    }
}
