/*
 * Provides a NavHostFragment whose navigator keeps destination fragments alive, hiding the current
 * one and showing or adding the target instead of replacing it, so each destination keeps its view
 * state when revisited. createFragmentNavigator installs StateNavigator over the child fragment
 * manager and this fragment's container id. Each navigation finds the target by a tag made from
 * the destination id, creates it through the fragment factory on the first visit, and commits one
 * transaction; only the first navigation is pushed onto the parent navigator's back stack. Any
 * exception falls back to the standard FragmentNavigator behaviour.
 */
package com.torleren.ferrari.ui.view

import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment

import com.torleren.ferrari.log.Logger

import java.util.ArrayDeque

class StateNavHostFragment : NavHostFragment() {
    /**
     * Registered under the navigator name tab_fragment, so graph destinations declared with that
     * tag are handled by this class.
     */
    @Navigator.Name("tab_fragment")
    open class StateNavigator(
        var mContext: Context,
        var mFragmentManager: FragmentManager,
        var mContainerId: Int,
        var first: Boolean
    ) :
        FragmentNavigator(mContext, mFragmentManager, mContainerId) {
        override fun navigate(
            destination: FragmentNavigator.Destination,
            args: Bundle?,
            navOptions: NavOptions?,
            navigatorExtras: Navigator.Extras?
        ): NavDestination? {
            try {
                // The parent's back stack is private, so it is reached by reflection
                val field = FragmentNavigator::class.java.getDeclaredField("mBackStack")
                field.isAccessible = true
                val backStack = field.get(this) as ArrayDeque<Int>
                var className = destination.className
                // A class name starting with a dot is taken as relative to the application package
                // and gets that package prefixed.
                if (className[0] == '.') {
                    className = mContext.packageName + className
                }
                val ft = mFragmentManager.beginTransaction()
                // NavOptions reports -1 for an unset animation; if any one is set, the unset ones
                // become 0, meaning no animation, for setCustomAnimations.
                val enterAnim = if (navOptions != null) navOptions.enterAnim else -1
                val exitAnim = if (navOptions != null) navOptions.exitAnim else -1
                val popEnterAnim = if (navOptions != null) navOptions.popEnterAnim else -1
                val popExitAnim = if (navOptions != null) navOptions.popExitAnim else -1
                if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
                    ft.setCustomAnimations(
                        if (enterAnim != -1) enterAnim else 0,
                        if (exitAnim != -1) exitAnim else 0,
                        if (popEnterAnim != -1) popEnterAnim else 0,
                        if (popExitAnim != -1) popExitAnim else 0
                    )
                }
                // The destination id doubles as the fragment tag, so each destination has at most
                // one fragment in this manager.
                val tag = destination.id.toString()
                val curFragment = mFragmentManager.primaryNavigationFragment
                // Hides, rather than removes, the current fragment so its views and state survive.
                if (curFragment != null) {
                    ft.hide(curFragment)
                }


                var fragment = mFragmentManager.findFragmentByTag(tag)
                if (fragment == null) {
                    Logger.debug("StateNavigator", "create Fragment")

                    fragment = mFragmentManager.fragmentFactory.instantiate(mContext.classLoader, className)
                    // Arguments are applied only on creation; a revisited fragment keeps those of
                    // its first visit.
                    fragment.arguments = args
                    ft.add(mContainerId, fragment, tag)
                } else {
                    Logger.debug("StateNavigator", "show Fragment")
                    ft.show(fragment)
                }
                // Marking the target primary lets the next navigate find it as the fragment to
                // hide.
                ft.setPrimaryNavigationFragment(fragment)
                val destinationId = destination.id
                ft.setReorderingAllowed(true)
                ft.commit()
                // Only the first navigation records itself on the back stack and returns its
                // destination; later ones return null, which tells the Navigation library the back
                // stack did not change.
                if (first) {
                    first = false
                    backStack.add(destinationId)
                    return destination
                }
            } catch (e: Exception) {
                // On any failure, including a missing private field, the stock FragmentNavigator
                // navigation runs instead.
                Log.e("StateNavigator", "Exception: $e")
                return super.navigate(destination, args, navOptions, navigatorExtras)
            }

            return null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createFragmentNavigator(): Navigator<out FragmentNavigator.Destination> {
        // Uses this fragment's own id as the container, with first set so the start destination is
        // recorded.
        return StateNavigator(requireContext(), childFragmentManager, id, true)
    }

}
