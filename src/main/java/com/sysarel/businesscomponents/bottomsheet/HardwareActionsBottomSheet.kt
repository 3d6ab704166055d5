/*
 * Shows a bottom sheet that lists the hardware actions a reservation's config enables, and runs
 * the chosen one through a view model while the tapped row shows a loading state. The config, user
 * id and reservation id travel in the fragment arguments. onCreateDialog subscribes to the view
 * model's live data before any view exists, and onViewCreated builds the list. A click stores the
 * row in currentLoadingView and blocks further clicks. Success ends loading and unblocks clicks,
 * while an error ends loading and hands over to handleError, whose alert either unblocks clicks or
 * clicks the row again.
 */
package com.sysarel.businesscomponents.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.di.hardwareactions.HardwareActionsInjector
import com.sysarel.customcomponents.extension.getStringIdentifier
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.extension.showAlert
import com.sysarel.customcomponents.loadingview.LoadingListItem
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.Resource

/**
 * The constructor without parameters leaves the arguments empty, so a sheet built only with it
 * fails in requireArguments when the list is set up.
 */
class HardwareActionsBottomSheet() : BottomSheetDialogFragment() {

    /**
     * The values are kept in the arguments, which the fragment manager hands back to the sheet that
     * it recreates through the constructor without parameters after a rotation or a process restore.
     */
    constructor(hardwareActionsConfig: HardwareActionsConfig, userId: Long, reservationId: Long) : this() {
        arguments = bundleOf("config" to hardwareActionsConfig, "userId" to userId, "reservationId" to reservationId)
    }

    /**
     * These getters read the bundle on every access instead of caching, so they always reflect the
     * arguments of the current instance.
     */
    private val hardwareActionsConfig get() = requireArguments().getSerializable("config") as HardwareActionsConfig
    private val userId get() = requireArguments().getLong("userId")
    private val reservationId get() = requireArguments().getLong("reservationId")

    /**
     * viewModels scopes the view model to this fragment, so a request that is still running and
     * its live data outlive a configuration change. The factory comes from the injector component.
     */
    private val viewModel: HardwareActionsViewModel by viewModels(
        factoryProducer = { HardwareActionsInjector.component.hardwareActionsViewModelFactory }
    )

    /**
     * Each action's click handler sets this row before the request starts. Success leaves it set,
     * and only the alert's Cancel clears it.
     */
    @VisibleForTesting
    internal var currentLoadingView: LoadingListItem? = null
    /**
     * This prefix is joined with the error code to form a string resource name. For example, code
     * 404 gives "error_message_network_404", and a null code gives the bare prefix.
     */
    private val errorMessagePrefix = "error_message_network_"

    // Blocks further item clicks while a hardware action is running.
    @VisibleForTesting
    internal var itemClickable = true

    /**
     * The observer is registered here, with the fragment as owner, so results can arrive before
     * onViewCreated. The observer only touches fields, not views.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setupViewModel()
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This inflates with the activity's inflater and no parent, so the container passed in is
        // not used.
        return requireActivity().layoutInflater.inflate(R.layout.hardware_action_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setHasFixedSize lets RecyclerView skip a relayout when item changes do not change its
        // size. The list is built once and never resized.
        view.findViewById<RecyclerView>(R.id.hardwareActionList)?.apply {
            this.setHasFixedSize(true)
        }
        // setupList calls requireView, so it may only run once the view exists, as it does here.
        setupList(hardwareActionsConfig, userId, reservationId)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupViewModel() {
        // On error, itemClickable stays false. Only the alert in handleError turns it back on, so
        // no other action can start while the alert is pending.
        viewModel.hardwareActionLiveData.observe(this, Observer<Resource<Reservation>> { resource ->
            resource.handleStatus(
                onSuccess = {
                    currentLoadingView?.disableLoading()
                    itemClickable = true
                },
                onError = {
                    currentLoadingView?.disableLoading()
                    handleError(it)
                }
            )
        })
    }

    /**
     * Rows are built once from the arguments, and the bindings cast each item view to
     * LoadingListItem, so the item layout's root must be that type. Only the row at lastIndex
     * hides its divider: with three actions, rows 0 and 1 keep theirs and row 2 loses it.
     */
    @UiThread
    fun setupList(hardwareActionsConfig: HardwareActionsConfig, userId: Long, reservationId: Long) {
        val items = getHardwareActions(hardwareActionsConfig, userId, reservationId)
        requireView().findViewById<RecyclerView>(R.id.hardwareActionList)?.apply {
            setUp(
                items,
                itemLayoutFactory = { R.layout.hardware_action_list_item },
                outBindings = { item: HardwareAction, position: Int ->
                    with(this as LoadingListItem) {
                        this.setImageDrawable(item.drawable)
                        this.setTitle(item.title)
                        if (position == items.lastIndex) this.hideDivider()
                    }
                },
                outItemInteractions = { view: View, _: Int ->
                    if (itemClickable) this.onClick(view as LoadingListItem)
                }
            )
        }
    }

