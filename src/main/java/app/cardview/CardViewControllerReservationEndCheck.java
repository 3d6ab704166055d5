/*
 * Asks the user to confirm ending a reservation. The left button goes back in navigation and
 * changes nothing. The right button sends a cancel-reservation request unless a state-changing
 * reservation request is already running. Both buttons follow interface access changes, and the
 * activity indicator watches the reservation-end request.
 */
package app.cardview;

import app.R;
import app.communication.requests.CarReservationHandlingRequest;

public class CardViewControllerReservationEndCheck extends CardViewControllerBase
{
	private CardWidgetButton buttonRemain;
	private CardWidgetButton buttonEnd;


	public CardViewControllerReservationEndCheck(CardFragment p_fragment, CardViewModel p_model)
	{
		super(p_fragment, p_model);
	}


	@Override
	protected void onCreateDisplayItems(CardContentComposer p_contentComposer)
	{
		p_contentComposer.addWidget(CardWidgetSpace.createView(context));
		p_contentComposer.addWidget(CardWidgetInfoText.createView(context, textProvider.getStr(R.string.card_cancel_reservation_alert_info)));

		buttonRemain = CardWidgetButton.createView(context);
		buttonRemain.setDisplayMode(CardWidgetButton.DisplayMode.ADVERSARY);
		buttonRemain.setCaption(R.string.card_cancel_reservation_alert_button_cancel);
		// Navigating back leaves the reservation untouched.
		buttonRemain.setOnClickListener((view) -> requestNavigationBack());

		buttonEnd = CardWidgetButton.createView(context);
		buttonEnd.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
		buttonEnd.setCaption(R.string.card_cancel_reservation_alert_button_confirm);
		buttonEnd.setOnClickListener((view) -> onLeaveButtonClicked());

		CardWidgetSplitView splitView = p_contentComposer.createSplitView((buttonContainer) -> {
			buttonContainer.addWidget(buttonRemain);
			buttonContainer.addWidget(buttonEnd);
		});
		p_contentComposer.addWidget(splitView);

		// Registers the reservation-end signature so the activity indicator tracks the request
		// that onLeaveButtonClicked starts.
		getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_reservation_end);
	}


	@Override
	protected void onInterfaceAccessChanged(boolean p_accessEnabled)
	{
		// Either button may be null before display items are built or after onDestroy released it.
		if(buttonRemain != null)
		{
			buttonRemain.setEnabled(p_accessEnabled);
		}
		if(buttonEnd != null)
		{
			buttonEnd.setEnabled(p_accessEnabled);
		}
	}


	@Override
	public void onDestroy()
	{
		// References are cleared before the base class tears down.
		buttonRemain = null;
		buttonEnd = null;

		super.onDestroy();
	}


	public void onLeaveButtonClicked()
	{
		// Returns without sending when another reservation-altering request is in flight, so
		// repeated taps cannot issue duplicate cancels.
		if(CarReservationHandlingRequest.isReservationStateAlteringRequestRunning(context))
		{
			return;
		}

		new CarReservationHandlingRequest().cancelReservation();
	}

}
