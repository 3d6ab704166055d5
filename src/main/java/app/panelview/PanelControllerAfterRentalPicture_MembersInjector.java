/*
 * Fills a PanelControllerAfterRentalPicture's injected fields. injectMembers takes one value from
 * each provider, sets the two PanelController fields through PanelController_MembersInjector, and
 * then sets the panel's own context and text provider. The static inject methods assign the fields
 * directly, so those fields must be visible within app.panelview.
 */
package app.panelview;

import android.content.Context;

import app.global.TextProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerAfterRentalPicture_MembersInjector
    implements MembersInjector<PanelControllerAfterRentalPicture> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TextProvider> textProvider;

  public PanelControllerAfterRentalPicture_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.contextProvider = contextProvider;
    this.textProvider = textProvider;
  }

  public static MembersInjector<PanelControllerAfterRentalPicture> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider) {
    return new PanelControllerAfterRentalPicture_MembersInjector(
        topbarAccessorProvider, trackingManagerProvider, contextProvider, textProvider);
  }

  /**
   * Each provider's get runs on every call, so each panel receives whatever the provider returns
   * at that moment. If a get throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(PanelControllerAfterRentalPicture instance) {
    PanelController_MembersInjector.injectTopbarAccessor(
        instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(
        instance, trackingManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectTextProvider(instance, textProvider.get());
  }

  /**
   * Usable alone to set just this field without touching the others.
   */
  public static void injectContext(PanelControllerAfterRentalPicture instance, Context context) {
    instance.context = context;
  }

  public static void injectTextProvider(
      PanelControllerAfterRentalPicture instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }
}
