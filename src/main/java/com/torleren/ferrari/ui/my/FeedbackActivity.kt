/*
 * Shows three contact entries: phone, email and a messaging account. Tapping an entry opens a
 * bottom sheet with two actions for it, one that opens the matching app or system intent and one
 * that copies the text. Each action reads the value back from the on-screen TextView when clicked,
 * so the texts set in onCreate are the only place the values live. Copying trims characters up to
 * and including space from both ends, and copies nothing when the result is empty.
 */
package com.torleren.ferrari.ui.my

import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.common.SafeClickListener
import com.torleren.ferrari.common.ToastUtil
import com.torleren.ferrari.ui.base.BaseActivity

class FeedbackActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("")
        // One variable is reused for each of the three TextViews, first to set the text and then
        // to attach listeners.
        var tv = findViewById<TextView>(R.id.tvPhone)
        tv.text = "000-000-0000"
        tv = findViewById(R.id.tvEmail)
        tv.text = "support@feedback.example"
        tv = findViewById(R.id.tvWechat)
        tv.text = "feedback_account"
        tv = findViewById(R.id.tvPhone)
        // The clicked view's id is what selects the sheet contents in showContactSheet.
        tv.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                if (v != null) {
                    showContactSheet(v.id)
                }
            }
        })
        tv = findViewById(R.id.tvEmail)
        tv.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                if (v != null) {
                    showContactSheet(v.id)
                }
            }
        })
        tv = findViewById(R.id.tvWechat)
        tv.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                if (v != null) {
                    showContactSheet(v.id)
                }
            }
        })
    }

    private fun isPackageInstalled(packName: String): Boolean {
        // Scans the whole installed-package list linearly. It returns false when the list is null
        // or has no matching name.
        val packages = packageManager.getInstalledPackages(0)
        if (packages != null) {
            for (i in packages.indices) {
                if (packages[i].packageName == packName) {
                    return true
                }
            }
        }
        return false
    }


    private fun showContactSheet(viewId: Int) {
        // Inflated without a parent, because the BottomSheetDialog becomes its container.
        val content = LinearLayout.inflate(this, R.layout.item_feedback, null)
        val tv = content.findViewById<TextView>(R.id.tv_first_line)
        val subtv = content.findViewById<TextView>(R.id.tv_second_line)
        // The second line is the copy action for every entry. Only the first line's text and
        // action change per entry.
        subtv.text = getString(R.string.copy)
        when (viewId) {
            R.id.tvWechat -> {
                tv.text = getString(R.string.open_wechat)
                tv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // If the app is not installed, a toast is shown and nothing is copied.
                        if (!isPackageInstalled("com.tencent.mm")) {
                            ToastUtil.showToast(this@FeedbackActivity, R.string.no_install_wechat)
                        } else {
                            // The account text is copied before launching the app, so it can be
                            // pasted there.
                            copyText(findViewById<TextView>(R.id.tvWechat))
                            val intent = packageManager.getLaunchIntentForPackage("com.tencent.mm")
                            startActivity(intent)
                        }
                    }
                })
                subtv.setOnClickListener { copyText(findViewById<TextView>(R.id.tvWechat)) }
            }
            R.id.tvEmail -> {
                tv.text = getString(R.string.send_email)
                tv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        try {
                            // Builds a mailto: URI for ACTION_SENDTO, so only email handlers are
                            // offered. If there is none, the catch shows a toast.
                            val data = Uri.parse(
                                "mailto:" + findViewById<TextView>(R.id.tvEmail)
                                    .text.toString()
                            )
                            val intent = Intent(Intent.ACTION_SENDTO, data)
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            ToastUtil.showToast(this@FeedbackActivity, R.string.no_install_email)
                        }
                    }
                })
                subtv.setOnClickListener { copyText(findViewById<TextView>(R.id.tvEmail)) }
            }
            R.id.tvPhone -> {
                tv.text = getString(R.string.call_phone)
                tv.setOnClickListener { // 通过Intent, 使用系统的拨号功能拨打电话
                    val intent =
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + findViewById<TextView>(R.id.tvPhone).text))
                    startActivity(intent)
                }
                subtv.setOnClickListener { copyText(findViewById<TextView>(R.id.tvPhone)) }
            }
        }
        // A new dialog is built on every tap. Listeners set above belong to this dialog's content
        // only.
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        dialog.setContentView(content)
        dialog.show()
    }


    private fun copyText(textView: TextView) {
        val cm = (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        var str: CharSequence = textView.text.toString()
        // st and len are inclusive start and end indexes. The loop moves st forward past blanks
        // first, then moves len back.
        var len = str.length - 1
        var st = 0
        var startFound = false
        // Trim characters <= ' ' from both ends
        while (st <= len) {
            // For example, "  ab " (length 5): st goes 0→2 at 'a', len goes 4→3 at 'b', and
            // subSequence(2, 4) gives "ab". If every character is blank, st passes len and the
            // result is empty.
            val index: Int = if (!startFound) st else len
            // A char that compares at or below ' ' counts as blank. That covers space, tab,
            // newline and the other control characters.
            val isBlankChar = str[index].compareTo(' ') <= 0
            if (!startFound) {
                if (!isBlankChar) startFound = true else st++
            } else {
                if (!isBlankChar) break
                len--
            }
        }
        str = str.subSequence(st, len + 1).toString()
        // When nothing is left after trimming, the clipboard is not touched and no toast is shown.
        if (!TextUtils.isEmpty(str)) {
            cm.setText(str)
            ToastUtil.showToast(this, R.string.copy_success)
        }
    }
}
