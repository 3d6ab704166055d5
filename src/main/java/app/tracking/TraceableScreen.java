/*
 * Declares the screens that can report themselves. Each screen gets a ScreenIdentifier whose name
 * field holds the text sent to analytics, e.g. TrackerInterface.trackUiScreen with NEARBY_LIST
 * sends "Nearby List".
 */
package app.tracking;

/**
 * A screen that reports itself to analytics when shown.
 */
public interface TraceableScreen {

    void trackUiScreen();

    /**
     * The screens as named in analytics.
     */
    enum ScreenIdentifier {
        AFTER_RENTAL_PICTURE("After Rental Picture"),
        DAMAGE_REPORT("Damage Report"),
        HELP("Help"),
        IMPRINT("Imprint"),
        INFO("Info"),
        INTRO("Intro"),
        LOGIN("Login"),
        MAP("Map"),
        MENU("Menu"),
        NEARBY_LIST("Nearby List"),
        QR_READER("QR Reader"),
        QUICK_ACCESS("Quick Access"),
        REGISTRATION("Registration"),
        REGISTRATION_PAYMENT_METHOD("Registration Payment Method"),
        REGISTRATION_SIGN_UP("Registration Sign Up"),
        REGISTRATION_SUCCESSFUL("Registration Successful"),
        RESERVATION_HISTORY("Reservation History"),
        RESERVATION_RATING("Reservation Rating"),
        RESTORE_PASSWORD("Restore Password"),
        TRIP_CONCLUSION("Trip Conclusion");

        /**
         * This field is separate from Enum.name(): the field gives "Nearby List", while name()
         * gives "NEARBY_LIST".
         */
        public final String name;

        ScreenIdentifier(String name) {
            this.name = name;
        }
    }
}
