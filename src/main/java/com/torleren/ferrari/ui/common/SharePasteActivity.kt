/*
 * Shows a share tip built around the user id from the launching intent, styles parts of it with
 * spans, and copies the title plus the unstyled tip to the system clipboard as soon as the screen
 * is created. A button then tries to open a fixed external app's launcher activity so the user can
 * paste there. If that launch throws, the error is logged and a toast appears instead.
 */
package com.torleren.ferrari.ui.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.torleren.domestic.redteago.R
import com.torleren.ferrari.R.id
import com.torleren.ferrari.common.SafeClickListener
import com.torleren.ferrari.common.ToastUtil
import com.torleren.ferrari.log.Logger
import com.torleren.ferrari.ui.base.BaseActivity

class SharePasteActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_share_paste

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("")

        // HomeFragment.openShare supplies this extra; when it is absent the id falls back to 0 and
        // the tip shows "0".
        val userId = intent.getIntExtra("user_id", 0)
        val preTip = ""
        // The format resource gets the prefix and the id, and the resulting plain string serves
        // both as the styled view text and as the clipboard copy.
        val text = getString(R.string.share_paste_tip, preTip, userId)
        val preTipIndex = text.indexOf(preTip)

        val spannableShareTip = SpannableString(text)
        val underlineSpan = UnderlineSpan()
        // Underline and colour cover a fixed 30-character run from the prefix position, so the
        // formatted text must reach at least that far past it.
        spannableShareTip.setSpan(underlineSpan, preTipIndex, preTipIndex + 30, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableShareTip.setSpan(ForegroundColorSpan(resources.getColor(R.color.share_color)), preTipIndex, preTipIndex + 30, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        val userIdStr = userId.toString()
        // indexOf takes the first occurrence of the id digits, and the bold, colour and size spans
        // land there; for example id 42 gives "42" and a span from that index to index + 2.
        val userIdIndex = text.indexOf(userIdStr)
        Logger.debug("SharePasteActivity", "userIndex = $userIdIndex, userId.toString().length = ${userId.toString().length}")
        spannableShareTip.setSpan(StyleSpan(Typeface.BOLD), userIdIndex, userIdIndex + userIdStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableShareTip.setSpan(ForegroundColorSpan(resources.getColor(R.color.share_color)), userIdIndex, userIdIndex + userIdStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableShareTip.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.phoneNumberSize)), userIdIndex, userIdIndex + userIdStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        findViewById<TextView>(id.tvShareTip).text = spannableShareTip

        // The clipboard gets plain text only: the title line, a newline, then the tip. The spans
        // are not copied with it.
        val clipText = getString(R.string.share_paste_title) + "\n" + text
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(null, clipText)
        cm.setPrimaryClip(clipData)

        // The clip is already on the clipboard by the time this button can be pressed, so the
        // other app can paste it at once.
        findViewById<Button>(id.btnGoToPaste).setOnClickListener(object: SafeClickListener() {
            override fun onSafeClick(v: View) {
                try {
                    val intent = Intent(Intent.ACTION_MAIN)
                    val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    // NEW_TASK starts the target in its own task rather than on top of this
                    // activity's task.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.component = cmp
                    startActivity(intent)
                } catch (e: Exception) {
                    Logger.error("SharePasteActivity", e)
                    ToastUtil.showToast(this@SharePasteActivity, R.string.no_wechat)
                }
            }
        })
    }

    companion object SharePasteCompanion {

    }
}
