/*
 * Binds a UserVerificationBannerView to its views and texts. The constructor looks up three views
 * by id in the source view and loads nine banner strings from resources into the target's fields.
 * unbind clears only the three view fields and forgets the target, so the strings stay set and a
 * second unbind throws.
 */
package app.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserVerificationBannerView_ViewBinding implements Unbinder {
  private UserVerificationBannerView target;

  @UiThread
  public UserVerificationBannerView_ViewBinding(UserVerificationBannerView target) {
    // Uses the target as its own source, for a view whose bound children sit inside it.
    this(target, target);
  }

  @UiThread
  public UserVerificationBannerView_ViewBinding(UserVerificationBannerView target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the source, naming the field in the
    // message. The typed variant also throws when the view found is of another class.
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.image = Utils.findRequiredViewAsType(source, R.id.verification_banner_image, "field 'image'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The strings come from the source's context as it is at binding time; they do not follow
    // later configuration changes.
    target.unverifiedText = res.getString(R.string.user_verification_banner_state_not_enrolled);
    target.pendingText = res.getString(R.string.user_verification_banner_state_pending);
    target.verifiedText = res.getString(R.string.user_verification_banner_state_verified);
    target.rejectedText = res.getString(R.string.user_verification_banner_state_rejected);
    target.notSupportedText = res.getString(R.string.user_verification_banner_device_not_supported);
    target.emailUnverifiedText = res.getString(R.string.user_verification_banner_state_email_unverified);
    target.declinedPaymentMethodText = res.getString(R.string.user_verification_banner_payment_method_declined);
    target.incompleteText = res.getString(R.string.user_verification_banner_registration_incomplete);
    target.paymentAuthorizationText = res.getString(R.string.user_verification_banner_state_payment_authorization_pending);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVerificationBannerView target = this.target;
    // Clearing target first makes unbind usable once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.image = null;
    target.description = null;
  }
}
