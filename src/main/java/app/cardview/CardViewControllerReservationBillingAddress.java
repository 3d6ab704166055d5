package app.cardview;

import app.R;

/**
 * Step of the pre-open check where the user picks the billing address of the ride; picking one
 * goes back to the check.
 */
public class CardViewControllerReservationBillingAddress extends CardViewControllerBase {

    public CardViewControllerReservationBillingAddress(CardFragment fragment, CardViewModel model) {
        super(fragment, model);

        fragment.setHeaderEnabled(true);
        fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
    }

    @Override
    protected void onCreateDisplayItems(CardContentComposer composer) {
        composer.addWidget(composer.createSplitView(splitView ->
                splitView.setItem(CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.BACK), 0)));
        composer.addWidget(CardWidgetInfoText.createView(context, textProvider.getStr(R.string.card_widget_payment_profile_info)));
        composer.addScrollView(scrollView ->
                scrollView.addWidget(CardWidgetBillingAddressPicker.createView(context, model, address -> requestNavigationBack())));
    }
}
