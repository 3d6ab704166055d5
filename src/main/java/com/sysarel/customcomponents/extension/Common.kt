package com.sysarel.customcomponents.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Returns true if current lifecycle of the lifecycle owner is at least resumed */
fun LifecycleOwner.isLifecycleRunning(): Boolean =
    lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
