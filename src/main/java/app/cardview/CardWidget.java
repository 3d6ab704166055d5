package app.cardview;

/**
 * A view that a card controller puts on its card. The card tells every widget of its view tree
 * when it has finished appearing and when it begins to disappear; widgets that show live data
 * follow it only in between.
 */
public interface CardWidget {

    default void onAttachedToCard() {
        // Widgets without live data have nothing to start.
    }

    default void onDetachedFromCard() {
        // Widgets without live data have nothing to stop.
    }
}
