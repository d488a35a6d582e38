/*
 * Activity extension that looks up the BottomNavigationView by id anew on each access.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torleren.domestic.redteago.R

val Activity.navigation: BottomNavigationView get() = findViewById(R.id.navigation)
