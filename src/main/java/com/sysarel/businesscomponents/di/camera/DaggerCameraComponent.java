/*
 * Exposes CameraViewModel through a ViewModelFactory without any module or injected fields, since
 * the view model's factory is created with no dependencies. Builder accepts nothing and build()
 * only calls the private constructor, so create() and builder().build() are equivalent.
 */
package com.sysarel.businesscomponents.di.camera;

import androidx.lifecycle.ViewModel;

import com.sysarel.businesscomponents.camera.CameraViewModel;
import com.sysarel.businesscomponents.camera.CameraViewModel_Factory;
import com.sysarel.businesscomponents.util.ViewModelFactory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerCameraComponent implements CameraComponent {
  private DaggerCameraComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static CameraComponent create() {
    return new Builder().build();
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    // CameraViewModel_Factory.create() is called anew each time this map is built, rather than
    // being stored in a field.
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
        CameraViewModel.class, (Provider) CameraViewModel_Factory.create());
  }

  @Override
  public ViewModelFactory<CameraViewModel> getViewModelFactory() {
    return new ViewModelFactory<CameraViewModel>(getMapOfClassOfAndProviderOfViewModel());
  }

  public static final class Builder {
    private Builder() {}

    public CameraComponent build() {
      return new DaggerCameraComponent();
    }
  }
}
