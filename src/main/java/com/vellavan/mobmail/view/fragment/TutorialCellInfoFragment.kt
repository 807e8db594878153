/*
 * Shows a static tutorial page. The fragment only inflates its layout, and newInstance builds it
 * with no arguments.
 */
package com.vellavan.mobmail.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.vellavan.mobmail.R

class TutorialCellInfoFragment : Fragment() {

    companion object {
        fun newInstance(): TutorialCellInfoFragment {
            return TutorialCellInfoFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.tutorial_cell_info_fragment, container, false)
    }

    /**
     * Only calls the superclass and adds no setup of its own.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }
}
