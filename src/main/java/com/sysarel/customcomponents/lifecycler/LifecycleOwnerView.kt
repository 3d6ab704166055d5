package com.sysarel.customcomponents.lifecycler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A view that is its own [LifecycleOwner], so LiveData and [CompositeLifecycleDisposable] can be
 * bound to it. The view drives the lifecycle by calling [onCreateCalled] when it is attached and
 * [onDestroyCalled] when it is detached.
 */
interface LifecycleOwnerView : LifecycleOwner {

    val lifecycleRegistry: LifecycleRegistry

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * Moves straight to RESUMED, so LiveData observers bound to the view become active.
     */
    fun onCreateCalled() {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /**
     * DESTROYED removes LiveData observers and disposes a [CompositeLifecycleDisposable]; a later
     * [onCreateCalled] starts the lifecycle again.
     */
    fun onDestroyCalled() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
