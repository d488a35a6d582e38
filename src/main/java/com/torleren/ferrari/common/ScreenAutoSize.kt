package com.torleren.ferrari.common

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.util.DisplayMetrics
import com.torleren.ferrari.log.Logger

/**
 * Screen auto adaptation: scales the display density to the design draft size
 */
object ScreenAutoSize {
    // The design draft is 360 wide and 640 high
    private const val WIDTH = 360f
    private const val HEIGHT = 640f

    /**
     * Must be set by init before adaptToWidth runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appDisplayMetrics: DisplayMetrics
    private var statusBarHeight: Int = 0

    private var baseDensity: Float = 0.toFloat()
    private var baseScaledDensity: Float = 0.toFloat()

    /**
     * Screen Adaptation Initialization
     *
     * @param application [Application]
     */
    fun init(application: Application) {
        appDisplayMetrics = application.resources.displayMetrics
        statusBarHeight = UiUtil.getStatusBarHeight(application)
        // A zero baseDensity means init has not run before. Later calls only refresh the metrics
        // and status bar height, so the callback is registered once. The base values stay those
        // captured before adaptToBasis overwrote the application density.
        if (baseDensity == 0f) {
            baseDensity = appDisplayMetrics.density
            baseScaledDensity = appDisplayMetrics.scaledDensity
            application.registerComponentCallbacks(ScreenAutoSizeCallbacks(application))
        }
    }

    /**
     * Adapts the activity to the design draft width, using [Dimension.WIDTH]
     *
     * @param activity [Activity]
     */
    fun adaptToWidth(activity: Activity) {
        adaptToBasis(activity, Dimension.WIDTH)
    }

    /**
     * The basis can only take [Dimension.WIDTH] or [Dimension.HEIGHT]
     *
     * @param activity [Activity]
     * @param basis    Based on which metric, only [Dimension.WIDTH] or [Dimension.HEIGHT] can be received
     */
    private fun adaptToBasis(activity: Activity, basis: Dimension) {
        val size: Float
        val designSize: Float

        if (basis === Dimension.HEIGHT) {
            // The height basis excludes the status bar
            size = (appDisplayMetrics.heightPixels - statusBarHeight).toFloat()
            designSize = HEIGHT
        } else {
            size = appDisplayMetrics.widthPixels.toFloat()
            designSize = WIDTH
        }

        // Design draft units become pixels. For example, a 1080 px wide screen divided by 360
        // gives a density of 3.0.
        val newDensity = size / designSize
        // Keeps the user's font scale ratio. A base of 3.3 / 3.0 is 1.1, so a new density of 3.0
        // gives a scaled density of 3.3.
        val newScaledDensity = baseScaledDensity / baseDensity * newDensity
        // 160 dpi is Android's baseline for density 1.0, so a density of 3.0 gives 480.
        val newDensityDpi = (DisplayMetrics.DENSITY_DEFAULT * newDensity).toInt()

        val activityDisplayMetrics = activity.resources.displayMetrics
        activityDisplayMetrics.density = newDensity
        activityDisplayMetrics.scaledDensity = newScaledDensity
        activityDisplayMetrics.densityDpi = newDensityDpi

        // The application metrics are changed too, so resources resolved through the application
        // context use the same density.
        val applicationDisplayMetrics = activity.application.resources.displayMetrics
        applicationDisplayMetrics.density = newDensity
        applicationDisplayMetrics.scaledDensity = newScaledDensity
        applicationDisplayMetrics.densityDpi = newDensityDpi

        Logger.debug("ScreenAutoSizeUtil", "density = $newDensity, scaledDensity = $newScaledDensity, densityDpi = $newDensityDpi")
    }

    /**
     * Follows configuration changes such as the system font size and updates the base scaled density
     */
    class ScreenAutoSizeCallbacks(private val application: Application) : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            Logger.debug("ScreenAutoSizeUtil", "onConfigurationChanged newConfig = $newConfig")
            // Only the base scaled density is re-read for the next adaptToBasis call. Activities
            // already adapted are not updated here.
            if (newConfig.fontScale > 0)
                baseScaledDensity = application.resources.displayMetrics.scaledDensity
        }

        override fun onLowMemory() {}
    }
}
