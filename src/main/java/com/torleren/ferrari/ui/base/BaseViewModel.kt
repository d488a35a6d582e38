package com.torleren.ferrari.ui.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * Holds its view weakly and clears its Rx subscriptions when cleared.
 */
abstract class BaseViewModel<N: BaseView> : ViewModel(){

    /**
     * Weak, so the view model never keeps a destroyed view alive; view reads null once it is
     * collected.
     */
    private var viewRef: WeakReference<N>? = null

    val disposables = CompositeDisposable()

    fun setView(view: N){
        viewRef = WeakReference(view)
    }

    override fun onCleared() {
        // clear() disposes current subscriptions but keeps the container usable.
        disposables.clear()
        super.onCleared()
    }

    val view: N? get() = viewRef?.get()
}
