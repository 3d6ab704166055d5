/*
 * Shows a list of vehicle photos and a note field, then either submits a vehicle status report or
 * ends the reservation, through a view model scoped to the hosting activity. The host calls init
 * with a SummaryInfo to bind the ids and the photo list, then pushes captured photos through
 * updateImage. The submit button turns on only when the view model's image count equals
 * totalImages and the note is not empty. Results arrive on LiveData observed with this view as
 * lifecycle owner and go back to the host through the callback properties, while failures become
 * alerts that offer a retry. isItemClickable blocks item taps while a request is in flight.
 */
package com.sysarel.businesscomponents.vehiclestatusreport

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.di.vehiclestatusreport.VehicleStatusReportInjector
import com.sysarel.businesscomponents.extension.loadFileAsImage
import com.sysarel.customcomponents.button.FleetButton
import com.sysarel.customcomponents.edittext.FleetEditText
import com.sysarel.customcomponents.extension.activity
import com.sysarel.customcomponents.extension.getDimension
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.getStringIdentifier
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setItemPadding
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showAlert
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.DamageReport
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.base.BaseResponse

class VehicleStatusReportSummary : ConstraintLayout, LifecycleOwnerView {

    /**
     * Stays null until init runs; sendReport and endReservation call onError instead of sending
     * when it is still null.
     */
    private var summaryInfo: SummaryInfo? = null

    override val lifecycleRegistry: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    /**
     * Resolved lazily from the hosting activity with the injected factory, so the cast to
     * ComponentActivity happens on first access and fails there for any other host.
     */
    private val viewModel by (this.activity as ComponentActivity).viewModels<VehicleStatusReportViewModel> {
        VehicleStatusReportInjector.component.viewModelFactory
    }

    private val itemSpace = getDimension(R.dimen.recycler_view_item_space)
    /**
     * Cleared when a report or end-reservation request starts, and set back by each success and
     * error handler, never by the loading handlers.
     */
    internal var isItemClickable: Boolean = true

    /**
     * With the code-only constructor this stays -1 until the host assigns it; the XML constructor
     * sets it from the totalImages attribute.
     */
    var totalImages: Int = -1
    var onSubmitSuccessful: () -> Unit = {}
    var onClickItem: (SummaryItemInfo) -> Unit = {}
    var onSubmitCanceled: () -> Unit = {}
    var onError: () -> Unit = {}
    var onLoading: (Boolean) -> Unit = {}
    /**
     * Shows or hides the cancel button on every assignment. setAttributes toggles the button from
     * a local value instead, so after XML inflation this property still reads true whatever the
     * attribute said.
     */
    var hasCancelButton: Boolean = true
        set(value) {
            field = value

            findViewById<FleetButton>(R.id.vehicleStatusReportButtonCancel).also { buttonCancel ->
                if (!field) {
                    buttonCancel.hide()
                } else {
                    buttonCancel.show()
                }
            }
        }

