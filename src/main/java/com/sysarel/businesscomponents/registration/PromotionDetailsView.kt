/*
 * Shows the details of a promotion code after asking a shared view model to validate it. A caller
 * passes the code and two callbacks to processPromotionCode, and the view model's LiveData result
 * is observed once per view. On success the panel is shown, and the first plan's fee, bonus credit
 * and discount rows appear only when they hold a real value. On failure the panel is hidden and
 * the error is handed back to the caller.
 */
package com.sysarel.businesscomponents.registration

import android.content.Context
import android.util.AttributeSet
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.di.registration.PromotionDetailsInjector
import com.sysarel.businesscomponents.extension.fromHtml
import com.sysarel.customcomponents.extension.activity
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.PromotionCode
import kotlinx.android.synthetic.main.promotion_detail_view.view.*

class PromotionDetailsView : ConstraintLayout, LifecycleOwnerView {

    // These are backend placeholders that mean there is nothing to show. The fee values are
    // matched as prefixes, and the others are compared after trimming, as traced below.
    private companion object {
        const val BACKEND_VALUE_NO_NON_RECURRING_FEE_DOT = "0.00"
        const val BACKEND_VALUE_NO_NON_RECURRING_FEE_COMMA = "0,00"
        const val BACKEND_VALUE_NO_BONUS_CREDITS = "0"
        const val BACKEND_VALUE_NO_CUSTOMER_DISCOUNT = "-"
    }

    // The view model is scoped to the host activity, so every instance of this view in one
    // activity shares a single view model and its last result.
    private val viewModel by (activity as ComponentActivity).viewModels<PromotionDetailsViewModel> {
        PromotionDetailsInjector.component.viewModelFactory
    }

    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    // The code the user entered is kept so that this text, and not anything from the response, is
    // shown in promotionCodeView.
    private var promotionCode = ""

    // The callbacks live in fields because the observer is registered only once, in the
    // constructor. Each processPromotionCode call replaces them, and until the first call they do
    // nothing.
    private var onValidCode: (PromotionCode?) -> Unit = {}
    private var onInvalidCode: (FleetError) -> Unit = {}

    // Both constructors start the view hidden and subscribe at once, so the view model is resolved
    // from the activity while the view is being constructed.
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.promotion_detail_view, this)
        closeView()
        buttonClose.setOnClickListener { closeView() }
        setupLiveData()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(context, R.layout.promotion_detail_view, this)
        closeView()
        buttonClose.setOnClickListener { closeView() }
        setupLiveData()
    }

    // Hides the panel and the optional rows but keeps the stored code and callbacks, so a result
    // that arrives later still reaches them.
    fun closeView() {
        promotionMainView.hide()
        optionalGroup.hide()
    }

    private fun setupLiveData() {
        // The view itself is the lifecycle owner, so delivery follows the state set by the attach
        // and detach hooks below. Because the LiveData is activity-scoped, a newly registered view
        // can receive the last stored result.
        viewModel.promotionDetailsLiveData.observe(this, Observer {
            it.handleStatus(
                { promotionCode ->
                    promotionMainView.show()
                    // The caller is notified before the rows are filled, and is notified even when
                    // the payload is null.
                    onValidCode(promotionCode)
                    // The field is qualified with this@ because the lambda parameter shadows the
                    // field of the same name.
                    promotionCodeView.text = this@PromotionDetailsView.promotionCode

                    // For a null payload only the panel and the code text are updated, and the
                    // detail rows keep their earlier text and visibility.
                    if (promotionCode != null) {
                        // Only the first plan is shown. With no plans, every row below is hidden.
                        val plan = promotionCode.plans?.firstOrNull()
                        nonRecurringFeeView.text = plan?.nonrecurringFee?.fromHtml()

                        val nonRecurringFee = plan?.nonrecurringFee
                        // This is a prefix match: '0.00 EUR' or '0,00' hides the row, while
                        // '10.00' shows it because it does not start with a zero amount.
                        if (nonRecurringFee != null &&
                            !nonRecurringFee.startsWith(BACKEND_VALUE_NO_NON_RECURRING_FEE_DOT) &&
                            !nonRecurringFee.startsWith(BACKEND_VALUE_NO_NON_RECURRING_FEE_COMMA)
                        ) {
                            nonRecurringFeeGroup.show()
                        } else {
                            nonRecurringFeeGroup.hide()
                        }

                        bonusCreditsView.text = plan?.bonusCredit

                        // The value is compared after trimming, so ' 0 ' hides the row but '00' or
                        // '0.0' shows it.
                        if (plan?.bonusCredit != null && plan.bonusCredit?.trim() != BACKEND_VALUE_NO_BONUS_CREDITS) {
                            bonusCreditsGroup.show()
                        } else {
                            bonusCreditsGroup.hide()
                        }

                        customerDiscountView.text = plan?.discountPercentage

                        // A discount of ' - ' hides the row, while any other text, including '0',
                        // shows it.
                        if (plan?.discountPercentage != null && plan.discountPercentage?.trim() != BACKEND_VALUE_NO_CUSTOMER_DISCOUNT) {
                            customerDiscountGroup.show()
                        } else {
                            customerDiscountGroup.hide()
                        }
                    }
                },
                {
                    // On failure only the panel is hidden and the optional rows are left as they
                    // were. A null error is passed to the handler as a plain object.
                    promotionMainView.hide()
                    // The failure (e.g. an HTTP error) is read into a FleetError.
                    onInvalidCode(ErrorHandler.handleResponse(it ?: Any()))
                })
        })
    }

    // Attach and detach drive the view's own lifecycle through the LifecycleOwnerView hooks, and
    // the LiveData observer depends on that lifecycle.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onCreateCalled()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyCalled()
    }

    /**
     * Call this method and parse the promotion code.
     *
     * @param promotionCode this is the promotion code string.
     * @param onValidCode called with the valid promotion code payload.
     * @param onInvalidCode called with the Fleet API error.
     */
    fun processPromotionCode(
        promotionCode: String,
        onValidCode: (PromotionCode?) -> Unit = {},
        onInvalidCode: (FleetError) -> Unit = {}
    ) {
        // The callbacks are stored before the request starts, so the result goes to this call's
        // handlers whenever it arrives.
        this.promotionCode = promotionCode
        this.onValidCode = onValidCode
        this.onInvalidCode = onInvalidCode
        viewModel.validatePromotionCode(promotionCode)
    }
}
