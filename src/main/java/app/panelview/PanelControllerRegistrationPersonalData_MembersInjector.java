/*
 * Fills the injectable fields of a PanelControllerRegistrationPersonalData instance from eight
 * providers held since construction. create and the constructor only store the providers, and
 * nothing is fetched until injectMembers runs. injectMembers calls get on each provider once and
 * writes each result into the target. The two fields declared on PanelController are set through
 * PanelController_MembersInjector before the six fields of the subclass. Each static inject method
 * writes a single field directly, so it can also be used alone on an existing instance.
 */
package app.panelview;

import android.content.Context;

import app.ActivityAccessor;
import app.api.ApiAdapter;
import app.controller.RegistrationController;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerRegistrationPersonalData_MembersInjector implements MembersInjector<PanelControllerRegistrationPersonalData> {
  /**
   * Each provider field supplies one target field: the first two feed fields inherited from
   * PanelController, and the rest feed fields of the subclass itself.
   */
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ApiAdapter> apiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<RegistrationController> registrationControllerProvider;

  /**
   * Stores the providers without calling get, so dependencies are resolved only when injectMembers
   * runs.
   */
  public PanelControllerRegistrationPersonalData_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ApiAdapter> apiProvider,
      Provider<Context> contextProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<TextProvider> textProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<RegistrationController> registrationControllerProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
    this.userDataProvider = userDataProvider;
    this.textProvider = textProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.registrationControllerProvider = registrationControllerProvider;
  }

  /**
   * Static factory that passes its arguments straight to the constructor in the same order; all
   * eight parameter types differ, so passing two of them in swapped positions fails to compile.
   */
  public static MembersInjector<PanelControllerRegistrationPersonalData> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ApiAdapter> apiProvider,
      Provider<Context> contextProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<TextProvider> textProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<RegistrationController> registrationControllerProvider) {
    return new PanelControllerRegistrationPersonalData_MembersInjector(
        topbarAccessorProvider,
        trackingManagerProvider,
        apiProvider,
        contextProvider,
        userDataProvider,
        textProvider,
        activityAccessorProvider,
        registrationControllerProvider);
  }

  /**
   * Each call fetches values from the providers again, so injecting the same instance twice
   * replaces every field with whatever the providers return at that moment; a null from a provider
   * is stored as is.
   */
  @Override
  public void injectMembers(PanelControllerRegistrationPersonalData instance) {
    // Base class fields come first, through the PanelController injector, so they are set before
    // any subclass field.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectApi(instance, apiProvider.get());
    injectContext(instance, contextProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectRegistrationController(instance, registrationControllerProvider.get());
  }

  /**
   * Plain field write with no checks; a null api is stored unchanged.
   */
  public static void injectApi(PanelControllerRegistrationPersonalData instance, ApiAdapter api) {
    instance.api = api;
  }

  public static void injectContext(PanelControllerRegistrationPersonalData instance,
      Context context) {
    instance.context = context;
  }

  public static void injectUserDataProvider(PanelControllerRegistrationPersonalData instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  public static void injectTextProvider(PanelControllerRegistrationPersonalData instance,
      TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectActivityAccessor(PanelControllerRegistrationPersonalData instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectRegistrationController(
      PanelControllerRegistrationPersonalData instance,
      RegistrationController registrationController) {
    instance.registrationController = registrationController;
  }
}
