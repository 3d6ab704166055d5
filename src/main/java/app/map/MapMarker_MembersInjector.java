/*
 * Sets a MapMarker's context and graphic provider fields from two Providers. injectMembers reads
 * the context provider first and the graphic provider second, once each, and assigns the results
 * through the static setters, which can also be called on their own.
 */
package app.map;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapMarker_MembersInjector implements MembersInjector<MapMarker> {
  private final Provider<Context> contextProvider;

  private final Provider<MapMarkerGraphicProvider> graphicProvider;

  public MapMarker_MembersInjector(Provider<Context> contextProvider,
      Provider<MapMarkerGraphicProvider> graphicProvider) {
    this.contextProvider = contextProvider;
    this.graphicProvider = graphicProvider;
  }

  public static MembersInjector<MapMarker> create(Provider<Context> contextProvider,
      Provider<MapMarkerGraphicProvider> graphicProvider) {
    return new MapMarker_MembersInjector(contextProvider, graphicProvider);
  }

  @Override
  public void injectMembers(MapMarker instance) {
    injectContext(instance, contextProvider.get());
    // The provider is asked again on every call. Whether markers share one graphic provider, and
    // with it one image cache, depends on what graphicProvider returns.
    injectGraphicProvider(instance, graphicProvider.get());
  }

  public static void injectContext(MapMarker instance, Context context) {
    instance.context = context;
  }

  public static void injectGraphicProvider(MapMarker instance,
      MapMarkerGraphicProvider graphicProvider) {
    instance.graphicProvider = graphicProvider;
  }
}
