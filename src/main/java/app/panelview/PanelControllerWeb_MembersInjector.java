/*
 * Dagger members injector for PanelControllerWeb that holds one provider per injected field, nine
 * in all. injectMembers sets the two fields declared on PanelController through that class's
 * injector, then the seven declared on PanelControllerWeb. Fields set here, such as context, the
 * data providers and trackingManager, are read by getUrl in PanelControllerWeb's constructors
 * right after the component's inject call.
 */
package app.panelview;

import android.content.Context;

import app.ActivityAccessor;
import app.features.WebFeature;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerWeb_MembersInjector implements MembersInjector<PanelControllerWeb> {
  private final Provider<Context> contextProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<WebFeature> webFeatureProvider;

  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * The two PanelController providers come first in the parameter list, and create passes its
   * arguments in this same order.
   */
  public PanelControllerWeb_MembersInjector(Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Context> contextProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<ActivityAccessor> activityAccessorProvider, Provider<TextProvider> textProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<WebFeature> webFeatureProvider) {
    this.contextProvider = contextProvider;
    this.userDataProvider = userDataProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.textProvider = textProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
    this.locationDataProvider = locationDataProvider;
    this.webFeatureProvider = webFeatureProvider;
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public static MembersInjector<PanelControllerWeb> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Context> contextProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<ActivityAccessor> activityAccessorProvider, Provider<TextProvider> textProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<WebFeature> webFeatureProvider) {
    return new PanelControllerWeb_MembersInjector(topbarAccessorProvider, trackingManagerProvider, contextProvider, userDataProvider, activityAccessorProvider, textProvider, currentUserViewModelProvider, locationDataProvider, webFeatureProvider);
  }

  @Override
  public void injectMembers(PanelControllerWeb instance) {
    // Fields declared on the superclass are set through PanelController_MembersInjector's static
    // methods; each call sets an independent field.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    // Each get() is called anew on every injection, so scoping is left to the providers.
    injectContext(instance, contextProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectWebFeature(instance, webFeatureProvider.get());
  }

  /**
   * Each static inject method writes one protected field directly, without going through a setter.
   */
  public static void injectContext(PanelControllerWeb instance, Context context) {
    instance.context = context;
  }

  public static void injectUserDataProvider(PanelControllerWeb instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  public static void injectActivityAccessor(PanelControllerWeb instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectTextProvider(PanelControllerWeb instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectCurrentUserViewModel(PanelControllerWeb instance,
      CurrentUserViewModel currentUserViewModel) {
    instance.currentUserViewModel = currentUserViewModel;
  }

  public static void injectLocationDataProvider(PanelControllerWeb instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectWebFeature(PanelControllerWeb instance, WebFeature webFeature) {
    instance.webFeature = webFeature;
  }
}
