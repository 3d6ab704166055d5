/*
 * Fills the context field of a TopBarView.BarButton. The constructor or create keeps a Context
 * provider, and each injectMembers call asks it for a value and hands that value to injectContext,
 * which assigns the field directly.
 */
package app.topbar;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopBarView_BarButton_MembersInjector implements MembersInjector<TopBarView.BarButton> {
  private final Provider<Context> contextProvider;

  public TopBarView_BarButton_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<TopBarView.BarButton> create(Provider<Context> contextProvider) {
    return new TopBarView_BarButton_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(TopBarView.BarButton instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(TopBarView.BarButton instance, Context context) {
    instance.context = context;
  }
}
