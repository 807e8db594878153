package com.vellavan.mobmail.view.listener

import androidx.viewpager.widget.ViewPager

/**
 * Empty defaults, so subclasses override only the page events they handle.
 */
abstract class ViewPagerListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
