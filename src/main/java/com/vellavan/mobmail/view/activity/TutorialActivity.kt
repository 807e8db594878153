/*
 * Runs a three-page onboarding ViewPager with three indicator dots and a continue button. The
 * adapter supplies the page fragments. A page-change listener keeps the one dot for the selected
 * page enabled. The button advances one page, or on the last page opens MainActivity when shared
 * preferences record a premium purchase and the premium screen otherwise.
 */
package com.vellavan.mobmail.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.vellavan.mobmail.R
import com.vellavan.mobmail.util.ScreenRouting
import com.vellavan.mobmail.util.SharedPrefsManager
import com.vellavan.mobmail.view.adapter.TutorialViewPagerAdapter
import com.vellavan.mobmail.view.listener.ViewPagerListener

class TutorialActivity : AppCompatActivity() {

    private lateinit var viewPagerFirstDot: ImageView
    private lateinit var viewPagerSecondDot: ImageView
    private lateinit var viewPagerThirdDot: ImageView
    private lateinit var tutorialViewPager: ViewPager
    private lateinit var continueButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        bindViews()
    }

    private fun bindViews() {

        viewPagerFirstDot = findViewById(R.id.view_pager_first_dot)
        viewPagerSecondDot = findViewById(R.id.view_pager_second_dot)
        viewPagerThirdDot = findViewById(R.id.view_pager_third_dot)

        tutorialViewPager = findViewById(R.id.tutorial_view_pager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
        // resumed state, and neighbouring pages stay at started.
        tutorialViewPager.adapter = TutorialViewPagerAdapter(
            this,
            supportFragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        )
        tutorialViewPager.addOnPageChangeListener(object : ViewPagerListener() {
            override fun onPageSelected(position: Int) {
                setViewPagerContent(position)
            }
        })
        // The listener fires only when the page changes, so the dots for the starting page are set
        // here by hand.
        setViewPagerContent(tutorialViewPager.currentItem)


        continueButton = findViewById(R.id.continue_button)
        continueButton.setOnClickListener {
            // ITEMS_NUMBER is 3, so this branch runs only on page index 2. The activity is not
            // finished here, so Back returns to the tutorial.
            if (tutorialViewPager.currentItem == TutorialViewPagerAdapter.ITEMS_NUMBER - 1) {
                startActivity(
                    if (SharedPrefsManager.isPremiumPurchased(this))
                        Intent(this, MainActivity::class.java) else ScreenRouting.getPremiumScreenIntent()
                )
            } else {
                // From page 1 an offset of 1 gives index 2, and the move scrolls with animation.
                tutorialViewPager.setCurrentItem(getViewPagerPosition(1), true)
            }
        }
    }

    private fun getViewPagerPosition(offset: Int): Int {
        return tutorialViewPager.currentItem + offset
    }

    /**
     * Enables only the dot that matches the position. A position outside 0 to 2 leaves all dots as
     * they were.
     */
    private fun setViewPagerContent(position: Int) {
        when (position) {
            0 -> {
                viewPagerFirstDot.isEnabled = true
                viewPagerSecondDot.isEnabled = false
                viewPagerThirdDot.isEnabled = false
            }
            1 -> {
                viewPagerFirstDot.isEnabled = false
                viewPagerSecondDot.isEnabled = true
                viewPagerThirdDot.isEnabled = false
            }
            2 -> {
                viewPagerFirstDot.isEnabled = false
                viewPagerSecondDot.isEnabled = false
                viewPagerThirdDot.isEnabled = true
            }
        }
    }
}
