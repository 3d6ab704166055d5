/*
 * Builds a vertical block with a caption, the vehicle's address and its distance; the distance row
 * is hidden unless showDistance is set. The address is computed once, in the constructor. The
 * distance is refreshed in the constructor, on attach, and on each user position event while the
 * view is registered on the bus. A tap sends a geo intent for the vehicle's position to whichever
 * app can handle it.
 */
package app.cardview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.ActivityAccessor;
import app.R;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.injection.ApplicationModule;
import app.model.Location;
import app.vehicle.VehicleBase;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Where the vehicle stands: its address and city, and with showDistance also how far away it is.
 * A tap opens the way there in a maps app.
 */
public class CardWidgetLocation extends LinearLayout implements CardWidget {

    @Inject protected EventBus bus;
    @Inject protected Context context;
    @Inject protected TextProvider textProvider;
    @Inject protected LocationDataProvider locationProvider;
    @Inject protected ActivityAccessor activityAccessor;

    /**
     * May be null. getAddressText, updateDistance and openDirections each check it before use.
     */
    private final VehicleBase vehicle;
    private final boolean showDistance;
    private final TextView address;
    private final TextView distance;

    public static CardWidgetLocation createView(Context context, VehicleBase vehicle, boolean showDistance) {
        return new CardWidgetLocation(context, vehicle, showDistance);
    }

    private CardWidgetLocation(Context context, VehicleBase vehicle, boolean showDistance) {
        super(context);
        ApplicationModule.getComponent().inject(this);
        this.vehicle = vehicle;
        this.showDistance = showDistance;
        setOrientation(VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        setPadding(padding, padding / 2, padding, padding / 2);

        TextView caption = new AppCompatTextView(context);
        caption.setText(textProvider.getStr(R.string.card_widget_location_caption));
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        caption.setAlpha(0.6f);
        addView(caption);

        address = new AppCompatTextView(context);
        address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        address.setTextColor(ContextCompat.getColor(context, R.color.foreground_primary));
        address.setText(getAddressText());
        addView(address);

        distance = new AppCompatTextView(context);
        distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        distance.setVisibility(showDistance ? VISIBLE : GONE);
        addView(distance);
        updateDistance();

        setOnClickListener(v -> openDirections());
    }

    /** The vehicle's address, followed by the city of its service location when known. */
    private String getAddressText() {
        if (vehicle == null) {
            return "";
        }
        Location location = locationProvider.getVehicleLocation(locationProvider.getLocationsList(), vehicle);
        String text = vehicle.getAddress() != null ? vehicle.getAddress() : "";
        // The city is added only when the address lacks it. For example, "Main St 5" with city
        // "Berlin" gives "Main St 5, Berlin". "Main St 5, Berlin" stays unchanged, and an empty
        // address becomes just "Berlin".
        if (location != null && !TextUtils.isEmpty(location.getCity()) && !text.contains(location.getCity())) {
            text = TextUtils.isEmpty(text) ? location.getCity() : text + ", " + location.getCity();
        }
        return text;
    }

    private void updateDistance() {
        // With the distance hidden or no vehicle position, the text is left unchanged, which means
        // empty at the start.
        if (!showDistance || vehicle == null || vehicle.getPosition() == null) {
            return;
        }
        Double meters = locationProvider.getDistanceMetersFromUser(vehicle.getPosition());
        // A null distance clears the text. Otherwise meters become kilometres with one decimal in
        // the default locale; 1234 m, for example, gives "1.2 km", or "1,2 km" where a comma is
        // the decimal sign. That value replaces [DISTANCE].
        distance.setText(meters == null ? "" : textProvider.getStr(R.string.card_widget_location_distance)
                .replace("[DISTANCE]", String.format(Locale.getDefault(), "%.1f km", meters / 1000.0)));
    }

    private void openDirections() {
        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        LatLng position = vehicle != null ? vehicle.getPosition() : null;
        if (activity == null || position == null) {
            return;
        }
        // The 0,0 centre with a q query asks the maps app to look up the coordinates, for example
        // "geo:0,0?q=52.5,13.4".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + position.latitude + "," + position.longitude));
        // The activity is started only when some app resolves the intent. Starting it with no
        // handler would throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onAttachedToCard() {
        // Refreshed on attach because position events sent while the view was detached never
        // reached it.
        updateDistance();
        bus.register(this);
    }

    @Override
    public void onDetachedFromCard() {
        bus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPositionUpdate(LocationDataProvider.EventUserPositionUpdate event) {
        updateDistance();
    }
}
