/*
 * Shows one radio button per billing address of the card model and checks the button whose id
 * matches the choice already stored in the open-car data. When the user picks another address, its
 * id is written back and the listener is told. The constructor fills the list once. Between
 * onAttachedToCard and onDetachedFromCard the view is registered on the bus, and each active-user
 * event rebuilds the whole list.
 */
package app.cardview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.R;
import app.global.CurrentUserViewModel;
import app.injection.ApplicationModule;
import app.model.Address;
import app.model.BillingAddress;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's billing addresses to choose one from. The choice goes into the model's open-car
 * data, which sends it as the address id when the vehicle is opened.
 */
public class CardWidgetBillingAddressPicker extends RadioGroup implements CardWidget {

    public interface Listener {
        void onPickAddress(BillingAddress address);
    }

    /**
     * Pattern passed to Address.format for every button label: the street key, a line break, then
     * the zip and city keys.
     */
    private static final String ADDRESS_FORMAT = Address.KEY_STREET + "\n" + Address.KEY_ZIP + " " + Address.KEY_CITY;

    @Inject protected EventBus bus;

    private final CardViewModel model;
    private final Listener listener;

    public static CardWidgetBillingAddressPicker createView(Context context, CardViewModel model, Listener listener) {
        return new CardWidgetBillingAddressPicker(context, model, listener);
    }

    private CardWidgetBillingAddressPicker(Context context, CardViewModel model, Listener listener) {
        super(context);
        ApplicationModule.getComponent().inject(this);
        this.model = model;
        this.listener = listener;
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        setPadding(padding, 0, padding, 0);
        updateAddresses();
    }

    private void updateAddresses() {
        // The change listener is dropped before rebuilding. Otherwise removing the old buttons or
        // checking the stored choice below would write the model and call the listener as if the
        // user had picked.
        setOnCheckedChangeListener(null);
        removeAllViews();
        Integer chosenId = model.getBeforeOpenCarModel().billingAddressId;
        for (BillingAddress address : model.getBillingAddressList()) {
            RadioButton button = new AppCompatRadioButton(getContext());
            // Each button gets its own generated id, because check and the change listener
            // identify buttons only by id.
            button.setId(View.generateViewId());
            button.setTag(address);
            button.setText(address.getAddress().format(ADDRESS_FORMAT));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            addView(button);
            // An address with a null id is never checked. When chosenId is null, no button starts
            // checked.
            if (address.getAddressId() != null && address.getAddressId().equals(chosenId)) {
                check(button.getId());
            }
        }
        setOnCheckedChangeListener((group, checkedId) -> {
            // The tag set in the loop maps the checked id back to its address. Picking the second
            // button, for example, stores that address's id and then calls the listener; on the
            // billing-address step the listener navigates back.
            BillingAddress address = (BillingAddress) findViewById(checkedId).getTag();
            model.getBeforeOpenCarModel().billingAddressId = address.getAddressId();
            listener.onPickAddress(address);
        });
    }

    @Override
    public void onAttachedToCard() {
        bus.register(this);
    }

    @Override
    public void onDetachedFromCard() {
        bus.unregister(this);
    }

    /** The user's addresses come with the user; a new user brings a new list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveUserChanged(CurrentUserViewModel.EventActiveUserChanged event) {
        updateAddresses();
    }
}
