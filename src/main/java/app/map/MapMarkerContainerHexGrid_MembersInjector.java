/*
 * Sets the context field of a MapMarkerContainerHexGrid from a Provider kept since construction:
 * each injectMembers call asks the provider for a Context and passes it to injectContext, which
 * writes the field directly, null included.
 */
package app.map;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapMarkerContainerHexGrid_MembersInjector implements MembersInjector<MapMarkerContainerHexGrid> {
  private final Provider<Context> contextProvider;

  public MapMarkerContainerHexGrid_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MapMarkerContainerHexGrid> create(
      Provider<Context> contextProvider) {
    return new MapMarkerContainerHexGrid_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MapMarkerContainerHexGrid instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(MapMarkerContainerHexGrid instance, Context context) {
    instance.context = context;
  }
}
