/*
 * Fills the five injected fields of a TopBarView: bus, context, topbarAccessor, activityAccessor
 * and currentUserViewModel. The constructor or create stores one provider per field. injectMembers
 * takes a value from each provider and passes it to the matching static inject method, which
 * writes straight into the field. Because of this, those fields cannot be private in TopBarView.
 * The static methods can also be called alone to set a single field, for example in a test.
 */
package app.topbar;

import android.content.Context;

import app.ActivityAccessor;
import app.global.CurrentUserViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class TopBarView_MembersInjector implements MembersInjector<TopBarView> {
  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  public TopBarView_MembersInjector(Provider<EventBus> busProvider,
      Provider<Context> contextProvider, Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider) {
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
  }

  public static MembersInjector<TopBarView> create(Provider<EventBus> busProvider,
      Provider<Context> contextProvider, Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider) {
    return new TopBarView_MembersInjector(busProvider, contextProvider, topbarAccessorProvider,
        activityAccessorProvider, currentUserViewModelProvider);
  }

  @Override
  public void injectMembers(TopBarView instance) {
    // Each call asks every provider again, so whether views share an EventBus or view model
    // depends on how the providers are scoped. The order is fixed, but no field is read during
    // injection.
    injectBus(instance, busProvider.get());
    injectContext(instance, contextProvider.get());
    injectTopbarAccessor(instance, topbarAccessorProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
  }

  /**
   * Plain field assignment with no null check; a provider returning null leaves the field null.
   */
  public static void injectBus(TopBarView instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectContext(TopBarView instance, Context context) {
    instance.context = context;
  }

  public static void injectTopbarAccessor(TopBarView instance,
      TopBarView.TopbarAccessor topbarAccessor) {
    instance.topbarAccessor = topbarAccessor;
  }

  public static void injectActivityAccessor(TopBarView instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectCurrentUserViewModel(TopBarView instance,
      CurrentUserViewModel currentUserViewModel) {
    instance.currentUserViewModel = currentUserViewModel;
  }
}
