/*
 * Shows a bottom sheet in which the user accepts the terms of service for the location a vehicle
 * belongs to before the chosen next step, reserve or rent, goes ahead. The constructor injects its
 * own dependencies. getContentView registers with the EventBus, fills in the location's image and
 * city, and wires up the checkbox, a link to the terms page and the accept button, which sends an
 * AcceptTermsRequest. The reply comes back as an AcceptTermsResponse on the main thread and either
 * finishes the step or re-enables the button. needsToShow decides whether the sheet is needed at
 * all.
 */
package app.bottomsheet;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.R;
import app.communication.requests.AcceptTermsRequest;
import app.communication.responses.AcceptTermsResponse;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.LatestTerms;
import app.model.Location;
import app.model.UserAccount;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelFragment;
import app.panelview.PanelWidgetButton;
import app.util.ui.CustomTextView;
import app.vehicle.VehicleBase;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomSheetTermsOfService extends BottomSheet {

    private PanelWidgetButton buttonAccept;

    @Inject protected UserDataProvider userDataProvider;
    @Inject protected LocationDataProvider locationDataProvider;
    @Inject protected EventBus bus;
    @Inject protected Context context;
    @Inject protected BottomSheetManager bottomSheetManager;
    @Inject protected TextProvider textProvider;

    private ImageView icon;
    private String identifier;
    private VehicleBase vehicleBase;
    private OnNext onNext;
    private Listener listener;

    public interface Listener {
        void onNextReserve();
        void onNextRent();
    }

    public enum OnNext {
        RESERVE,
        RENT
    }

    public BottomSheetTermsOfService(OnNext onNext, VehicleBase vehicleBase, String identifier) {
        ApplicationModule.getComponent().inject(this);
        this.onNext = onNext;
        this.vehicleBase = vehicleBase;
        this.identifier = identifier;
    }

    @Override
    String getIdentifier() {
        return identifier;
    }

    @Override
    View getContentView(Context context, ViewGroup container) {

        // Registered here so the accept reply reaches onAcceptTermsResponse; onDestroy
        // unregisters.
        bus.register(this);

        View view = LayoutInflater.from(context).inflate(R.layout.sheet_content_terms_of_service, container, false);
        List<Location> locationsList = locationDataProvider.getLocationsList();

        Location location = locationDataProvider.getVehicleLocation(locationsList, vehicleBase);

        icon = view.findViewById(R.id.location_icon);

        CustomTextView name = view.findViewById(R.id.location_caption);

        LinearLayout button_terms_of_service = view.findViewById(R.id.button_terms_of_service);
        CheckBox checkbox = view.findViewById(R.id.checkbox);
        buttonAccept = view.findViewById(R.id.button_accept);
        CustomTextView textView = view.findViewById(R.id.checkbox_text);

        // When no location is found, the icon and caption keep their layout defaults.
        if (location != null) {
            Glide.with(context)
                    .load(location.getImageURL())
                    .into(icon);
            name.setText(location.getCity());
        }

        textView.setText(Html.fromHtml(textProvider.getStr(R.string.card_terms_of_service_checkbox_info)));

        // Opens the full terms for this vehicle in a web panel through a posted
        // PanelFragment.EventShow.
        button_terms_of_service.setOnClickListener(view1 -> {
            new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.TERMS_OF_SERVICE, vehicleBase)).post();
        });

        checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(isChecked) {
                buttonAccept.setDisplayMode(PanelWidgetButton.DisplayMode.PRIMARY);
            } else {
                buttonAccept.setDisplayMode(PanelWidgetButton.DisplayMode.INACTIVE_PRIMARY);
            }
        });

        setupAcceptButton();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
        Glide.with(context).clear(icon);
    }

    /**
     * Leaves the button in INACTIVE_PRIMARY until the checkbox is ticked. The terms come from the
     * location's latest version for the device language, for example "de" on a German locale. When
     * there is no location, no click listener is set, so the button does nothing.
     */
    private void setupAcceptButton() {

        List<Location> locationsList = locationDataProvider.getLocationsList();
        String languageCode = Locale.getDefault().getLanguage();
        Location location = locationDataProvider.getVehicleLocation(locationsList, vehicleBase);
        UserAccount account = userDataProvider.getCurrentUser();

        buttonAccept.setDisplayMode(PanelWidgetButton.DisplayMode.PRIMARY);
        buttonAccept.setDisplayMode(PanelWidgetButton.DisplayMode.INACTIVE_PRIMARY);

        if (location == null) {
            return;
        }
        LatestTerms latestTerms = location.getLatestTermsForLangCode(languageCode);

        buttonAccept.setOnClickListener(view -> {
            new AcceptTermsRequest().accept(latestTerms.getTemplateVersionId(), account.getLocationId());
            // The button is shown as inactive after sending; onAcceptTermsResponse turns it back
            // to PRIMARY only on failure.
            buttonAccept.setDisplayMode(PanelWidgetButton.DisplayMode.INACTIVE_PRIMARY);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptTermsResponse(AcceptTermsResponse response) {
        if(response.didSucceed()) {
            // The answer's user holds the new consent, which the next step checks again.
            response.user.setAccessTokenV1(userDataProvider.getCurrentUser().getAccessTokenV1());
            response.user.setAccessTokenV4(userDataProvider.getCurrentUser().getAccessTokenV4());
            // The stored user is replaced only after both token copies, because getCurrentUser
            // must still return the old user for them to be read.
            userDataProvider.setCurrentUser(response.user);
            // setListener must have been called before a successful reply arrives, because the
            // listener is used without a null check; the sheet closes only after the listener
            // runs.
            if(onNext == OnNext.RENT) {
                listener.onNextRent();
            }
            else if(onNext == OnNext.RESERVE) {
                listener.onNextReserve();
            }
            bottomSheetManager.close();
        }
        else {
            buttonAccept.setDisplayMode(PanelWidgetButton.DisplayMode.PRIMARY);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * True only when the vehicle's location is known, requires acceptance, has terms in the device
     * language, and the current user has not yet accepted that location's terms; for example, a
     * location with terms only in English returns false on a French device.
     */
    public boolean needsToShow() {

        List<Location> locationsList = locationDataProvider.getLocationsList();
        Location currentLocation = locationDataProvider.getVehicleLocation(locationsList, vehicleBase);
        String languageCode = Locale.getDefault().getLanguage();
        UserAccount account = userDataProvider.getCurrentUser();

        return (currentLocation != null
                && currentLocation.isAcceptTermsRequired()
                && currentLocation.containsTermsForLangCode(languageCode)
                && !account.didAcceptTermsOfService(locationDataProvider.getVehicleLocation(locationsList, vehicleBase)));
    }
}