    /**
     * Each enabled flag adds one row, in the fixed order honk, central lock, cable lock, saddle
     * compartment, tailbox. A config with no flags set yields an empty list. Every handler first
     * records the row, blocks clicks and shows loading, and only then calls the view model, so the
     * row is known before any result arrives. Honk sends only the reservation id, while the others
     * also send the user id. A drawable is null when the fragment has no activity.
     */
    private fun getHardwareActions(
        hardwareActionsConfig: HardwareActionsConfig,
        userId: Long,
        reservationId: Long
    ): List<HardwareAction> {
        return mutableListOf<HardwareAction>().apply {
            if (hardwareActionsConfig.honkEnabled) add(
                HardwareAction(
                    drawable = activity?.getDrawable(R.drawable.icon_detail_volume),
                    title = getString(R.string.hardware_action_honk_caption),
                    onClick = {
                        currentLoadingView = it
                        itemClickable = false
                        it.enableLoading()
                        viewModel.greet(reservationId)
                    }
                )
            )
            if (hardwareActionsConfig.centralLockEnabled) add(
                HardwareAction(
                    drawable = activity?.getDrawable(R.drawable.icon_detail_central_lock),
                    title = getString(R.string.hardware_action_central_lock_caption),
                    onClick = {
                        currentLoadingView = it
                        itemClickable = false
                        it.enableLoading()
                        viewModel.disableCentralLock(userId, reservationId)
                    }
                )
            )
            if (hardwareActionsConfig.cableLockEnabled) add(
                HardwareAction(
                    drawable = activity?.getDrawable(R.drawable.icon_detail_lock_open),
                    title = getString(R.string.hardware_action_cable_lock_caption),
                    onClick = {
                        currentLoadingView = it
                        itemClickable = false
                        it.enableLoading()
                        viewModel.openCableLock(userId, reservationId)
                    }
                )
            )
            if (hardwareActionsConfig.saddleCompartmentEnabled) add(
                HardwareAction(
                    drawable = activity?.getDrawable(R.drawable.icon_detail_saddle),
                    title = getString(R.string.hardware_action_saddle_compartment_caption),
                    onClick = {
                        currentLoadingView = it
                        itemClickable = false
                        it.enableLoading()
                        viewModel.openSaddleCompartment(userId, reservationId)
                    }
                )
            )
            if (hardwareActionsConfig.tailboxEnabled) add(
                HardwareAction(
                    drawable = activity?.getDrawable(R.drawable.icon_detail_tailbox),
                    title = getString(R.string.hardware_action_tailbox_caption),
                    onClick = {
                        currentLoadingView = it
                        itemClickable = false
                        it.enableLoading()
                        viewModel.openTailbox(userId, reservationId)
                    }
                )
            )
        }
    }

    @VisibleForTesting
    internal fun handleError(error: Any?) {
        error?.let {
            // The resource name is the prefix plus e.code, and e.message is passed along with it
            // to getStringIdentifier.
            val e = ErrorHandler.handleResponse(it, getString(R.string.error_message_network_unknown))
            val message = requireContext().getStringIdentifier("$errorMessagePrefix${e.code ?: ""}", e.message)
            // No alert is shown when the view is already gone. Continue clicks the stored row
            // again, Cancel forgets it, and closing the alert re-enables clicks unless a retry started.
            var retrying = false
            this.view?.showAlert(
                title = getString(R.string.hardware_action_alert_title),
                message = message,
                positiveButton = getString(R.string.hardware_action_alert_continue) to { _: DialogInterface ->
                    // Runs before the dismiss listener, so clicks are re-enabled here for the retry.
                    itemClickable = true
                    // View.performClick returns true only when a click listener actually ran. A
                    // null row gives false, so the dismiss listener then unblocks clicks.
                    retrying = currentLoadingView?.performClick() == true
                },
                negativeButton = getString(R.string.hardware_action_alert_cancel) to { _: DialogInterface ->
                    currentLoadingView = null
                },
                onDismissListener = {
                    if (!retrying) itemClickable = true
                }
            )
        }
    }

    /**
     * One row of the sheet: its icon, title and click handler. The default onClick does nothing.
     * Because this is a data class, equality also compares the onClick lambda.
     */
    data class HardwareAction(
        val drawable: Drawable?,
        val title: String,
        val onClick: (LoadingListItem) -> Unit = {}
    )
}
