/*
 * Robolectric tests of TutorialActivity. lastPage() walks the three pages and presses Continue on
 * the last one. The two tests then check where that leads: to the premium screen when unpaid, and
 * to MainActivity when the purchase flag is set.
 */
package com.vellavan.mobmail

import android.widget.Button
import android.widget.ImageView
import com.vellavan.mobmail.util.SharedPrefsManager
import com.vellavan.mobmail.view.activity.MainActivity
import com.vellavan.mobmail.view.activity.PremiumMultipleActivity
import com.vellavan.mobmail.view.activity.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 3: three pages, one lit dot each; Continue moves on, then leaves by the premium flag. */
@RunWith(RobolectricTestRunner::class)
class TutorialTest {

    /**
     * On each page exactly its own dot is enabled. Continue moves on twice with no activity
     * started, then a third press leaves the tutorial.
     */
    private fun lastPage(): TutorialActivity {
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        val dots = listOf(R.id.view_pager_first_dot, R.id.view_pager_second_dot, R.id.view_pager_third_dot)
            .map { tutorial.findViewById<ImageView>(it) }
        for (page in 0..2) {
            // On page 1, for example, the expected dots are [false, true, false].
            assertEquals("page $page", (0..2).map { it == page }, dots.map { it.isEnabled })
            if (page < 2) {
                tutorial.findViewById<Button>(R.id.continue_button).performClick()
                // Runs the looper for about 1 s so the page change settles before the dots are
                // read.
                runMainLooperUntil(1) { false }
            }
        }
        assertEquals(null, shadowOf(tutorial).nextStartedActivity)
        tutorial.findViewById<Button>(R.id.continue_button).performClick()
        return tutorial
    }

    @Test
    fun continueWalksThePagesThenOpensThePremiumScreen() {
        assertEquals(PremiumMultipleActivity::class.java.name, shadowOf(lastPage()).nextStartedActivity.component?.className)
    }

    @Test
    fun lastPageOpensMainForAPremiumUser() {
        // Set before the activity is built, so the flag is already there on the final Continue.
        SharedPrefsManager.setIsPurchased(RuntimeEnvironment.getApplication(), true)
        assertEquals(MainActivity::class.java.name, shadowOf(lastPage()).nextStartedActivity.component?.className)
    }
}
