/*
 * Sets four fields of a MapPolygonController from four Providers: the context, location provider,
 * HUD messages manager and activity accessor. injectMembers reads each provider once, in that
 * order, and assigns the results through the matching static methods. Each of those methods can
 * also set one field alone.
 */
package app.map;

import android.content.Context;

import app.ActivityAccessor;
import app.global.LocationDataProvider;
import app.hudmessages.HudMessagesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapPolygonController_MembersInjector implements MembersInjector<MapPolygonController> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationDataProvider> locationProvider;

  private final Provider<HudMessagesManager> hudMessagesManagerProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  public MapPolygonController_MembersInjector(Provider<Context> contextProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<HudMessagesManager> hudMessagesManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider) {
    this.contextProvider = contextProvider;
    this.locationProvider = locationProvider;
    this.hudMessagesManagerProvider = hudMessagesManagerProvider;
    this.activityAccessorProvider = activityAccessorProvider;
  }

  public static MembersInjector<MapPolygonController> create(Provider<Context> contextProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<HudMessagesManager> hudMessagesManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider) {
    return new MapPolygonController_MembersInjector(contextProvider, locationProvider,
        hudMessagesManagerProvider, activityAccessorProvider);
  }

  @Override
  public void injectMembers(MapPolygonController instance) {
    // MapPolygonController's constructor calls update, which reads locationProvider, and
    // drawTerritories, which reads context. Both fields must therefore be set by the time update
    // runs there.
    injectContext(instance, contextProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectHudMessagesManager(instance, hudMessagesManagerProvider.get());
    // In MapPolygonController, this field is read only by showInfo, which runs when a polygon is
    // tapped.
    injectActivityAccessor(instance, activityAccessorProvider.get());
  }

  public static void injectContext(MapPolygonController instance, Context context) {
    instance.context = context;
  }

  public static void injectLocationProvider(MapPolygonController instance,
      LocationDataProvider locationProvider) {
    // The field is assigned directly, so it must stay non-private in MapPolygonController, which
    // is in the same package.
    instance.locationProvider = locationProvider;
  }

  public static void injectHudMessagesManager(MapPolygonController instance,
      HudMessagesManager hudMessagesManager) {
    instance.hudMessagesManager = hudMessagesManager;
  }

  public static void injectActivityAccessor(MapPolygonController instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }
}