    /**
     * Used when the view is built in code; the same setup is repeated in the XML constructor,
     * which also reads attributes at the end.
     */
    constructor(context: Context) : super(context) {
        ConstraintLayout.inflate(context, R.layout.vehicle_status_report_summary, this)

        findViewById<RecyclerView>(R.id.vehicleStatusReportList).setHasFixedSize(true)
        findViewById<ConstraintLayout>(R.id.vehicleStatusReportRoot).setOnClickListener {
            findViewById<FleetEditText>(R.id.vehicleStatusReportEditText).clearFocus()
        }
        findViewById<FleetButton>(R.id.vehicleStatusReportButtonCancel).setOnClickListener {
            showEndReservationAlert()
        }
        findViewById<FleetButton>(R.id.vehicleStatusReportButtonSubmit).setOnClickListener {
            setupButtonsLoading()
            sendReport()
        }
        // The placeholder is set as real text, so the note starts non-empty and the submit rule
        // can pass without typing.
        findViewById<FleetEditText>(R.id.vehicleStatusReportEditText).setText(context.getString(R.string.vehicle_status_report_summary_edit_text_placeholder))
        // An empty note turns the field to error state, and submit is re-evaluated with the latest
        // image count, skipped if no count has been posted yet.
        findViewById<FleetEditText>(R.id.vehicleStatusReportEditText).onTextChangedListener = { text ->
            findViewById<FleetEditText>(R.id.vehicleStatusReportEditText).state = if (text.isEmpty()) FleetEditText.State.ERROR else FleetEditText.State.NORMAL
            viewModel.actualImageCount.value?.also(this::updateStatusButtonSubmit)
        }

        // Skipped in the layout editor preview, where the activity-scoped view model would be
        // touched through the cast above.
        if (!isInEditMode) {
            // No success handler is passed for the report itself; completion of a submission is
            // signalled through reportImagesLiveData.
            viewModel.reportLiveData.observe(
                this,
                { it.handleStatus(onError = this::handleErrorReportSend, onLoading = this::handleLoadingReportSend) }
            )
            viewModel.reportImagesLiveData.observe(
                this,
                { it.handleStatus(this::handleSuccessImageSend, this::handleErrorImageSend) }
            )
            viewModel.endReservationLiveData.observe(
                this,
                { it.handleStatus(this::handleSuccessEndReservation, this::handleErrorEndReservation, this::handleLoadingEndReservation) }
            )
            // Each new image count re-evaluates whether submit may be pressed.
            viewModel.actualImageCount.observe(
                this,
                { this.updateStatusButtonSubmit(it) }
            )
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        ConstraintLayout.inflate(context, R.layout.vehicle_status_report_summary, this)

        findViewById<RecyclerView>(R.id.vehicleStatusReportList).setHasFixedSize(true)
        findViewById<ConstraintLayout>(R.id.vehicleStatusReportRoot).setOnClickListener {
            findViewById<FleetEditText>(R.id.vehicleStatusReportEditText).clearFocus()
        }
        findViewById<FleetButton>(R.id.vehicleStatusReportButtonCancel).setOnClickListener {
            showEndReservationAlert()
        }
        findViewById<FleetButton>(R.id.vehicleStatusReportButtonSubmit).setOnClickListener {
            setupButtonsLoading()
            sendReport()
        }
        findViewById<FleetEditText>(R.id.vehicleStatusReportEditText).setText(context.getString(R.string.vehicle_status_report_summary_edit_text_placeholder))
        findViewById<FleetEditText>(R.id.vehicleStatusReportEditText).onTextChangedListener = { text ->
            findViewById<FleetEditText>(R.id.vehicleStatusReportEditText).state = if (text.isEmpty()) FleetEditText.State.ERROR else FleetEditText.State.NORMAL
            viewModel.actualImageCount.value?.also(this::updateStatusButtonSubmit)
        }

        if (!isInEditMode) {
            viewModel.reportLiveData.observe(
                this,
                { it.handleStatus(onError = this::handleErrorReportSend, onLoading = this::handleLoadingReportSend) }
            )
            viewModel.reportImagesLiveData.observe(
                this,
                { it.handleStatus(this::handleSuccessImageSend, this::handleErrorImageSend) }
            )
            viewModel.endReservationLiveData.observe(
                this,
                { it.handleStatus(this::handleSuccessEndReservation, this::handleErrorEndReservation, this::handleLoadingEndReservation) }
            )
            viewModel.actualImageCount.observe(
                this,
                { this.updateStatusButtonSubmit(it) }
            )
        }

        // Runs last, after the layout is inflated, because it looks up the cancel button by id.
        setAttributes(attributeSet)
    }

    private fun setAttributes(attributeSet: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.VehicleStatusReportSummary,
            0,
            0
        )

        // Defaults to 0 when the attribute is missing.
        totalImages = typedArray.getInt(R.styleable.VehicleStatusReportSummary_totalImages, 0)
        val hasCancelButton = typedArray.getBoolean(R.styleable.VehicleStatusReportSummary_hasCancelButton, true)

        findViewById<FleetButton>(R.id.vehicleStatusReportButtonCancel).also { buttonCancel ->
            if (!hasCancelButton) {
                buttonCancel.hide()
            } else {
                buttonCancel.show()
            }
        }
    }

