/*
 * A settings row with a caption and a one-line summary on the left, chosen by the mode, and an
 * edit caption on the right. The summary is computed once in the constructor from the model and is
 * not refreshed afterwards. createView wires a click on the row to the listener with the same mode
 * the row was built for. The billing summary looks up the chosen address id of the before-open
 * model, and the damage summary counts the model's damage list.
 */
package app.cardview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.R;
import app.global.TextProvider;
import app.injection.ApplicationModule;
import app.model.Address;
import app.model.BillingAddress;

import java.util.List;

import javax.inject.Inject;

/**
 * A settings row of the pre-open card: what is set now (billing address, or the vehicle's known
 * damages) and an edit caption; a tap tells the listener which setting to change.
 */
public class CardWidgetSettingsButton extends LinearLayout implements CardWidget {

    /**
     * Selects both the caption and the source of the summary.
     */
    public enum Mode { BILLING_ADDRESS, DAMAGE_REPORT }

    public interface Listener {
        void onClick(CardWidgetSettingsButton source, Mode mode);
    }

    /**
     * Pattern built from the Address key constants and passed to Address.format to produce the
     * one-line billing summary.
     */
    private static final String ADDRESS_FORMAT = Address.KEY_STREET + ", " + Address.KEY_ZIP + " " + Address.KEY_CITY;

    @Inject protected TextProvider textProvider;

    private final TextView editCaption;

    public static CardWidgetSettingsButton createView(Context context, CardViewModel model, Mode mode, Listener listener) {
        CardWidgetSettingsButton view = new CardWidgetSettingsButton(context, model, mode);
        // The lambda captures both view and mode, so the listener learns which row was tapped and
        // which setting it stands for.
        view.setOnClickListener(v -> listener.onClick(view, mode));
        return view;
    }

    private CardWidgetSettingsButton(Context context, CardViewModel model, Mode mode) {
        super(context);
        // Injection must come before getDamageSummary, which uses textProvider.
        ApplicationModule.getComponent().inject(this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        // Half vertical padding keeps this row lower than widgets that use the full padding.
        setPadding(padding, padding / 2, padding, padding / 2);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView title = new AppCompatTextView(context);
        title.setText(mode == Mode.BILLING_ADDRESS ? R.string.card_widget_payment_profile_caption : R.string.card_widget_damages_caption);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setAlpha(0.6f);
        texts.addView(title);
        TextView summary = new AppCompatTextView(context);
        summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        summary.setTextColor(ContextCompat.getColor(context, R.color.foreground_primary));
        summary.setText(mode == Mode.BILLING_ADDRESS ? getBillingAddressSummary(model) : getDamageSummary(model));
        texts.addView(summary);
        // Width 0 with weight 1 gives the text column all the space the edit caption leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        editCaption = new AppCompatTextView(context);
        editCaption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editCaption.setTextColor(ContextCompat.getColor(context, R.color.primary));
        editCaption.setText(R.string.card_widget_settings_button_edit);
        addView(editCaption);
    }

    public void setEditCaption(int captionRes) {
        editCaption.setText(captionRes);
    }

    /** The chosen billing address, else the first of the user's. */
    private String getBillingAddressSummary(CardViewModel model) {
        List<BillingAddress> addresses = model.getBillingAddressList();
        Integer chosenId = model.getBeforeOpenCarModel().billingAddressId;
        for (BillingAddress address : addresses) {
            // A null chosen id matches the first address in the list; otherwise the first address
            // with an equal id wins. E.g. chosen id 7 in ids [3, 7] gives the second; chosen id 9
            // matches none and falls through to the no-profile text.
            if (chosenId == null || chosenId.equals(address.getAddressId())) {
                return address.getAddress().format(ADDRESS_FORMAT);
            }
        }
        // Also reached when the list is empty.
        return getResources().getString(R.string.card_widget_payment_profile_none);
    }

    private String getDamageSummary(CardViewModel model) {
        // Zero gives the no-damages text; any other count goes into the multiple-damages text,
        // e.g. 3 damages set the count 3.
        int damageCount = model.getDamageList().size();
        return damageCount == 0
                ? getResources().getString(R.string.card_widget_damages_none)
                : textProvider.get(R.string.card_widget_damages_preview_multiple).setDamageCount(damageCount).toString();
    }
}
