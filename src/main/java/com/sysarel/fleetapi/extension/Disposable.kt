/*
 * Adds a Disposable to a CompositeDisposable so that it is disposed along with the group.
 */
package com.sysarel.fleetapi.extension

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.disposeWith(disposables: CompositeDisposable) {
    disposables.add(this)
}