    /**
     * Example: totalImages 4, count 4 and note "ok" enables submit; count 3, or an emptied note,
     * disables it.
     */
    private fun updateStatusButtonSubmit(count: Int) {
        findViewById<FleetButton>(R.id.vehicleStatusReportButtonSubmit).also {
            it.isEnabled = count == totalImages && findViewById<FleetEditText>(R.id.vehicleStatusReportEditText).getText().isNotEmpty()
        }
    }

    /**
     * Attach and detach drive the lifecycle that the LiveData observers above are registered
     * against.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onCreateCalled()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyCalled()
    }

    /**
     * Ends the button spinner before telling the host, then lets list items be tapped again.
     */
    private fun handleSuccessImageSend(response: BaseResponse<Any>?) {
        setupButtonsLoading(false)
        onSubmitSuccessful()
        isItemClickable = true
    }

    private fun handleErrorImageSend(error: Any?) {
        setupButtonsLoading(false)
        handleError(error)
        isItemClickable = true
    }

    /**
     * Loading on the report stream puts the buttons into loading state, which also covers a retry
     * started from the error alert.
     */
    private fun handleLoadingReportSend(response: BaseResponse<DamageReport>?) {
        setupButtonsLoading()
    }


    private fun handleErrorReportSend(error: Any?) {
        setupButtonsLoading(false)
        handleError(error)
        isItemClickable = true
    }

    /**
     * End-reservation progress is shown by the host through onLoading rather than by this view's
     * buttons.
     */
    private fun handleSuccessEndReservation(response: Reservation?) {
        onLoading(false)
        onSubmitCanceled()

        isItemClickable = true
    }

    /**
     * A null error shows no alert, but loading is still ended and taps are re-enabled.
     */
    private fun handleErrorEndReservation(error: Any?) {
        onLoading(false)

        error?.also {
            val errorFleetError = ErrorHandler.handleResponse(
                error,
                context.getString(R.string.vehicle_status_report_summary_alert_end_ride_fail_title)
            )

            // The message is looked up by resource name: code "404" gives
            // "error_message_network_404", a null code gives the prefix alone, and
            // errorFleetError.message is passed as the fallback. Retry calls endReservation again
            // and dismisses the dialog.
            showAlert(
                title = context.getString(R.string.vehicle_status_report_summary_alert_end_ride_fail_title),
                message = context.getStringIdentifier(
                    ERROR_MESSAGE_PREFIX + (errorFleetError.code ?: ""),
                    errorFleetError.message
                ),
                positiveButton = context.getString(R.string.vehicle_status_report_summary_alert_end_ride_fail_retry) to { dialog: DialogInterface -> endReservation(); dialog.dismiss() }
            )
        }
        isItemClickable = true
    }

    private fun handleLoadingEndReservation(response: Reservation?) {
        onLoading(true)
    }

    /**
     * Must run before submit or cancel can reach the network. The list is copied into a new
     * mutable list, so later updates go to the view model's copy, not the caller's list.
     */
    fun init(info: SummaryInfo) {
        this.summaryInfo = info
        viewModel.imageItemList = info.imageItemList.toMutableList()

        setupRecyclerView()
    }

    /**
     * Both overloads update the view model's list and then redraw every row, since the changed
     * position is not tracked.
     */
    fun updateImage(summaryItemInfo: SummaryItemInfo) {
        viewModel.updateImage(summaryItemInfo)
        findViewById<RecyclerView>(R.id.vehicleStatusReportList).adapter?.notifyDataSetChanged()
    }

    fun updateImage(summaryItemInfo: List<SummaryItemInfo>) {
        summaryItemInfo.forEach { viewModel.updateImage(it) }
        findViewById<RecyclerView>(R.id.vehicleStatusReportList).adapter?.notifyDataSetChanged()
    }

