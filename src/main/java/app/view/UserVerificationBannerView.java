/*
 * Shows a coloured card telling the signed-in user what is blocking or confirming their account,
 * with a message, icon, colour and tap action chosen from the account's state flags. On attach it
 * injects its dependencies, registers on the EventBus, binds its views and strings with
 * ButterKnife, and draws itself from the stored account. After that, every user-data event redraws
 * it on the main thread, and detaching unregisters it. update checks the states in a fixed
 * priority order and the first match wins. Dismissals of the two "approved" banners are kept as
 * booleans in private SharedPreferences, and the not-enrolled, pending and rejected states reset
 * them.
 */
package app.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ActivityAccessor;
import app.R;
import app.features.VideoVerificationFeature;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.UserAccount;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelFragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class UserVerificationBannerView extends CardView {

  /** User has no custom verification. */
  private static final String CUSTOM_VERIFICATION_NOT_ENROLLED = "custom_verification_not_enrolled";
  /** User has custom verification. Verification pending. */
  private static final String CUSTOM_VERIFICATION_PENDING = "custom_verification_pending";
  /** User has custom verification. Verification rejected. */
  private static final String CUSTOM_VERIFICATION_REJECTED = "custom_verification_rejected";

  /**
   * Checked first in update, so it outranks every other state.
   */
  private static final String EMAIL_UNVERIFIED = "email_unverified";
  /** User has declined payment method. */
  private static final String PAYMENT_METHOD_DECLINED = "payment_method_declined";

  /**
   * Ranked after payment authorization and before a declined payment method.
   */
  private static final String REGISTRATION_INCOMPLETE = "registration_incomplete";
  /** User has custom verification. Verification approved. */
  private static final String CUSTOM_VERIFICATION_APPROVED = "custom_verification_approved";
  /** Preference used to store if user has dismissed the "custom approved" banner. */
  private static final String PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED = "custom.approved";
  /** Preference used to store if user has dismissed the "video approved" banner. */
  private static final String PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED = "video.approved";

  /** Name of the shared preferences holding the verification banner state. */
  private static final String PREFERENCE_USER_VERIFICATION = "user.verification";

  /**
   * Bound views stay null until ButterKnife.bind runs in onAttachedToWindow, so update must not
   * run before the view is attached.
   */
  @BindView(R.id.background)
  protected View background;

  @BindView(R.id.verification_banner_image)
  protected ImageView image;

  @BindView(R.id.description)
  protected TextView description;

  /**
   * Injected fields are filled in onAttachedToWindow, not in the constructors, so they are still
   * null while the view is only constructed or shown in edit mode.
   */
  @Inject
  protected EventBus bus;
  @Inject
  protected ActivityAccessor activityAccessor;

  @Inject
  protected VideoVerificationFeature videoVerificationFeature;

  /**
   * verifiedText serves both the video and custom approved banners, and unverifiedText both
   * not-enrolled banners.
   */
  @BindString(R.string.user_verification_banner_state_not_enrolled)
  protected String unverifiedText;

  @BindString(R.string.user_verification_banner_state_pending)
  protected String pendingText;

  @BindString(R.string.user_verification_banner_state_verified)
  protected String verifiedText;

  @BindString(R.string.user_verification_banner_state_rejected)
  protected String rejectedText;

  @BindString(R.string.user_verification_banner_device_not_supported)
  protected String notSupportedText;

  @BindString(R.string.user_verification_banner_state_email_unverified)
  protected String emailUnverifiedText;

  @BindString(R.string.user_verification_banner_payment_method_declined)
  protected String declinedPaymentMethodText;

  @BindString(R.string.user_verification_banner_registration_incomplete)
  protected String incompleteText;

  @BindString(R.string.user_verification_banner_state_payment_authorization_pending)
  protected String paymentAuthorizationText;

  /**
   * Both shorter constructors chain to the three-argument one, with null attributes and default
   * style 0.
   */
  public UserVerificationBannerView(Context context) {
    this(context, null);
  }

  public UserVerificationBannerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserVerificationBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // In the layout editor it skips injection, bus registration and binding, so the preview shows
    // the card as laid out.
    if (isInEditMode()) {
      return;
    }

    // Must come before bus.register and update, because both use injected fields.
    ApplicationModule.getComponent().inject(this);

    bus.register(this);
    ButterKnife.bind(this);

    // Draws once from the stored account so the card is correct before any event arrives; null
    // hides it.
    update(UserAccount.get(getContext()));
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops event delivery to a detached view; a later attach injects, registers and binds again.
    bus.unregister(this);
  }

  /**
   * MAIN thread mode makes update touch views on the UI thread whichever thread posted the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserDataChanged(UserDataProvider.UserDataUpdateEvent event) {
    update(event.user());
  }

  /**
   * States are tested in order and only the first match is shown. For example, an account with
   * both payment_method_declined and video_verification_pending shows the declined banner, since
   * that branch comes first.
   */
  private void update(UserAccount userAccount) {

    if (userAccount == null) {
      hideBanner();
      return;
    }

    // Needs a current activity from activityAccessor whenever update runs; its application context
    // gives the private preferences file.
    final SharedPreferences userVerificationPrefs = activityAccessor
        .getCurrentActivity()
        .getApplicationContext()
        .getSharedPreferences(PREFERENCE_USER_VERIFICATION, Context.MODE_PRIVATE);

    // One editor per update, captured by the dismiss lambdas below, so a later tap writes through
    // this editor.
    final SharedPreferences.Editor userVerificationEditor = userVerificationPrefs.edit();

    // trustOOO holds the video dismissal flag and customOOO the custom one. A missing key reads
    // false, so an approved banner shows until it is dismissed.
    final boolean trustOOO = userVerificationPrefs.getBoolean(PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED, false);
    final boolean customOOO = userVerificationPrefs.getBoolean(PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED, false);

    if ( userAccount.hasState(EMAIL_UNVERIFIED) ) {
      showBanner(emailUnverifiedText,
          ImageStyle.NONE,
          R.color.user_verification_banner_negative,
          null);
    } else if (userAccount.isPaymentAuthorizationRequired()) {
      // The lambda captures this update's account, so the token sent on tap comes from the account
      // the banner was drawn for.
      showBanner(
          paymentAuthorizationText,
          ImageStyle.OPEN,
          R.color.user_verification_banner_negative,
          () -> openPaymentAuthorization(userAccount));
    } else if ( userAccount.hasState(REGISTRATION_INCOMPLETE)) {
      showBanner(incompleteText,
          ImageStyle.OPEN,
          R.color.user_verification_banner_negative,
          this::openProfile);
    } else if ( userAccount.hasState(PAYMENT_METHOD_DECLINED)) {
      showBanner(declinedPaymentMethodText,
          ImageStyle.OPEN,
          R.color.user_verification_banner_negative,
          this::openProfile);
    } else  if (userAccount.hasState("video_verification_approved") && !trustOOO) {
      // Tapping hides the card, stores the video dismissal as true and reruns update with the same
      // account. apply updates the in-memory preferences at once, so the rerun reads true and
      // falls through. With only video_verification_approved set, nothing else matches and the
      // card stays hidden.
      showBanner(verifiedText, ImageStyle.CLOSE, R.color.user_verification_banner_positive, () -> {
        hideBanner();
        setPreference(userVerificationEditor,PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED,true);
        update(userAccount);
      });
    } else if (userAccount.hasState("video_verification_not_enrolled")) {
      // Resets the video dismissal flag, so a later approval shows the approved banner again; the
      // write repeats on every update in this state.
      setPreference(userVerificationEditor,PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED,false);
      showBanner(unverifiedText, ImageStyle.OPEN, R.color.user_verification_banner_neutral, this::openVideoVerification);
    } else if (userAccount.hasState("video_verification_pending")) {
      setPreference(userVerificationEditor,PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED,false);
      showBanner(pendingText, ImageStyle.NONE, R.color.user_verification_banner_neutral, null);
    } else if (userAccount.hasState("video_verification_rejected")) {
      // Rejected video verification is negative and tappable, restarting video verification.
      setPreference(userVerificationEditor,PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED,false);
      showBanner(rejectedText, ImageStyle.OPEN, R.color.user_verification_banner_negative, this::openVideoVerification);
    } else if (userAccount.hasState(CUSTOM_VERIFICATION_APPROVED) && !customOOO) {
      // Same dismiss-and-rerun flow as the video approval but on the custom flag. It is reached
      // only when no earlier video branch matched, including when a dismissed video approval fell
      // through.
      showBanner(verifiedText, ImageStyle.CLOSE, R.color.user_verification_banner_positive, () -> {
        hideBanner();
        setPreference(userVerificationEditor,PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED,true);
        update(userAccount);
      });
    } else if (userAccount.hasState(CUSTOM_VERIFICATION_NOT_ENROLLED)) {
      // Custom not-enrolled opens the profile web panel rather than video verification.
      setPreference(userVerificationEditor,PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED,false);
      showBanner(unverifiedText, ImageStyle.OPEN, R.color.user_verification_banner_neutral, this::openProfile);
    } else if (userAccount.hasState(CUSTOM_VERIFICATION_PENDING)) {
      setPreference(userVerificationEditor,PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED,false);
      showBanner(pendingText, ImageStyle.NONE, R.color.user_verification_banner_neutral, null);
    } else if (userAccount.hasState(CUSTOM_VERIFICATION_REJECTED)) {
      setPreference(userVerificationEditor,PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED,false);
      showBanner(rejectedText, ImageStyle.OPEN, R.color.user_verification_banner_negative, this::openProfile);
    } else {
      // Reached when no listed state matches, for example when an approval has been dismissed and
      // no other state is set.
      hideBanner();
    }
  }

  /**
   * backgroundColor is a colour resource id applied with setBackgroundResource. A null onClick
   * removes any click listener, so pending states are not tappable.
   */
  private void showBanner(String text, ImageStyle imageStyle, int backgroundColor, Runnable onClick) {
    setVisibility(VISIBLE);

    description.setText(text);
    setOnClickListener(onClick != null ? view -> onClick.run() : null);
    background.setBackgroundResource(backgroundColor);
    setImage(imageStyle);
  }

  private void setImage(ImageStyle imageStyle) {
    // Makes the image visible again first, so a previous NONE does not keep the icon hidden for
    // the next banner.
    image.setVisibility(VISIBLE);

    switch (imageStyle) {
      case OPEN:
        image.setImageResource(R.drawable.icon_detail_distance_driven_secondary);
        break;
      case CLOSE:
        image.setImageResource(R.drawable.icon_navigation_close_secondary);
        break;
      case NONE:
        image.setVisibility(GONE);
        break;
      default:
        break;
    }
  }

  /**
   * In update, CLOSE goes with the dismissible approved banners, OPEN with banners whose tap opens
   * something, and NONE with no icon.
   */
  private enum ImageStyle {
    CLOSE, OPEN, NONE
  }

  private void hideBanner() {
    setVisibility(GONE);
    setOnClickListener(null);
  }

  /**
   * apply changes the in-memory values immediately and writes to disk in the background, so the
   * rerun of update reads the new value.
   */
  private void setPreference(SharedPreferences.Editor editor, String key, boolean value) {
      editor.putBoolean(key, value);
      editor.apply();
  }

  private void openVideoVerification() {
    // A ClassCastException from the feature is logged and swallowed, so the tap does nothing
    // instead of crashing.
    try {
      videoVerificationFeature.openVideoVerification();
    } catch (ClassCastException exception) {
      Timber.e(exception);
    }
  }

  private void openProfile() {
    // Opens the web panel at its quick-access destination by posting a show event for a panel
    // subscriber to handle.
    bus.post(new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.QUICK_ACCESS)));
  }


  private void openPaymentAuthorization(UserAccount account) {
    Map<String, String> headers = new HashMap<>();
    // Passes the account's access token as a bearer Authorization header to the payment
    // authorization web panel.
    headers.put("Authorization", "Bearer " + account.getAccessTokenV1());
    bus.post(new PanelFragment.EventShow(
        new PanelControllerWeb(PanelControllerWeb.Destination.PAYMENT_AUTHORIZATION, headers)));
  }

}
