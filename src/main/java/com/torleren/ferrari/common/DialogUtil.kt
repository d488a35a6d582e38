/*
 * Builds and shows the app's dialogs from inflated layouts: a loading indicator, a two-button
 * confirm dialog, a one-button message dialog, a registration success popup and an app-store
 * prompt. Each show method inflates its layout, shows the dialog at once, then looks up views and
 * wires buttons, returning the dialog so the caller can close it later, for example through
 * dismissDialog. The plain Dialog variants use a transparent style and size their window from
 * dimension resources after showing. The AlertDialog variants find views through the shown dialog,
 * so their setup must follow builder.show().
 */
package com.torleren.ferrari.common

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.util.DeviceInfo

object DialogUtil {
    /**
     * A null msg hides the title; outside touches do not close it, so the caller must dismiss it.
     */
    fun showLoadingDialog(context: Context, msg: String?): Dialog {
        val view = inflateLayout(context, R.layout.dialog_loading)
        val dialog = Dialog(context, R.style.RTTransparentDialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        dialog.show()
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        if (msg != null) {
            tvTitle.text = msg
        } else {
            tvTitle.visibility = View.GONE
        }
        // Attributes are changed after show(); if the window is null the size stays at its
        // default.
        val lp = dialog.window?.attributes
        lp?.width = context.resources.getDimensionPixelSize(R.dimen.gap_220)
        lp?.height = context.resources.getDimensionPixelSize(R.dimen.gap_140)
        dialog.window?.attributes = lp
        return dialog
    }

    fun dismissDialog(dialog: Dialog?) {
        dialog?.dismiss()
    }

    fun showCommonDialog(context: Context, title: String,
            cancelText: String?, cancelListener: View.OnClickListener?,
            confirmText: String?, confirmListener: View.OnClickListener?
    ): AlertDialog {

        val view: View = inflateLayout(context, R.layout.dialog_common)

        val builder = AlertDialog.Builder(context)
        builder.setView(view)
        val commonDialog = builder.show()

        // AlertDialog only has its content installed once show() has run; the null-safe calls skip
        // any view the layout lacks.
        val tvTitle = commonDialog.findViewById<TextView?>(R.id.tvTitle)
        tvTitle?.text = title

        val btnCancel = commonDialog.findViewById<Button?>(R.id.btnCancel)
        btnCancel?.text = cancelText ?: context.resources.getString(R.string.cancel)
        // With no listener the button just closes the dialog; a supplied listener replaces that,
        // so it must dismiss the dialog itself.
        if (cancelListener == null) {
            btnCancel?.setOnClickListener {
                commonDialog.dismiss()
            }
        } else {
            btnCancel?.setOnClickListener(cancelListener)
        }

        val btnConfirm = commonDialog.findViewById<Button?>(R.id.btnConfirm)
        btnConfirm?.text = confirmText ?: context.resources.getString(R.string.confirm)
        // Confirm always closes the dialog first, then forwards the click if a listener was given.
        btnConfirm?.setOnClickListener {
            commonDialog.dismiss()
            confirmListener?.onClick(it)
        }
        return commonDialog
    }

    fun showMessageDialog(context: Context, iconId: Int, strMsg: String,
            buttonText: String?, listener: View.OnClickListener?
    ): AlertDialog {
        val view = inflateLayout(context, R.layout.dialog_msg)

        val builder = AlertDialog.Builder(context)
        builder.setView(view)
        val commonDialog = builder.show()

        val ivAvator = commonDialog.findViewById<ImageView?>(R.id.ivAvator)
        ivAvator?.setImageResource(iconId)

        val tvTitle = commonDialog.findViewById<TextView?>(R.id.tvTitle)
        tvTitle?.text = strMsg
        // Back presses do not close it; only the confirm button or ivCancel do.
        commonDialog.setCancelable(false)

        val btnConfirm = commonDialog.findViewById<Button?>(R.id.btnConfirm)
        btnConfirm?.text = buttonText ?: context.resources.getString(R.string.confirm)
        btnConfirm?.setOnClickListener {
            commonDialog.dismiss()
            listener?.onClick(it)
        }

        // Looked up on the inflated view, which is the same tree the dialog shows because it was
        // passed to setView.
        val ivCancel = view.findViewById<ImageView?>(R.id.ivCancel)
        ivCancel?.setOnClickListener {
            commonDialog.dismiss()
        }

        return commonDialog
    }

    fun showRegisterSuccessDialog(context: Context): Dialog {
        val view = inflateLayout(context, R.layout.dialog_register_success)
        val dialog = Dialog(context, R.style.RTTransparentDialog)
        // Unlike the loading dialog, a touch outside closes this one.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)
        dialog.show()

        val lp = dialog.window?.attributes
        lp?.width = LinearLayout.LayoutParams.MATCH_PARENT
        lp?.height = context.resources.getDimensionPixelSize(R.dimen.gap_300)
        dialog.window?.attributes = lp

        val btnKnow = view.findViewById<Button?>(R.id.btnKnow)
        btnKnow?.setOnClickListener {
            dialog.dismiss()
        }

        return dialog
    }

    fun showAppStoreDialog(context: Context, listener: View.OnClickListener? = null) {
        // Both lookups use the device brand; any unknown brand gives null, which selects the
        // generic title without names.
        val brandName = RoamingDeeplinkUtil.getBrandName(context, DeviceInfo.getBrand())
        val appName = RoamingDeeplinkUtil.getAppNameByBrand(context, DeviceInfo.getBrand())
        val title = if (brandName.isNullOrEmpty() || appName.isNullOrEmpty()) {
            context.getString(R.string.model_app_store_1)
        } else {
            context.getString(R.string.model_app_store, brandName, appName)
        }
        showMessageDialog(context, R.drawable.dialog_shop, title, context.getString(R.string.ok), listener)
    }

    /**
     * With no parent root, the layout's own root layout parameters are not applied.
     */
    private fun inflateLayout(context: Context, @LayoutRes layoutId: Int): View {
        return View.inflate(context, layoutId, null)
    }

}
