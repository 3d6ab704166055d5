/*
 * Confirmation step for ending a reservation. It shows a spacer and two buttons in a split view.
 * The left button navigates back. The right button sends a cancel-reservation request unless a
 * reservation-altering request is already running. The activity indicator watches the
 * reservation-end request, and both buttons are enabled or disabled with interface access.
 */
package app.cardview;

import app.R;
import app.communication.requests.CarReservationHandlingRequest;

public class CardViewControllerReservationOpenedEndCheck extends CardViewControllerBase
{
	private CardWidgetButton buttonRemain;
	private CardWidgetButton buttonEnd;


	public CardViewControllerReservationOpenedEndCheck(CardFragment p_fragment, CardViewModel p_model)
	{
		super(p_fragment, p_model);
	}


	@Override
	protected void onCreateDisplayItems(CardContentComposer p_contentComposer)
	{
		p_contentComposer.addWidget(CardWidgetSpace.createView(context));

		buttonRemain = CardWidgetButton.createView(context);
		buttonRemain.setDisplayMode(CardWidgetButton.DisplayMode.ADVERSARY);
		// Backing out keeps the reservation as it is.
		buttonRemain.setOnClickListener((view) -> requestNavigationBack());

		buttonEnd = CardWidgetButton.createView(context);
		buttonEnd.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
		buttonEnd.setOnClickListener((view) -> onLeaveButtonClicked());

		CardWidgetSplitView splitView = p_contentComposer.createSplitView((buttonContainer) -> {
			buttonContainer.addWidget(buttonRemain);
			buttonContainer.addWidget(buttonEnd);
		});
		p_contentComposer.addWidget(splitView);

		// Ties the activity indicator to the reservation-end request sent by onLeaveButtonClicked.
		getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_reservation_end);
	}


	@Override
	protected void onInterfaceAccessChanged(boolean p_accessEnabled)
	{
		// The buttons exist only between onCreateDisplayItems and onDestroy, so each is checked
		// for null.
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
		// Cleared before super.onDestroy so the widgets are not held after teardown.
		buttonRemain = null;
		buttonEnd = null;

		super.onDestroy();
	}


	public void onLeaveButtonClicked()
	{
		// Ignores the tap while another request that changes reservation state is running,
		// avoiding a duplicate cancel.
		if(CarReservationHandlingRequest.isReservationStateAlteringRequestRunning(context))
		{
			return;
		}

		new CarReservationHandlingRequest().cancelReservation();
	}

}
