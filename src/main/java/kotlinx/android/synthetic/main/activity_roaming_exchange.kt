/*
 * Activity extension that looks up one Button by id on each access.
 */
package kotlinx.android.synthetic.main.activity_roaming_exchange

import android.app.Activity
import android.widget.Button
import com.torleren.domestic.redteago.R

val Activity.btnSaveDeviceId: Button get() = findViewById(R.id.btnSaveDeviceId)
