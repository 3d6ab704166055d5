/*
 * Shown when the helmet check reports fewer than two helmets. It offers to carry on, which
 * navigates back, or to end the reservation with a cancel request. The cancel is skipped while
 * another state-altering reservation request is running. Button enabling follows interface access,
 * and the activity indicator monitors the reservation-end request.
 */
package app.cardview;

import app.R;
import app.communication.requests.CarReservationHandlingRequest;

public class CardViewControllerReservationIssueHandling extends CardViewControllerBase
{
	private CardWidgetButton buttonRemain;
	private CardWidgetButton buttonEnd;


	public CardViewControllerReservationIssueHandling(CardFragment p_fragment, CardViewModel p_model)
	{
		super(p_fragment, p_model);
	}


	@Override
	protected void onCreateDisplayItems(CardContentComposer p_contentComposer)
	{
		p_contentComposer.addWidget(CardWidgetSpace.createView(context));
		p_contentComposer.addWidget(CardWidgetInfoText.createView(context, textProvider.getStr(R.string.card_after_open_check_cancel_alert_info)));

		buttonRemain = CardWidgetButton.createView(context);
		// Continuing is the PRIMARY action here and cancelling is ADVERSARY, the reverse of the
		// end-check card.
		buttonRemain.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
		buttonRemain.setCaption(R.string.card_after_open_check_cancel_alert_button_continue);
		// Going back pops this card and returns to the sequence the helmet check had already
		// advanced.
		buttonRemain.setOnClickListener((view) -> requestNavigationBack());

		buttonEnd = CardWidgetButton.createView(context);
		buttonEnd.setDisplayMode(CardWidgetButton.DisplayMode.ADVERSARY);
		buttonEnd.setCaption(R.string.card_after_open_check_cancel_alert_button_cancel);
		buttonEnd.setOnClickListener((view) -> onLeaveButtonClicked());

		CardWidgetSplitView splitView = p_contentComposer.createSplitView((buttonContainer) -> {
			buttonContainer.addWidget(buttonRemain);
			buttonContainer.addWidget(buttonEnd);
		});
		p_contentComposer.addWidget(splitView);

		// The same end signature as the cancel request below, so its progress shows on the
		// indicator.
		getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_reservation_end);
	}


	@Override
	protected void onInterfaceAccessChanged(boolean p_accessEnabled)
	{
		// Null before onCreateDisplayItems runs and after onDestroy, hence the guards.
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
		buttonRemain = null;
		buttonEnd = null;

		super.onDestroy();
	}


	public void onLeaveButtonClicked()
	{
		// Guards against starting a second reservation-altering request while one is still
		// pending; the tap is then ignored.
		if(CarReservationHandlingRequest.isReservationStateAlteringRequestRunning(context))
		{
			return;
		}

		new CarReservationHandlingRequest().cancelReservation();
	}

}
