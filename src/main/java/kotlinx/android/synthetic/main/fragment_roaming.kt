/*
 * Fragment extensions that find views by id in the fragment's root view on every access;
 * requireView throws IllegalStateException while the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_roaming

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torleren.domestic.redteago.R

/**
 * Nothing is cached, so each use searches the view tree again.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.swipeRefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefresh)
val Fragment.containerNotSupport: View get() = requireView().findViewById(R.id.containerNotSupport)
val Fragment.btnTask: Button get() = requireView().findViewById(R.id.btnTask)
val Fragment.tvCheckDevice: TextView get() = requireView().findViewById(R.id.tvCheckDevice)
