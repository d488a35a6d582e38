/*
 * Finds a TextView by id in the fragment's view; requireView throws if there is none.
 */
package kotlinx.android.synthetic.main.fragment_points

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torleren.domestic.redteago.R

val Fragment.tvInviteRule: TextView get() = requireView().findViewById(R.id.tvInviteRule)
