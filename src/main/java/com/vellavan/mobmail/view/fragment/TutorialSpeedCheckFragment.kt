/*
 * Shows a fixed tutorial page. newInstance builds a fragment with no arguments, onCreateView
 * inflates the speed-check layout, and onActivityCreated does nothing beyond the base call.
 */
package com.vellavan.mobmail.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.vellavan.mobmail.R

class TutorialSpeedCheckFragment : Fragment() {

    companion object {
        fun newInstance(): TutorialSpeedCheckFragment {
            return TutorialSpeedCheckFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false stops the view from being attached here, so the fragment manager can add
        // it to the container itself.
        return inflater.inflate(R.layout.tutorial_speed_check_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

}
