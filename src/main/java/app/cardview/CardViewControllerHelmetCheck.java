/*
 * Shows a three-tile choice of how many helmets were found after the vehicle was opened. The
 * choice is stored on the after-open model, and the sequence advances. When fewer than two helmets
 * are chosen, the reservation issue handling card is also pushed.
 */
package app.cardview;

import app.R;

public class CardViewControllerHelmetCheck extends CardViewControllerBaseSequenceable
{
	public CardViewControllerHelmetCheck(final CardFragment p_fragment, final CardViewModel p_model, final CardFragment.NavigationStackItem p_navigationStackItem)
	{
		super(p_fragment, p_model, p_navigationStackItem);

		p_fragment.setHeaderEnabled(true);
		p_fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
	}


	@Override
	protected void onCreateDisplayItems(CardContentComposer p_contentComposer)
	{
		p_contentComposer.addWidget(CardWidgetSpace.createView(context));

		p_contentComposer.addWidget(CardWidgetInfoText.createView(context, textProvider.getStr(R.string.card_after_open_check_info)));

		// Tile order runs opposite to the image suffixes: tile 0 shows the selection_2 image, and
		// getHelmetCount maps index 0 to 2.
		final CardWidgetTileButtons selectionView = CardWidgetTileButtons.createView(context);
		selectionView.setListener(this::onSelectItem);
		selectionView.setImage(R.drawable.icon_vehicle_helmet_check_selection_2, 0);
		selectionView.setImage(R.drawable.icon_vehicle_helmet_check_selection_1, 1);
		selectionView.setImage(R.drawable.icon_vehicle_helmet_check_selection_0, 2);
		p_contentComposer.addWidget(selectionView);
	}


	private void onSelectItem(int p_index)
	{
		final int helmetCount = getHelmetCount(p_index);
		model.getAfterOpenCarModel().helmetCount = helmetCount;
		// The sequence advances first; for 1 or 0 helmets the issue handling card is then pushed
		// on top.
		requestNext();
		if(helmetCount < 2)
		{
			requestNavigationPush(CardViewControllerReservationIssueHandling.class);
		}
	}

	/**
	 * Maps 0 to 2 and 1 to 1; index 2 and any other index give 0.
	 */
	private int getHelmetCount(int p_index)
	{
		switch(p_index)
		{
			case 0:
				return 2;

			case 1:
				return 1;
		}

		return 0;
	}

}
