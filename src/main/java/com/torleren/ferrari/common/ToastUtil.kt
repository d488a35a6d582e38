/*
 * Shows long toasts: either plain text from a string resource, or a centered custom toast whose
 * inflated layout gets a title and an icon. Every show cancels the toast kept in one shared field
 * before making a new one, so rapid calls replace each other rather than stack.
 */
package com.torleren.ferrari.common

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.torleren.domestic.redteago.R

object ToastUtil {

    fun showToast(context: Context, msgId: Int) {
        toast?.cancel()
        toast = Toast.makeText(context, msgId, Toast.LENGTH_LONG)
        toast?.show()
    }

    /**
     * Uses the shared toast_msg layout with a success icon; the fail variants swap only the
     * drawable.
     */
    fun showSuccessText(context: Context, msg: String) = showLayoutToast(context, R.layout.toast_msg, R.id.tvTitle, msg, R.id.ivTitle, R.drawable.success_msg)

    fun showSuccessRes(context: Context, msgResId: Int) = showLayoutToastRes(context, R.layout.toast_msg, R.id.tvTitle, msgResId, R.id.ivTitle, R.drawable.success_msg)

    fun showFailRes(context: Context, msgResId: Int) = showLayoutToastRes(context, R.layout.toast_msg, R.id.tvTitle, msgResId, R.id.ivTitle, R.drawable.fail_msg)

    fun showCustomToast(context: Context, view: View, titleId: Int, titleStr: String, iconId: Int, iconRes: Int) {
        // titleId and iconId must name views inside the given view; a missing id fails here.
        val tvTitle: TextView = view.findViewById(titleId)
        val ivIcon = view.findViewById<ImageView>(iconId)

        tvTitle.text = titleStr
        ivIcon.setImageResource(iconRes)

        toast?.cancel()
        toast = Toast(context)
        //display center
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.duration = Toast.LENGTH_LONG
        // Setting a custom view replaces the default text toast look.
        toast?.view = view
        toast?.show()
    }

    fun showCustomToastRes(context: Context, view: View, titleId: Int, titleResId: Int, iconId: Int, iconRes: Int) {
        val tvTitle: TextView = view.findViewById(titleId)
        val ivIcon = view.findViewById<ImageView>(iconId)

        // getText keeps any styling in the string resource.
        tvTitle.text = context.getText(titleResId)
        ivIcon.setImageResource(iconRes)

        toast?.cancel()
        toast = Toast(context)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.duration = Toast.LENGTH_LONG
        toast?.view = view
        toast?.show()
    }

    fun showLayoutToast(context: Context, layoutId: Int, titleId: Int, titleStr: String, iconId: Int, iconRes: Int) {
        // The layout is inflated with no parent, so its root layout params are not applied.
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        showCustomToast(context, view, titleId, titleStr, iconId, iconRes)
    }

    fun showLayoutToastRes(context: Context, layoutId: Int, titleId: Int, titleResId: Int, iconId: Int, iconRes: Int) {
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        showCustomToastRes(context, view, titleId, titleResId, iconId, iconRes)
    }

    fun showFailText(context: Context, msg: String) = showLayoutToast(context, R.layout.toast_msg, R.id.tvTitle, msg, R.id.ivTitle, R.drawable.fail_msg)

    /**
     * Holds the last shown toast so the next call can cancel it; it is null until the first toast.
     */
    private var toast: Toast? = null
}
