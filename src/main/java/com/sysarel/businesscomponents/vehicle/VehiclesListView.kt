/*
 * Custom view that shows nearby vehicles in a swipe-refreshable list backed by an activity-scoped
 * VehiclesListViewModel. load stores the query and asks the view model to fetch. The LiveData
 * observer passes each result through handleItWhenStateSuccess with the StatefulObject, and
 * successful data is bound to rows by setupRecycler. The view is its own lifecycle owner:
 * attaching to and detaching from a window call onCreateCalled and onDestroyCalled, and the
 * observer registered in the constructors depends on that lifecycle. Pull-to-refresh and a tap on
 * the error layout both repeat the last query.
 */
package com.sysarel.businesscomponents.vehicle

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.di.vehicles.VehiclesInjector
import com.sysarel.businesscomponents.extension.handleItWhenStateSuccess
import com.sysarel.businesscomponents.extension.loadImage
import com.sysarel.businesscomponents.stateful.StatefulFactory
import com.sysarel.businesscomponents.stateful.StatefulObject
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.model.Vehicle
import kotlinx.android.synthetic.main.vehicle_list.view.*

class VehiclesListView : ConstraintLayout, LifecycleOwnerView {

    // Kept from the last load, so refresh and retry reload with the same limit.
    private var limit: Int? = null
    // Position of the last query. It stays 0.0 until load is first called, so a refresh or retry
    // before then queries 0.0, 0.0 with no distance or limit.
    internal var latitude = 0.0
    internal var longitude = 0.0
    internal var maxDistanceMeters: Int? = null
    internal lateinit var state: StatefulObject
    // Scoped to the hosting activity, which must be a ComponentActivity for the cast to succeed.
    // Every view of this class in the same activity shares one view model and its LiveData.
    private val viewModel: VehiclesListViewModel by (getActivity() as ComponentActivity).viewModels { VehiclesInjector.component.viewModelFactory }
    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    // ---------------------------------------------------------------------
    // Interface
    // ---------------------------------------------------------------------

    var itemClickListener: (Vehicle) -> Unit = {}

    // ---------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.vehicle_list, this)
        // Must be assigned before the observer below can deliver, because the callback hands every
        // result to state.
        state = StatefulFactory.getStateful(this,
            listVehicle,
            R.string.nearby_list_no_vehicle_info)

        listVehicleSwipe.setOnRefreshListener {
            // Clears the swipe spinner at once instead of waiting for the reload to finish.
            listVehicleSwipe.isRefreshing = false
            load(latitude, longitude, maxDistanceMeters, limit)
        }

        standardErrorLayout.setOnClickListener { load(latitude, longitude, maxDistanceMeters, limit) }

        // Skipped in the layout editor preview, so rendering a preview never creates the view
        // model.
        if (!isInEditMode) {
            viewModel.vehicleLiveData.observe(this, Observer {
                it.handleItWhenStateSuccess(state, { response ->
                    response.data?.apply {
                        setupRecycler(this)
                    }
                })
            })
        }
    }

    // Same setup as the single-argument constructor. This is the one used when the view is
    // inflated from XML.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.vehicle_list, this)
        state = StatefulFactory.getStateful(this,
            listVehicle,
            R.string.nearby_list_no_vehicle_info)

        listVehicleSwipe.setOnRefreshListener {
            listVehicleSwipe.isRefreshing = false
            load(latitude, longitude, maxDistanceMeters, limit)
        }

        standardErrorLayout.setOnClickListener { load(latitude, longitude, maxDistanceMeters, limit) }

        if (!isInEditMode) {
            viewModel.vehicleLiveData.observe(this, Observer {
                it.handleItWhenStateSuccess(state, { response ->
                    response.data?.apply {
                        setupRecycler(this)
                    }
                })
            })
        }
    }

    // ---------------------------------------------------------------------
    // Business
    // ---------------------------------------------------------------------

    internal fun setupRecycler(vehicleList: List<VehicleDTO>) {
        // Each row shows the fuel icon, licence plate, energy text, address, distance and vehicle
        // type. A row click passes the item's Vehicle to itemClickListener.
        listVehicle.setUp(
            vehicleList,
            { R.layout.vehicle_list_item },
            { dto, _ -> findViewById<ImageView>(R.id.imgIconFuel).setImageDrawable(context.getDrawableFromResources(dto.fuelIcon))
                findViewById<TextView>(R.id.txtVehicleLicense).text = dto.vehicle.licencePlate
                findViewById<TextView>(R.id.txtFuelLevel).text = dto.energyLevel
                findViewById<TextView>(R.id.txtAddress).text = dto.address
                findViewById<TextView>(R.id.txtDistance).text = dto.formattedDistance
                findViewById<TextView>(R.id.txtVehicleType).text = dto.vehicleTypeTitle
                findViewById<ImageView>(R.id.imgVehicle).loadImage(dto.imageURL)
            },
            { _, _ -> itemClickListener(vehicle) }
        )
    }

    // Generates Java overloads that take two, three or four arguments. Omitted distance and limit
    // are passed as null.
    @JvmOverloads
    fun load(latitude: Double,
             longitude: Double,
             maxDistanceMeters: Int? = null,
             limit: Int? = null) {

        this.latitude = latitude
        this.longitude = longitude
        this.maxDistanceMeters = maxDistanceMeters
        this.limit = limit
        // Results come back through the vehicleLiveData observer set up in the constructors, not
        // as a return value.
        viewModel.load(latitude, longitude, maxDistanceMeters, limit)
    }

    // ---------------------------------------------------------------------
    // Lifecycle Section, Interface / LifecycleOwnerView
    // ---------------------------------------------------------------------

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onCreateCalled()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyCalled()
    }
}
