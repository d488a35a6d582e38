/*
 * Activity extensions that look up two TextViews by id anew on every access.
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.TextView
import com.torleren.domestic.redteago.R

val Activity.tvTerm: TextView get() = findViewById(R.id.tvTerm)
val Activity.btnSendCode: TextView get() = findViewById(R.id.btnSendCode)
