/*
 * Shows buttons that let the user install or repair Google Play services and the Play Store. Each
 * button opens either a store listing or the system's app-details settings screen. The static
 * availability check lets callers decide whether to show this screen at all. View bindings are
 * created in onCreateView and released in onDestroyView.
 */
package app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.injection.ApplicationModule;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class UpdateFragment extends Fragment {

  @Inject
  protected Context context;

  @Inject
  protected EventBus bus;

  @BindView(R.id.button_play_service_store)
  protected View buttonPlayServiceStore;

  @BindView(R.id.button_play_service_settings)
  protected View buttonPlayServiceSettings;

  @BindView(R.id.button_play_store_settings)
  protected View buttonPlayStoreSettings;

  private Unbinder unbinder;

  public UpdateFragment() {
    // Injection runs in the constructor, so context and bus are set before any lifecycle callback.
    ApplicationModule.getComponent().inject(this);
  }

  public static boolean isGooglePlayServicesAvailable(Context context) {
    final int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    // Only SUCCESS counts as available. Results such as a required update or a disabled service
    // return false.
    return result == ConnectionResult.SUCCESS;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    final var rootView = inflater.inflate(R.layout.fragment_update, container, false);
    // The Unbinder is kept so onDestroyView can release the views while the fragment instance
    // lives on.
    unbinder = ButterKnife.bind(this, rootView);

    // The first package is Google Play services and the last is the Play Store app. Services get
    // both a store button and a settings button.
    buttonPlayServiceStore.setOnClickListener(v -> openPlayStore("com.google.android.gms"));
    buttonPlayServiceSettings.setOnClickListener(v -> openAppDetails("com.google.android.gms"));
    buttonPlayStoreSettings.setOnClickListener(v -> openAppDetails("com.android.vending"));

    return rootView;
  }

  @Override
  public void onDestroyView() {
    // The null check makes a repeat onDestroyView, or one with no bound view, a no-op, since
    // unbind itself throws on a second call.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
    super.onDestroyView();
  }

  private boolean checkOpenAppDetails(String packageName) {
    return getAppDetailsIntent(packageName).resolveActivity(context.getPackageManager()) != null;
  }

  private void openAppDetails(String packageName) {

    final var intent = getAppDetailsIntent(packageName);

    // resolveActivity prevents startActivity from throwing ActivityNotFoundException when no
    // settings screen handles the intent. In that case the attempt is only logged.
    if (checkOpenAppDetails(packageName)) {
      startActivity(intent);
    } else {
      Timber.e("Unable to open app details for bundle %s; Bundle not found!", packageName);
    }
  }

  private Intent getAppDetailsIntent(String packageName) {

    final var intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // Builds a package: URI, for example package:com.android.vending, which the settings screen
    // uses to pick the app.
    intent.setData(Uri.fromParts("package", packageName, null));

    return intent;
  }

  private void openPlayStore(String packageName) {

    // Example: for com.google.android.gms this gives
    // play.google.com/store/apps/details?id=com.google.android.gms&hl=en. A scheme is added below.
    final var appPackageName =
        "play.google.com/store/apps/details?id=" + packageName + "&hl=en";

    try {
      // Tries the market scheme first. If no app handles it, the same path is opened over https,
      // and if that also fails the error is only logged.
      startActivity(
          new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + appPackageName)));
    } catch (ActivityNotFoundException anfe) {
      try {
        startActivity(
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + appPackageName)));
      } catch (ActivityNotFoundException e) {
        Timber.e("Unable to open app in the play store for bundle %s; Missing the play store!",
            packageName);
      }
    }
  }

}
