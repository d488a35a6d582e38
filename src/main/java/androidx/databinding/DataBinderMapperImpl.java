package androidx.databinding;

import android.view.View;

import com.torleren.domestic.redteago.R;
import com.torleren.ferrari.binding.ActivityMainBinding;
import com.torleren.ferrari.binding.DataPlanItemBindingImpl;
import com.torleren.ferrari.binding.HomeBinding;
import com.torleren.ferrari.binding.LoginBinding;
import com.torleren.ferrari.binding.MyFragmentBindingImpl;
import com.torleren.ferrari.binding.MyOptionItemBindingImpl;
import com.torleren.ferrari.binding.OrderItemBindingImpl;
import com.torleren.ferrari.binding.PlanItemBindingImpl;
import com.torleren.ferrari.binding.PointsDetailActivityBinding;
import com.torleren.ferrari.binding.PointsFragmentBindingImpl;
import com.torleren.ferrari.binding.RoamingExchangeBinding;
import com.torleren.ferrari.binding.RoamingFragmentBindingImpl;
import com.torleren.ferrari.binding.SplashBinding;
import com.torleren.ferrari.binding.ViewTitleBindingImpl;
import com.torleren.ferrari.binding.WebViewBinding;

/**
 * The app's map from a data-bound layout to its binding class. Unknown layouts give null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_login && isTagged(view, "activity_login")) return new LoginBinding(component, view);
        if (layoutId == R.layout.activity_main && isTagged(view, "activity_main")) return new ActivityMainBinding(component, view);
        if (layoutId == R.layout.activity_points_detail && isTagged(view, "activity_points_detail")) return new PointsDetailActivityBinding(component, view);
        if (layoutId == R.layout.activity_roaming_exchange && isTagged(view, "activity_roaming_exchange")) return new RoamingExchangeBinding(component, view);
        if (layoutId == R.layout.activity_splash && isTagged(view, "activity_splash")) return new SplashBinding(component, view);
        if (layoutId == R.layout.activity_webview && isTagged(view, "activity_webview")) return new WebViewBinding(component, view);
        if (layoutId == R.layout.fragment_home && isTagged(view, "fragment_home")) return new HomeBinding(component, view);
        if (layoutId == R.layout.fragment_my && isTagged(view, "fragment_my")) return new MyFragmentBindingImpl(component, view);
        if (layoutId == R.layout.fragment_points && isTagged(view, "fragment_points")) return new PointsFragmentBindingImpl(component, view);
        if (layoutId == R.layout.fragment_roaming && isTagged(view, "fragment_roaming")) return new RoamingFragmentBindingImpl(component, view);
        if (layoutId == R.layout.item_points && isTagged(view, "item_points")) return new DataPlanItemBindingImpl(component, view);
        if (layoutId == R.layout.item_points_detail && isTagged(view, "item_points_detail")) return new OrderItemBindingImpl(component, view);
        if (layoutId == R.layout.item_roaming && isTagged(view, "item_roaming")) return new PlanItemBindingImpl(component, view);
        if (layoutId == R.layout.view_my_option && isTagged(view, "view_my_option")) return new MyOptionItemBindingImpl(component, view);
        if (layoutId == R.layout.view_title && isTagged(view, "view_title")) return new ViewTitleBindingImpl(component, view);
        return null;
    }

    /**
     * A data-bound layout's root carries the tag "layout/<name>_0"; any other tag is an error.
     */
    private static boolean isTagged(View view, String name) {
        Object tag = view.getTag();
        if (("layout/" + name + "_0").equals(tag)) {
            return true;
        }
        throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
}
