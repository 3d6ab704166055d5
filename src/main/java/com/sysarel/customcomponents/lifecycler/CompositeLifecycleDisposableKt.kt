/*
 * Lets callers write `composite += disposable` instead of calling add.
 */
@file:JvmName("CompositeLifecycleDisposableKt")

package com.sysarel.customcomponents.lifecycler

import io.reactivex.disposables.Disposable

operator fun CompositeLifecycleDisposable.plusAssign(disposable: Disposable) {
  add(disposable)
}
