/*
 * Fills the injected fields of a CardFragment, one provider per dependency. create and the
 * constructor only keep the providers. Each injectMembers call then asks every provider for a
 * value and hands it to the matching static inject method, which only assigns that field. Because
 * the providers are asked anew on every call, whether several fragments share one instance depends
 * on each provider's scope.
 */
package app.cardview;

import app.api.ApiAdapter;
import app.global.CurrentUserViewModel;
import app.global.TextProvider;
import app.hudmessages.HudMessagesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CardFragment_MembersInjector implements MembersInjector<CardFragment> {
  private final Provider<EventBus> busProvider;

  private final Provider<ApiAdapter> apiProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  private final Provider<HudMessagesManager> hudProvider;

  private final Provider<TextProvider> textProvider;

  public CardFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<ApiAdapter> apiProvider, Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<HudMessagesManager> hudProvider, Provider<TextProvider> textProvider) {
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
    this.hudProvider = hudProvider;
    this.textProvider = textProvider;
  }

  public static MembersInjector<CardFragment> create(Provider<EventBus> busProvider,
      Provider<ApiAdapter> apiProvider, Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<HudMessagesManager> hudProvider, Provider<TextProvider> textProvider) {
    return new CardFragment_MembersInjector(busProvider, apiProvider, currentUserViewModelProvider,
        hudProvider, textProvider);
  }

  @Override
  public void injectMembers(CardFragment instance) {
    // The fields are set bus first and text last. No setter reads another field, so changing this
    // order would not change the result.
    injectBus(instance, busProvider.get());
    injectApi(instance, apiProvider.get());
    injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
    injectHud(instance, hudProvider.get());
    injectText(instance, textProvider.get());
  }

  /**
   * Each static setter can be called alone to replace one field. The value is stored without a
   * check, so passing null leaves that field null.
   */
  public static void injectBus(CardFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectApi(CardFragment instance, ApiAdapter api) {
    instance.api = api;
  }

  public static void injectCurrentUserViewModel(CardFragment instance,
      CurrentUserViewModel currentUserViewModel) {
    instance.currentUserViewModel = currentUserViewModel;
  }

  public static void injectHud(CardFragment instance, HudMessagesManager hud) {
    instance.hud = hud;
  }

  public static void injectText(CardFragment instance, TextProvider text) {
    instance.text = text;
  }
}
