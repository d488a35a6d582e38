/*
 * Shows the app version and two underlined links that open the bundled terms and privacy pages in
 * WebActivity.
 */
package com.torleren.ferrari.ui.my

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.ui.base.BaseActivity
import com.torleren.ferrari.ui.common.WebActivity
import com.torleren.ferrari.util.DeviceInfo

class VersionActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_version

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An empty string leaves the toolbar without a title.
        setToolbarTitle("")

        findViewById<TextView>(R.id.tvAppVersion).run {
            // The version string from DeviceInfo is formatted after the word "Version".
            this.text = String.format("Version %s", DeviceInfo.getAppVersion(this@VersionActivity))
        }

        findViewById<TextView>(R.id.tvUserTerm).let {
            // Opens the terms page from the app's assets in WebActivity.
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(this@VersionActivity, WebActivity::class.java)
                    intent.putExtra("url", "file:///android_asset/protocol/index.html")
                    startActivity(intent)
                }
            })
            // Adds the underline flag and keeps the paint's other flags.
            it.paint.flags = it.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        }

        // Same pattern as the terms link, but it opens the privacy page; the underline is added
        // the same way.
        findViewById<TextView>(R.id.tvPrivacyPolicy).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(this@VersionActivity, WebActivity::class.java)
                    intent.putExtra("url", "file:///android_asset/privacy/index.html")
                    startActivity(intent)
                }
            })
            it.paint.flags = it.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        }
    }
}