    /**
     * Rows are bound straight from viewModel.imageItemList, so it must be set by init first.
     */
    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.vehicleStatusReportList).also { recyclerView: RecyclerView ->
            recyclerView.setItemPadding(itemSpace)
        }

        findViewById<RecyclerView>(R.id.vehicleStatusReportList).setUp<SummaryItemInfo>(
            viewModel.imageItemList,
            { R.layout.image_list_item },
            { item, _ ->
                findViewById<TextView>(R.id.imageListItemTitle).text = item.title
                // The action icon shows edit when the item's file exists on disk and the camera
                // icon when the file is null or missing.
                findViewById<ImageView>(R.id.imageListItemThumbnail).loadFileAsImage(item.file)
                findViewById<ImageView>(R.id.imageListItemActionButton).setImageDrawable(context.getDrawableFromResources(
                    if (item.file != null && item.file.exists()) R.drawable.icon_action_edit else
                    R.drawable.icon_detail_camera
                ))
            },
            { _, position ->
                findViewById<FleetEditText>(R.id.vehicleStatusReportEditText).clearFocus()
                // Taps still clear the note's focus while a request is in flight, but the host is
                // only told about them when items are clickable.
                if (isItemClickable) onClickItem(viewModel.imageItemList[position])
            })
    }

    /**
     * True shows the spinner on submit and disables cancel, so a reservation cannot be ended
     * mid-upload; false reverses both.
     */
    internal fun setupButtonsLoading(loading: Boolean = true) {
        findViewById<FleetButton>(R.id.vehicleStatusReportButtonSubmit).also { buttonSubmit ->
            buttonSubmit.isLoading = loading
        }

        findViewById<FleetButton>(R.id.vehicleStatusReportButtonCancel).also { buttonSubmit ->
            buttonSubmit.isEnabled = !loading
        }
    }

    /**
     * The note text is sent exactly as entered, which may still be the preset placeholder.
     */
    internal fun sendReport() {
        summaryInfo?.also { info ->
            isItemClickable = false
            viewModel.sendReport(info.userId, info.vehicleId, info.reservationId, findViewById<FleetEditText>(R.id.vehicleStatusReportEditText).getText())
        } ?: run {
            onError()
        }
    }

    /**
     * Uses the user position stored in SummaryInfo at init time, not a fresh location.
     */
    internal fun endReservation() {
        summaryInfo?.also { info ->
            isItemClickable = false
            viewModel.endReservation(info.userId, info.reservationId, info.userPosition)
        } ?: run {
            onError()
        }
    }

    /**
     * Ending the reservation needs confirmation; the negative button only closes the dialog.
     */
    fun showEndReservationAlert() {
        showAlert(title = context.getString(R.string.vehicle_status_report_summary_alert_cancel_ride_title),
            message = context.getString(R.string.vehicle_status_report_summary_alert_cancel_ride_message),
            positiveButton = context.getString(R.string.vehicle_status_report_summary_alert_cancel_ride_continue)  to { _: DialogInterface -> endReservation() },
            negativeButton = context.getString(R.string.vehicle_status_report_summary_alert_cancel_ride_cancel) to { _: DialogInterface -> })
    }

    /**
     * Shared by the report and image upload failures. Retry calls sendReport directly, without
     * first setting the buttons to loading.
     */
    private fun handleError(error: Any?) {
        error?.also {
            val errorFleetError = ErrorHandler.handleResponse(
                error,
                context.getString(R.string.vehicle_status_report_summary_alert_upload_fail_title)
            )

            showAlert(title = context.getString(R.string.vehicle_status_report_summary_alert_upload_fail_title),
                message = context.getStringIdentifier(
                    ERROR_MESSAGE_PREFIX + (errorFleetError.code ?: ""),
                    errorFleetError.message
                ),
                positiveButton = context.getString(R.string.vehicle_status_report_summary_alert_upload_fail_retry) to { _: DialogInterface -> sendReport() },
                negativeButton = context.getString(R.string.vehicle_status_report_summary_alert_upload_fail_cancel) to { _: DialogInterface -> })
        }
    }

    companion object {
        /**
         * Joined with the error code from ErrorHandler to form the name of a string resource.
         */
        private const val ERROR_MESSAGE_PREFIX = "error_message_network_"
    }
}
