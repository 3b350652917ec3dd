package com.evdaro.iptv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Runs the app under Robolectric, its host here, as README "Start" describes (start.sh runs it with
 * -Dtest=StartApp; the name keeps it out of a plain `mvn test`). EvdaroApp boots from the manifest,
 * the launcher activity gets the launcher intent, and each activity that one starts is followed. Every
 * screen is drawn to target/screens/NN-Name.png when it hands over, the last one after nothing new
 * has started for [QUIET_MS]. It sets no app state: the backend's answers decide where it ends.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val dir = File("target/screens").apply { mkdirs() }
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val controller = Robolectric.buildActivity(type, intent).setup()
            val activity = controller.get()
            intent = null
            val quietUntil = System.currentTimeMillis() + QUIET_MS
            while (intent == null && System.currentTimeMillis() < quietUntil) {
                // Fake time moves on for the app's delays; the sleep lets network and database threads work.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
                intent = shadowOf(activity).nextStartedActivity
            }
            val file = File(dir, "%02d-%s.png".format(++screen, type.simpleName))
            draw(activity.window.decorView, file)
            println("Screen $screen: ${type.simpleName} -> $file")
            if (activity.isFinishing) controller.pause().stop().destroy()
        }
    }

    private fun draw(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /** How long a screen may stay without starting another before the run ends. */
        const val QUIET_MS = 10_000L
    }
}
