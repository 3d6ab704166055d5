/*
 * Lets the user pick a reservation duration and stores it in seconds on the create-reservation
 * model before the sequence advances. When the cost-info config flag is set and the pick exceeds
 * the picker's minimum, the first continue hides the picker, info text and continue button. It
 * shows a back/next confirmation panel instead. Next in that panel continues without the check.
 * The activity indicator watches the reservation-begin request while this card is shown.
 */
package app.cardview;

import android.view.View;

import app.R;

public class CardViewControllerReservationDuration extends CardViewControllerBaseSequenceable
{
	/**
	 * The fields are filled inside the scroll view callback and read by setCheckVisible, the click
	 * handlers and onInterfaceAccessChanged, then nulled in onDestroy.
	 */
	private CardWidgetDurationPicker durationPicker;
	private CardWidgetButton         continueButton;
	private CardWidgetButton         continueButtonCheck;
	private CardWidgetInfoText       infoText;
	private CardWidgetSplitView      confirmationPanel;


	public CardViewControllerReservationDuration(final CardFragment p_fragment, final CardViewModel p_model, final CardFragment.NavigationStackItem p_navigationStackItem)
	{
		super(p_fragment, p_model, p_navigationStackItem);

		p_fragment.setHeaderEnabled(true);
		p_fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
	}


	@Override
	protected void onCreateDisplayItems(final CardContentComposer p_contentComposer)
	{
		applySequenceControls(p_contentComposer);

		p_contentComposer.addScrollView((p_contentComposer2) -> {
			infoText = CardWidgetInfoText.createView(context, textProvider.getStr(R.string.card_reservation_duration_picker_info));
			p_contentComposer2.addWidget(infoText);

			p_contentComposer2.addWidget(CardWidgetInfoText.createView(context, textProvider.getStr(R.string.card_reservation_duration_picker_cost_info)));

			durationPicker = CardWidgetDurationPicker.createView(context);
			p_contentComposer2.addWidget(durationPicker);

			continueButton = CardWidgetButton.createView(context);
			final boolean enableCostCheck = context.getResources().getBoolean(R.bool.config_reservation_duration_picker_cost_info);
			continueButton.setOnClickListener((v) -> onClickContinue(enableCostCheck));
			continueButton.setCaption(R.string.card_reservation_duration_picker_button_next);
			continueButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
			p_contentComposer2.addWidget(continueButton);


			// The panel is built with the outer composer's createSplitView but added to the inner
			// scroll composer, so it sits in the scrolled content below the continue button.
			confirmationPanel = p_contentComposer.createSplitView((p_contentComposer3) -> {
				final CardWidgetButton backButton = CardWidgetButton.createView(context);
				backButton.setDisplayMode(CardWidgetButton.DisplayMode.ADVERSARY);
				backButton.setOnClickListener((v) -> setCheckVisible(false));
				backButton.setCaption(R.string.card_reservation_duration_picker_button_back);

				final CardWidgetButton nextButton = CardWidgetButton.createView(context);
				nextButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
				nextButton.setCaption(R.string.card_reservation_duration_picker_button_next);
				nextButton.setOnClickListener((v) -> onClickContinue(false));

				p_contentComposer3.addWidget(backButton);
				p_contentComposer3.addWidget(nextButton);

				// Kept so onInterfaceAccessChanged can enable or disable the panel's next button
				// along with the main continue button; the back button is never toggled.
				continueButtonCheck = nextButton;
			});
			p_contentComposer2.addWidget(confirmationPanel);
		});

		getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_reservation_begin);

		// Starts in picker mode. This call reads all four widget fields, so it has to follow their
		// assignment in the scroll view callback.
		setCheckVisible(false);
	}


	/**
	 * Called with the config flag from the main button and with false from the confirmation panel,
	 * so the second step always reaches requestNext.
	 */
	private void onClickContinue(boolean p_enableCostCheck)
	{
		final int minuteSteps = context.getResources().getInteger(R.integer.config_reservation_duration_picker_minute_steps);

		final long renderedDuration = durationPicker.getPickedSeconds();
		// Integer division drops partial minutes, e.g. 1830 seconds gives 30.
		final long minutes = renderedDuration / 60;

		// Tracking fires only when the minutes are strictly greater than the configured step
		// value; a pick equal to it is not tracked.
		if(minutes > minuteSteps)
		{
			trackingManager.trackCustomReservationDuration(minutes);
		}

		// Stored before the branch, so the model holds the pick whether the confirmation panel is
		// shown or the sequence advances.
		model.getCreateReservationModel().reservationDurationSeconds = renderedDuration;

		// E.g. with the flag on, a minimum of 1800 and a pick of 3600, the panel is shown; a pick
		// of exactly 1800 goes straight to requestNext.
		if(p_enableCostCheck && renderedDuration > durationPicker.getMinSeconds())
		{
			setCheckVisible(true);
		}
		else
		{
			requestNext();
		}
	}


	/**
	 * true swaps to confirmation mode: picker, continue button and info text go GONE and the panel
	 * becomes VISIBLE; false reverses it. The layout is then requested again.
	 */
	private void setCheckVisible(boolean p_visible)
	{
		durationPicker.setVisibility(p_visible ? View.GONE : View.VISIBLE);
		continueButton.setVisibility(p_visible ? View.GONE : View.VISIBLE);
		infoText.setVisibility(p_visible ? View.GONE : View.VISIBLE);
		confirmationPanel.setVisibility(p_visible ? View.VISIBLE : View.GONE);
		requestLayout();
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		durationPicker = null;
		continueButton = null;
		infoText = null;
		confirmationPanel = null;
		continueButtonCheck = null;
	}


	@Override
	protected void onInterfaceAccessChanged(boolean p_accessEnabled)
	{
		// The null checks skip buttons that have not been created yet or were released in
		// onDestroy.
		if(continueButton != null)
		{
			continueButton.setEnabled(p_accessEnabled);
		}

		if(continueButtonCheck != null)
		{
			continueButtonCheck.setEnabled(p_accessEnabled);
		}
	}
}
