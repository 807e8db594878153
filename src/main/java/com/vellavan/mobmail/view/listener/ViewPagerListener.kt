package com.vellavan.mobmail.view.listener

import androidx.viewpager.widget.ViewPager

/**
 * Empty defaults, so subclasses override only the page events they handle: ViewPager's own
 * SimpleOnPageChangeListener.
 */
typealias ViewPagerListener = ViewPager.SimpleOnPageChangeListener
