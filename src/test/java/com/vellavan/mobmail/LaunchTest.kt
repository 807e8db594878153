package com.vellavan.mobmail

import android.os.Looper
import com.vellavan.mobmail.view.activity.SplashActivity
import com.vellavan.mobmail.view.activity.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun organicFirstTimeUserGoesToTutorial() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        repeat(50) {
            if (next == null) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                next = shadowOf(splash).nextStartedActivity
            }
        }
        assertEquals(TutorialActivity::class.java.name, next?.component?.className)
    }
}
