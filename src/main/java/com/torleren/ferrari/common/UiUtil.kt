package com.torleren.ferrari.common

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.torleren.domestic.redteago.R
import com.torleren.ferrari.log.Logger

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * a util for UI
 */
object UiUtil {

    /**
     * set light mode of status bar. Need API level 23
     *
     * @param window the Window you want to set status bar
     * @param light  light the status bar(dark mode) or not
     */
    fun setLightStatusBar(window: Window, light: Boolean) {
        // The light status bar flag exists only from API 23. Below that this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = window.decorView
        val systemUiVisibility = decorView.systemUiVisibility
        decorView.systemUiVisibility =
                if (light) systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
    }

    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform dimen by name. When it is not found the result is 0, and callers
        // add no offset.
        val resourceId = context.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.applicationContext.resources.getDimensionPixelOffset(resourceId) else 0
    }

    /**
     * Height of view set to the given height plus the status bar height
     *
     * @param view          Require view setup
     * @param viewHeight    height of the view in pixels, without the status bar
     * @param setPaddingTop whether to also set the top padding to the status bar height
     */
    fun setHeightWithStatusBar(context: Context, view: View, viewHeight: Int, setPaddingTop: Boolean) {
        val statusBarHeight = getStatusBarHeight(context)
        val height = viewHeight + statusBarHeight
        Logger.debug("UI", "statusBarHeight = $statusBarHeight, height = $height")
        // The view must already have layout params, or this assignment throws
        // NullPointerException.
        val params: ViewGroup.LayoutParams = view.layoutParams
        params.height = height
        view.layoutParams = params
        if (setPaddingTop)
            // The top padding equals the status bar height, so content sits below the bar while
            // the view extends under it.
            view.setPaddingRelative(view.paddingStart, statusBarHeight, view.paddingEnd, view.paddingBottom)
    }

    /**
     * align view of actionBarSize_size with the status bar
     */
    fun setActionBarPadding(context: Context, view: View) {
        setHeightWithStatusBar(context, view, context.resources.getDimensionPixelSize(R.dimen.actionBarSize_size), true)
    }

    fun formatDate(dateTime: Date, pattern: String?): String = formatTime(dateTime.time, pattern)

    fun formatTime(dateTime: Long, pattern: String?): String {
        // A null or empty pattern falls back to the default format. Both branches use the default
        // locale.
        return if (pattern.isNullOrEmpty()) SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(dateTime))
        else SimpleDateFormat(pattern, Locale.getDefault()).format(dateTime)
    }

    fun getLanguageCode(): String {
        val lang = Locale.getDefault().language
        // Only Japanese maps to "ja". Every other language maps to "en".
        return if (lang == "ja") "ja" else "en"
    }
}
