/*
 * Launches the app's real entry screen under Robolectric as a plain program and captures what it
 * shows. main runs the nested Host class through JUnitCore, so Host runs under its
 * RobolectricTestRunner and native graphics mode. Host.start first starts the API server and
 * writes its base URL into the "preferences" store, before any activity exists. It then resolves
 * and launches the launcher activity and drains the main looper. Last, it gathers visible texts
 * from the activity window and every showing dialog, and draws all of them into one bitmap.
 */
package com.torleren.ferrari

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.ApiServer
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start on its host here, Robolectric: not a test, it asserts nothing.
 * Starts the stand-in API server on a free loopback port, points the app's API setting at it, launches the
 * activity that the manifest marks MAIN/LAUNCHER, lets the main looper settle, prints the screen's visible
 * texts (dialogs included) and writes target/start.png.
 */
class AppStart {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Host::class.java)
            // Each failure's stack trace is printed before exiting, so a crash during launch still
            // shows up on the console.
            result.failures.forEach { println(it.trace) }
            // Exit status 0 only when Host ran with no failures, so a calling script can tell
            // whether the launch worked.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class Host {
        @Test
        fun start() {
            val server = ApiServer.start()
            val app = RuntimeEnvironment.getApplication()
            app.getSharedPreferences("preferences", 0).edit().putString("api_base_url", server.baseUrl()).commit()
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // Takes the first activity matching MAIN/LAUNCHER in this package; first() throws
            // NoSuchElementException if the manifest declares none.
            val name = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launch).setup().get()
            // Twenty rounds of idling plus a 50 ms sleep give roughly one second of wall time for
            // background work to post results back to the main thread.
            repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
            println("Showing: ${activity.javaClass.name}")
            val windows = mutableListOf(activity.window.decorView)
            // Only dialogs still showing are added; the !! assumes each of them has a window.
            ShadowDialog.getShownDialogs().filter(Dialog::isShowing).forEach { windows += it.window!!.decorView }
            windows.forEach { root -> texts(root).forEach { println("  $it") } }
            val root = activity.window.decorView
            // The bitmap takes the activity's decor size; a zero width or height makes
            // createBitmap throw IllegalArgumentException.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            windows.forEach { view ->
                canvas.save()
                // Each window is centred on the activity's area: a 900-wide dialog on a 1080-wide
                // screen shifts right by 90. Dialogs come after the activity in the list, so they
                // are drawn on top.
                canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
                view.draw(canvas)
                canvas.restore()
            }
            File("target").mkdirs()
            FileOutputStream("target/start.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen written to target/start.png")
            server.stop()
        }

        /**
         * Walks the tree depth first in child order. A hidden subtree yields nothing, because
         * isShown is false under any hidden ancestor. Blank texts are dropped, and buttons and
         * edit fields count as TextViews.
         */
        private fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
