/*
 * Base fragment that inflates its layout through data binding and puts a view model into it.
 * onCreateView runs setupBinding, which creates the view model only on first use and sets it as
 * the layout variable named by getBindingVariableId.
 */
package com.torleren.ferrari.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BaseFragment<M: ViewDataBinding, N: BaseViewModel<*>> : Fragment() {

    private var binding: M? = null
    private var viewModel: N? = null

    private fun setupBinding(inflater: LayoutInflater, container: ViewGroup?){
        // With attachToRoot false, the root is returned and not added to container here.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // An existing view model is kept when the view is recreated.
        viewModel = viewModel?:createViewModel()
        binding?.setVariable(getBindingVariableId(), viewModel)
        // Needed for LiveData used in the layout to update the views, for as long as this view lives.
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.executePendingBindings()
    }

    abstract fun getBindingVariableId(): Int

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): N?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setupBinding(inflater, container)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
