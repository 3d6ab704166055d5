/*
 * Lists every analytics event the app can raise; AdjustTracker is one implementation. Callers
 * invoke these methods and each implementation chooses the payload and how it is sent.
 */
package app.tracking;

import app.model.Reservation;

/**
 * The events the app reports to analytics; each analytics service implements it.
 */
public interface TrackerInterface {

    void trackAppStarted();

    void trackAppResumed();

    void trackDeepLinkOpened(String url);

    void trackLogin();

    void trackLogout();

    void trackStartRegistration();

    void trackEndRegistration();

    void trackRideStarted();

    /**
     * AdjustTracker ignores a null reservation and one whose vehicle never opened, sending
     * nothing.
     */
    void trackRideEnded(Reservation reservation);

    void trackCustomReservationDuration(long durationSeconds);

    void trackNotificationReadMore(String notificationId);

    void trackNotificationDismissed(String notificationId);

    void trackPermissionGPSGranted();

    void trackPermissionGPSDenied();

    void trackUiContactSupport(String method);

    void trackUiQuickOpenButton();

    void trackUiRelocateButton();

    void trackUiAfterRentalPictureTaken();

    void trackUiAfterRentalPictureSkipped();

    void trackUiRegistrationPaymentMethodSkipped();

    void trackUiReservationButton();

    void trackUiShareWithFriends();

    void trackUiMenuEntrySelected(String entry);

    /**
     * Implementations read the identifier's name field to get the screen text.
     */
    void trackUiScreen(TraceableScreen.ScreenIdentifier screenIdentifier);
}
