/*
 * Shows a full-screen list of vehicles near the user, centred on the user's position or on a
 * configured default location. onCreate sets up the top bar, loads the list with a fixed radius
 * and item limit, and sets a click handler. The handler leaves the panel and posts an event to
 * show the chosen vehicle's card.
 */
package app.panelview

import androidx.constraintlayout.widget.ConstraintLayout

import app.R
import app.cardview.CardFragment
import app.global.LocationDataProvider
import app.injection.ApplicationModule
import app.topbar.TopBarView
import app.tracking.TraceableScreen
import app.vehicle.dto.VehicleDTO

import com.google.android.gms.maps.model.LatLng
import com.sysarel.businesscomponents.vehicle.VehiclesListView
import com.sysarel.customcomponents.extension.getActivity

import javax.inject.Inject

class PanelControllerNearbyVehicles : PanelController() {

    @Inject
    lateinit var locationDataProvider: LocationDataProvider

    init {
        ApplicationModule.getComponent().inject(this)
    }

    /**
     * Clears useButterKnife as a side effect of this call. This class has no bound fields and
     * looks its views up by id.
     */
    override fun getDisplayMode(): DisplayMode {
        useButterKnife = false
        return DisplayMode.FULL_VIEW
    }

    override fun getLayoutRes(): Int =
            R.layout.panel_content_nearby_vehicles

    private val mainView : ConstraintLayout? by lazy { this.rootView as? ConstraintLayout }

    /**
     * Computed once, on first use in onCreate, so later position changes are not picked up.
     * Latitude and longitude fall back separately: first to the configured default strings, then
     * to 0.0. For example, if there is no user position and rootView is not a ConstraintLayout,
     * the centre becomes (0.0, 0.0).
     */
    private val userLocation : LatLng by lazy {
        val latitude = locationDataProvider.userPosition?.latitude ?: mainView?.context?.getString(R.string.config_map_territory_default_location_lat)?.toDouble()
        val longitude = locationDataProvider.userPosition?.longitude ?: mainView?.context?.getString(R.string.config_map_territory_default_location_lon)?.toDouble()
        LatLng(latitude ?: 0.0, longitude ?: 0.0)
    }

    override fun onCreate() {
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.NEARBY_LIST)
        setupTopBar()
        // Loads vehicles within MAX_DISTANCE_METERS of the centre, at most MAX_LIMIT_LIST of them.
        // Nothing is loaded if the view is not found.
        mainView?.findViewById<VehiclesListView>(R.id.vehicleList)
                ?.load(userLocation.latitude, userLocation.longitude, MAX_DISTANCE_METERS, MAX_LIMIT_LIST)

        // Goes back first, then posts the card event, so the card shows once this panel is gone.
        mainView?.findViewById<VehiclesListView>(R.id.vehicleList)?.itemClickListener = { vehicle ->
            rootView?.getActivity()?.onBackPressed()
            CardFragment.EventShowVehicle(VehicleDTO(vehicle)).post()
        }
    }

    /**
     * Prepares the Panel's topbar with the fitting configuration
     */
    private fun setupTopBar() {
        panelTopbar.apply {
            barStyle = TopBarView.BarStyle.PRIMARY
            buttonLeft = TopBarView.ButtonType.BACK
            buttonRight = TopBarView.ButtonType.NONE
            isLogoEnabled = true
        }
    }

    companion object {
        /**
         * Radius in metres and maximum entry count passed to load.
         */
        private const val MAX_DISTANCE_METERS = 2000
        private const val MAX_LIMIT_LIST = 20
    }
}
