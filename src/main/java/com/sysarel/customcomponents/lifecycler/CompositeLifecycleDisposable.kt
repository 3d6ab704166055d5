package com.sysarel.customcomponents.lifecycler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * With this handler we can automatically handle Reactive Extensions [Disposable] lifecycle.
 *
 * It will dispose [io.reactivex.Observable]/[io.reactivex.Flowable] when the owner `Lifecycle`
 * dispose.
 *
 */
class CompositeLifecycleDisposable(lifecycleOwnerView: LifecycleOwnerView) : LifecycleObserver {

  /**
   * The collection of [Disposable] which will disposed when owner
   * [LifecycleOwner] destroy
   *
   */
  private val disposables = CompositeDisposable()

  /**
   * Registering here ties every added disposable to ON_DESTROY of the owner's lifecycle.
   */
  init {
    lifecycleOwnerView.lifecycle.addObserver(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    dispose()
  }

  /**
   * Returns false once disposed; a late disposable is then disposed at once.
   */
  fun add(disposable: Disposable): Boolean {
    return disposables.add(disposable)
  }

  /**
   * Final: the CompositeDisposable cannot be reused after this.
   */
  fun dispose() {
    disposables.dispose()
  }
}
