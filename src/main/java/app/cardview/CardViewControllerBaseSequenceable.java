/*
 * Base for controllers shown as steps of a navigation sequence. It keeps the sequence's stack
 * item, adds a way to move to the next step, and can add a standard row of back and close or
 * cancel buttons.
 */
package app.cardview;

public abstract class CardViewControllerBaseSequenceable extends CardViewControllerBase {

    protected final CardFragment.NavigationStackItem sequenceHandler;


    public CardViewControllerBaseSequenceable(CardFragment fragment, CardViewModel model, CardFragment.NavigationStackItem sequenceHandler) {
        super(fragment, model);
        this.sequenceHandler = sequenceHandler;
    }

    /**
     * Does nothing while no listener is attached.
     */
    protected void requestNext() {
        if(getListener() != null) {
            getListener().onRequestingNavigationNext();
        }
    }

    protected void applySequenceControls(CardContentComposer composer) {
        composer.addWidget(
                composer.createSplitView(view -> {
                    view.addWidget(CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.BACK));
                    // Without a current reservation the second button closes the card; with a
                    // reservation it cancels instead.
                    CardWidgetNavigationButton.Mode mode = currentUserViewModel.getCurrentReservation() == null ? CardWidgetNavigationButton.Mode.CLOSE : CardWidgetNavigationButton.Mode.CANCEL;
                    view.addWidget(CardWidgetNavigationButton.createView(context, getFragment(), mode));
                }));
    }
}
