/*
 * Shows the welcome tutorial page and fills in its title at runtime. onCreateView inflates the
 * layout first, and once the activity exists onActivityCreated builds the title text and puts it
 * on the screen.
 */
package com.vellavan.mobmail.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.vellavan.mobmail.R

class TutorialWelcomeFragment : Fragment() {

    companion object {
        fun newInstance(): TutorialWelcomeFragment {
            return TutorialWelcomeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tutorial_welcome_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The two strings are joined with no separator, so any space between them must come from
        // the first resource.
        val welcomeTitle = "${getString(R.string.welcome_to_app)}${getString(R.string.app_name)}"
        // The title view is found through the activity, not this fragment's own view. If the
        // activity or the view is missing, the ?. calls skip the assignment without an error.
        activity?.findViewById<TextView>(R.id.welcome_title)?.text = welcomeTitle
    }

}
