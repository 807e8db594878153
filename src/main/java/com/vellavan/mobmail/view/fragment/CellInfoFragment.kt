/*
 * Shows cell information in a vertical RecyclerView. onCreateView inflates the layout and wires an
 * adapter to an initially empty list. onActivityCreated then gets a CellInfoViewModel scoped to
 * this fragment, asks it to load data with getCellInfo, and observes its liveData, handing each
 * emitted value to the adapter's update. The observer uses the adapter, so the view must already
 * exist when observation starts, and the fragment lifecycle runs onCreateView before
 * onActivityCreated.
 */
package com.vellavan.mobmail.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellavan.mobmail.R
import com.vellavan.mobmail.view.adapter.CellInfoAdapter
import com.vellavan.mobmail.viewModel.CellInfoViewModel

class CellInfoFragment : Fragment() {

    /**
     * Empty list given to the adapter at creation; later content reaches the adapter through
     * update, not through this list.
     */
    private var itemsList: MutableList<Any> = ArrayList()
    private lateinit var recyclerView: RecyclerView
    private lateinit var itemsAdapter: CellInfoAdapter
    private lateinit var viewModel: CellInfoViewModel

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.cell_info_fragment, container, false)
        bindViews(rootView)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The !! throws if the fragment is no longer attached to an activity when this runs.
        val factory = ViewModelProvider.AndroidViewModelFactory(this.activity?.application!!)
        viewModel = ViewModelProvider(this, factory).get(CellInfoViewModel::class.java)

        viewModel.getCellInfo()

        // Runs after onCreateView, so itemsAdapter is initialised and viewLifecycleOwner exists;
        // the observer is tied to the view's lifecycle, not the fragment's.
        observeDataFlow()
    }

    private fun bindViews(rootView: View) {
        itemsAdapter = CellInfoAdapter(requireContext(), itemsList)

        recyclerView = rootView.findViewById(R.id.cell_info_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = itemsAdapter
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    private fun observeDataFlow() {
        viewModel.liveData.observe(viewLifecycleOwner, Observer {
            itemsAdapter.update(it)
        })
    }

    companion object {

        fun newInstance(): CellInfoFragment = CellInfoFragment()
    }
}
