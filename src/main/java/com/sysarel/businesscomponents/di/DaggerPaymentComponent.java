/*
 * Wires a FleetAPI into the payment view model and exposes it through a ViewModelFactory keyed by
 * that view model's class. Construction goes through Builder, whose module flows into initialize.
 * There the FleetAPI provider is built first and then handed to the view model's factory. Each
 * getViewModelFactory call wraps the same providers in a new single-entry map.
 */
package com.sysarel.businesscomponents.di;

import androidx.lifecycle.ViewModel;

import com.sysarel.businesscomponents.payment.PaymentViewModel;
import com.sysarel.businesscomponents.payment.PaymentViewModel_Factory;
import com.sysarel.businesscomponents.util.ViewModelFactory;
import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerPaymentComponent implements PaymentComponent {
  private Provider<PaymentViewModel> paymentViewModelProvider;

  private Provider<FleetAPI> provideFleetApiProvider;

  private DaggerPaymentComponent(FleetApiModule fleetApiModuleParam) {

    initialize(fleetApiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static PaymentComponent create() {
    return new Builder().build();
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    // The raw cast fits the typed provider to the map's Provider<ViewModel> value type.
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
        PaymentViewModel.class, (Provider) paymentViewModelProvider);
  }

  private void initialize(final FleetApiModule fleetApiModuleParam) {

    // DoubleCheck caches the first FleetAPI it gets, so one component reuses a single instance.
    this.provideFleetApiProvider =
        DoubleCheck.provider(FleetApiModule_ProvideFleetApiFactory.create(fleetApiModuleParam));
    // Reads the field set just above; swapping these two steps would pass null.
    this.paymentViewModelProvider = PaymentViewModel_Factory.create(provideFleetApiProvider);
  }

  @Override
  public ViewModelFactory<PaymentViewModel> getViewModelFactory() {

    return new ViewModelFactory<PaymentViewModel>(getMapOfClassOfAndProviderOfViewModel());
  }

  public static final class Builder {
    private FleetApiModule fleetApiModule;

    private Builder() {
    }

    public Builder fleetApiModule(FleetApiModule fleetApiModule) {
      // A null module fails here with a NullPointerException instead of reaching build().
      this.fleetApiModule = Preconditions.checkNotNull(fleetApiModule);
      return this;
    }

    /**
     * If no module was set, a default FleetApiModule is used, so create() and builder().build()
     * behave the same.
     */
    public PaymentComponent build() {
      if (fleetApiModule == null) {
        this.fleetApiModule = new FleetApiModule();
      }
      return new DaggerPaymentComponent(fleetApiModule);
    }
  }
}
