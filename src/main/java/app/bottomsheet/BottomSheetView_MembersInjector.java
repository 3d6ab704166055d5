/*
 * Sets the BottomSheetManager of a BottomSheetView from a provider; the view calls this from its
 * constructor.
 */
package app.bottomsheet;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BottomSheetView_MembersInjector implements MembersInjector<BottomSheetView> {
  private final Provider<BottomSheetManager> bottomSheetManagerProvider;

  public BottomSheetView_MembersInjector(Provider<BottomSheetManager> bottomSheetManagerProvider) {
    this.bottomSheetManagerProvider = bottomSheetManagerProvider;
  }

  public static MembersInjector<BottomSheetView> create(
      Provider<BottomSheetManager> bottomSheetManagerProvider) {
    return new BottomSheetView_MembersInjector(bottomSheetManagerProvider);
  }

  @Override
  public void injectMembers(BottomSheetView instance) {
    // A new value is taken from the provider on every injection.
    injectBottomSheetManager(instance, bottomSheetManagerProvider.get());
  }

  public static void injectBottomSheetManager(BottomSheetView instance,
      BottomSheetManager bottomSheetManager) {
    instance.bottomSheetManager = bottomSheetManager;
  }
}
