/*
 * Builds CameraViewModel objects, which need no dependencies; create() always returns the one
 * factory held by InstanceHolder, created on first use, while each get() makes a new view model.
 */
package com.sysarel.businesscomponents.camera;

import dagger.internal.Factory;

public final class CameraViewModel_Factory implements Factory<CameraViewModel> {
  @Override
  public CameraViewModel get() {
    return newInstance();
  }

  public static CameraViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CameraViewModel newInstance() {
    return new CameraViewModel();
  }

  private static final class InstanceHolder {
    private static final CameraViewModel_Factory INSTANCE = new CameraViewModel_Factory();
  }
}
