/*
 * A bottom-sheet view asks the activity's shared view model whether a position lies in a territory
 * with a trigger. When the returned trigger matches the requested type, it shows either a credit
 * notice or a fee confirmation. Callers start with showValueDialogIfIsInArea, which stores the DTO
 * and callbacks that the LiveData observer registered in init later reads. hideDialog restores the
 * replaced view and detaches this view, and window attach and detach drive the view's own
 * lifecycle, which controls when that observer receives results.
 */
package com.sysarel.businesscomponents.territories.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.di.TerritoriesInjector
import com.sysarel.businesscomponents.extension.hideDialogQueue
import com.sysarel.businesscomponents.extension.showDialogQueue
import com.sysarel.businesscomponents.territories.data.ValueType
import com.sysarel.businesscomponents.territories.data.typePair
import com.sysarel.businesscomponents.territories.dto.TerritoriesDto
import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel
import com.sysarel.customcomponents.bottomdialog.BottomDialogContainer
import com.sysarel.customcomponents.extension.activity
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getDimension
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setMargins
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.Trigger
import kotlinx.android.synthetic.main.territorries_bottom_sheet.view.*

class TerritoriesValueDialog : BottomDialogContainer, LifecycleOwnerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // The view model is scoped to the hosting activity, so every dialog in that activity shares
    // one instance and its LiveData. The context must resolve to a ComponentActivity, or the cast
    // throws.
    private val viewModel: TerritoriesViewModel by (activity as ComponentActivity).viewModels { TerritoriesInjector.component.viewModelFactory }
    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    private var territoryDTO: TerritoriesDto? = null
    private var viewToReplace: View? = null
    // The callbacks default to no-ops so the close handler and the observer can call them before
    // any request has stored real ones.
    private var successCallback: (() -> Unit) = {}
    private var failCallback: (() -> Unit) = {}
    private var cancelCallback: (() -> Unit) = {}

    init {
        // The layout is inflated without a parent and added as the only child. hideDialog's
        // removeAllViews later drops it again.
        addView(inflate(context, R.layout.territorries_bottom_sheet, null))
        setMargins(
                left = getDimension(R.dimen.territories_dialog_side_margin).toInt(),
                right = getDimension(R.dimen.territories_dialog_side_margin).toInt()
        )
        // This is the initial close behaviour: hide, then cancel. The fee branch of
        // showValueDialog installs its own handler, and the credit branch hides the button.
        buttonClose.setOnClickListener {
            hideDialog()
            cancelCallback()
        }
        // The view starts hidden and only appears through showDialogQueue once a matching result
        // has been rendered.
        hide()
        // The observer uses this view as its lifecycle owner. Because the LiveData lives in the
        // shared view model, it can deliver a value requested elsewhere, and the trigger-type
        // check below filters such results out.
        viewModel.respectableTerritoryLiveData.observe(this, Observer {
            it.handleStatus(
                    onSuccess = { state ->
                        val trigger: Trigger? = (state as TerritoriesViewModel.State.Success).data
                        // Only react when the returned trigger matches the requested one
                        if (trigger != null && trigger.trigger.equals(territoryDTO?.trigger?.type)) {
                            // The replaced view stays hidden while the dialog is up. hideDialog
                            // shows it again.
                            territoryDTO?.viewToReplace?.hide()
                            territoryDTO?.let {
                                showValueDialog(
                                        currencySymbol = it.currency,
                                        trigger = trigger,
                                        confirmCallback = successCallback,
                                        cancelCallback = { cancelCallback() }
                                )
                            }
                        }
                    },
                    onError = { failCallback() }
            )
        })
    }

    fun showValueDialogIfIsInArea(
            territoryDto: TerritoriesDto,
            successCallback: () -> Unit,
            failCallback: () -> Unit,
            cancelCallback: () -> Unit
    ) {
        this.territoryDTO = territoryDto
        viewModel.getRespectableTerritory(territoryDto.trigger, territoryDto.position)
        this.viewToReplace = territoryDto.viewToReplace
        this.successCallback = successCallback
        this.failCallback = failCallback
        this.cancelCallback = cancelCallback
    }

    private fun showValueDialog(currencySymbol: String = "", trigger: Trigger, confirmCallback: (() -> Unit), cancelCallback: (() -> Unit) = {}) {
        dialogIcon.hide()
        dialogIconCircle.hide()
        feeValueText.show()
        buttonConfirm.setOnClickListener { confirmCallback() }
        // A credit trigger gets a single OK button with no close button. Any other value type gets
        // a fee confirmation with both buttons.
        if (trigger.valueType == ValueType.CREDIT.type) {
            buttonClose.hide()
            // Every "[VALUE]" in the placeholder string is replaced by the credit. If the value is
            // null, feeValueText keeps whatever text it had before.
            trigger.value?.let { credit ->
                feeValueText.text =
                        resources.getString(R.string.card_territory_credit_placeholder).replace(VALUE_PLACEHOLDER, credit)

            }
            setDialogText(
                    dialogTitleText = resources.getString(R.string.card_territory_credit_title),
                    dialogDescriptionText = trigger.templates?.let { templates ->
                        viewModel
                                .getLanguageForTrigger(templates)
                                .content
                                ?.replace(VALUE_PLACEHOLDER, trigger.value.toString())
                    },
                    buttonConfirmText = resources.getString(R.string.card_territory_info_button_ok))
            feeValueText.setBackgroundResource(R.drawable.drawable_credit_background)
            feeValueText.setTextColor(context.colorRes(R.color.card_territory_credit_color))
        } else {
            buttonClose.show()
            buttonClose.setOnClickListener {
                hideDialog()
                cancelCallback()
            }
            // For example, value "2.50" with symbol "€" gives "2.50€", and a null value yields
            // just the symbol. The same string fills both the fee text and the description
            // template.
            val value = trigger.value.orEmpty() + currencySymbol
            feeValueText.text = resources.getString(R.string.card_territory_fee_placeholder).replace(VALUE_PLACEHOLDER, value);
            feeValueText.setBackgroundResource(R.drawable.drawable_value_background)
            feeValueText.setTextColor(context.colorRes(R.color.card_territory_fee_color))
            setDialogText(
                    dialogTitleText = resources.getString(R.string.card_territory_fee_title),
                    dialogDescriptionText = trigger.templates?.let { templates ->
                        viewModel
                                .getLanguageForTrigger(templates)
                                .content
                                ?.replace(VALUE_PLACEHOLDER, value)
                    }
            )
            // typePair maps a trigger name to two string resource ids: index 0 is the confirm
            // label and index 1 the close label. Without an entry, the confirm text stays empty,
            // as setDialogText left it.
            typePair[trigger.trigger]?.let {
                setButtonTitles(resources.getString(it[0]), resources.getString(it[1]))
            }
        }
        // The dialog is revealed only after all texts, colours and listeners are set.
        showDialogQueue()
    }

    // buttonConfirmText defaults to empty, so callers that omit it clear any earlier confirm
    // label.
    private fun setDialogText(dialogTitleText: String, dialogDescriptionText: String?, buttonConfirmText: String = "") {
        dialogTitle.text = dialogTitleText
        dialogDescription.text = dialogDescriptionText
        buttonConfirm.text = buttonConfirmText
    }

    private fun setButtonTitles(buttonConfirmTitle: String, buttonCloseTitle: String) {
        buttonConfirm.text = buttonConfirmTitle
        buttonClose.text = buttonCloseTitle
    }

    // The replaced view is shown first, then the dialog is hidden and its content removed.
    // Removing the view from its parent triggers onDetachedFromWindow and so the lifecycle
    // destroy.
    fun hideDialog() {
        viewToReplace?.show()
        hideDialogQueue()
        removeAllViews()
        parent?.let { (it as ViewGroup).removeView(this) }
    }

    // Window detach is mapped to the view's lifecycle destroy, which ends the observer registered
    // in init.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyCalled()
    }

    // Window attach is mapped to the view's lifecycle create.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onCreateCalled()
    }

    companion object {
        /**
         * This token is replaced in string resources and trigger templates.
         */
        const val VALUE_PLACEHOLDER = "[VALUE]"
    }
}
