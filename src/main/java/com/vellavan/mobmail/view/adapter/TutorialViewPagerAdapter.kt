/*
 * Supplies the three tutorial pages and their titles to a FragmentStatePagerAdapter. getItem
 * builds a fresh fragment on each call, because the base adapter creates pages on demand and may
 * destroy off-screen ones. ITEMS_NUMBER fixes the page count, and TutorialActivity also uses it to
 * detect the last page.
 */
package com.vellavan.mobmail.view.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.vellavan.mobmail.R
import com.vellavan.mobmail.view.fragment.TutorialCellInfoFragment
import com.vellavan.mobmail.view.fragment.TutorialSpeedCheckFragment
import com.vellavan.mobmail.view.fragment.TutorialWelcomeFragment

class TutorialViewPagerAdapter(private val context: Context, fragmentManager: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fragmentManager, behavior) {

    private lateinit var fragment: Fragment

    /**
     * Positions 0, 1 and 2 give the welcome, speed check and cell info fragments, in that order.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> fragment = TutorialWelcomeFragment.newInstance()
            1 -> fragment = TutorialSpeedCheckFragment.newInstance()
            2 -> fragment = TutorialCellInfoFragment.newInstance()
        }
        return fragment
    }

    override fun getCount(): Int {
        return ITEMS_NUMBER
    }

    override fun getPageTitle(position: Int): CharSequence = when(position) {
        0 -> context.getString(R.string.welcome_to_app)
        1 -> context.getString(R.string.lte_speed_info)
        2 -> context.getString(R.string.lte_info)
        else -> ""
    }

    companion object {
        const val ITEMS_NUMBER = 3
    }
}
