package androidx.navigation

import android.app.Activity

/**
 * Finds the NavController for the view with this id in this activity.
 */
fun Activity.findNavController(viewId: Int): NavController {
    return Navigation.findNavController(this, viewId)
}
