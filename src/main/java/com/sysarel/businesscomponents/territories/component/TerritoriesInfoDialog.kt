/*
 * Bottom-sheet dialog that shows one Territory: its title, long description, an icon or tinted
 * circle, and a confirm button, all chosen from the area type the TerritoriesViewModel reports.
 * The view starts hidden. showInfoDialog fills the sheet, wires the confirm button and enqueues
 * the dialog through showDialogQueue. Both the close and confirm buttons leave through
 * hideDialogQueue. Attaching to and detaching from the window drive the LifecycleOwnerView create
 * and destroy callbacks.
 */
package com.sysarel.businesscomponents.territories.component

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LifecycleRegistry

import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.di.TerritoriesInjector
import com.sysarel.businesscomponents.extension.hideDialogQueue
import com.sysarel.businesscomponents.extension.loadImage
import com.sysarel.businesscomponents.extension.showDialogQueue
import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel
import com.sysarel.customcomponents.bottomdialog.BottomDialogContainer
import com.sysarel.customcomponents.button.FleetButton
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.getDimension
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setMargins
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.model.Territory

class TerritoriesInfoDialog : BottomDialogContainer, LifecycleOwnerView {

    /**
     * The expression after by is evaluated during construction, so the activity from getActivity()
     * must be a ComponentActivity or construction throws. The view model is scoped to that
     * activity and shared with the activity's other users.
     */
    private val viewModel by (getActivity() as ComponentActivity).viewModels<TerritoriesViewModel> {
        TerritoriesInjector.component.viewModelFactory
    }
    override val lifecycleRegistry: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    constructor (context: Context) : super(context) {
        // Inflated with no parent and then added, so layout_* attributes on the inflated root are
        // not applied.
        View.inflate(context, R.layout.territorries_bottom_sheet, null).also {
            addView(it)
        }
        // top and bottom margins keep their defaults
        setMargins(
            left = getDimension(R.dimen.territories_dialog_side_margin).toInt(),
            right = getDimension(R.dimen.territories_dialog_side_margin).toInt()
        )
        findViewById<FleetButton>(R.id.buttonClose).setOnClickListener { hideDialogQueue() }
        // Stays hidden until showInfoDialog calls showDialogQueue.
        hide()
    }

    /**
     * Used when the view is inflated from XML, with the same setup as the single-argument
     * constructor.
     */
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.territorries_bottom_sheet, null).also {
            addView(it)
        }
        // top and bottom margins keep their defaults
        setMargins(
            left = getDimension(R.dimen.territories_dialog_side_margin).toInt(),
            right = getDimension(R.dimen.territories_dialog_side_margin).toInt()
        )
        findViewById<FleetButton>(R.id.buttonClose).setOnClickListener { hideDialogQueue() }
        hide()
    }

    @JvmOverloads
    fun showInfoDialog(territory: Territory, confirmListener: () -> Unit = {}) {
        // type may be null: the button text then becomes null, and the else branch below shows the
        // circle and hides the icon.
        val type = viewModel.getAreaType(territory)
        setIconColor(territory)
        // Custom areas hide the fee text and use a fixed OK label. They leave the icon and circle
        // visibility as the previous call set it.
        if (type is TerritoriesViewModel.AreaType.CustomArea) {
            findViewById<TextView>(R.id.feeValueText).hide()
            findViewById<TextView>(R.id.dialogTitle).text = territory.title
            findViewById<TextView>(R.id.dialogDescription).text = territory.descLong
            findViewById<TextView>(R.id.dialogDescription).apply {
                if (territory.descLong.isNullOrEmpty()) {
                    hide()
                } else {
                    show()
                }
            }
            findViewById<FleetButton>(R.id.buttonConfirm).text = resources.getString(R.string.card_territory_info_button_ok)
        } else {
            findViewById<TextView>(R.id.dialogTitle).text = territory.title
            findViewById<TextView>(R.id.dialogDescription).apply {
                if (territory.descLong.isNullOrEmpty()) {
                    hide()
                } else {
                    show()
                }
            }
            findViewById<TextView>(R.id.dialogDescription).text = territory.descLong
            // The label comes from the area type's buttonText string resource.
            findViewById<FleetButton>(R.id.buttonConfirm)
                .text =
                type?.buttonText?.let { buttonTextId -> resources.getString(buttonTextId) }

            // Low-speed and no-parking areas replace the tinted circle with the territory's remote
            // icon. When iconUrl is null or empty, the icon is hidden, but loadImage is still
            // called with that value.
            if (type is TerritoriesViewModel.AreaType.LowSpeedArea || type is TerritoriesViewModel.AreaType.NoParkingArea) {
                findViewById<AppCompatImageView>(R.id.dialogIconCircle).hide()
                with(findViewById<AppCompatImageView>(R.id.dialogIcon)) {
                    territory.iconUrl.let {
                        if (it.isNullOrEmpty()) {
                            hide()
                        } else {
                            show()
                        }
                    }
                    loadImage(territory.iconUrl)
                }
            } else {
                findViewById<AppCompatImageView>(R.id.dialogIconCircle).show()
                findViewById<AppCompatImageView>(R.id.dialogIcon).hide()
            }
        }.also {
            // Runs after either branch. setOnClickListener replaces the previous listener, so only
            // the latest confirmListener fires, and only after the dialog is dismissed.
            findViewById<ConstraintLayout>(R.id.bottomSheet)
                .findViewById<FleetButton>(R.id.buttonConfirm)
                .setOnClickListener {
                    hideDialogQueue()
                    confirmListener()
                }
            // The territory id as a string is the key passed to the dialog queue.
            showDialogQueue(territory.territoryId.toString())
        }
    }

    private fun setIconColor(territory: Territory) {
        // A null, empty or lone "#" colour falls back to R.color.primary. Anything else goes to
        // Color.parseColor, which throws IllegalArgumentException on a value such as "#12".
        val color =
            if (territory.color.isNullOrEmpty() || territory.color == "#") context.colorRes(
                R.color.primary
            )
            else Color.parseColor(territory.color)
        // SRC_IN keeps the drawable's alpha shape and replaces its colours with the chosen tint.
        DrawableCompat.setTint(
            DrawableCompat.wrap(findViewById<AppCompatImageView>(R.id.dialogIconCircle).drawable),
            color
        )
        DrawableCompat.setTintMode(
            DrawableCompat.wrap(findViewById<AppCompatImageView>(R.id.dialogIconCircle).drawable),
            PorterDuff.Mode.SRC_IN
        )
    }

    override fun onCreateCalled() {
        super.onCreateCalled()
    }

    override fun onDestroyCalled() {
        super.onDestroyCalled()
    }

    /**
     * Detaching fires the destroy callback and attaching fires the create callback, so
     * re-attaching the view runs the lifecycle again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyCalled()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onCreateCalled()
    }
}
