/*
 * Shows a full-screen panel where the user rates a reservation with one to five stars, and may
 * then invite them to rate the app in the store. A star tap sends the rating once, highlights the
 * stars up to the tapped one and, after one second, either opens a store-rating prompt or
 * navigates back. Whether the prompt appears depends on private shared preferences recording
 * whether the app was rated, when, and how often the prompt was declined. Dismissing the prompt
 * writes those values back.
 */
package app.panelview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.ActivityAccessor;
import app.MainActivity;
import app.R;
import app.communication.requests.CarReservationHandlingRequest;
import app.injection.ApplicationModule;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.tracking.TrackingManager;
import app.util.ui.CustomTextView;
import app.view.InfoPrompt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class PanelControllerFiveStarRating extends PanelController {

    /**
     * Star view ids are resolved by this prefix plus 1 through RATING_STARS, so the first star's
     * id name ends in "_1".
     */
    private static final String RATING_STAR_PREFIX = "five_star_rating_button_rating_";

    private static final String SHARED_PREFS_APP_RATED = "app.rating.app.rated";
    private static final String SHARED_PREFS_APP_RATING_DATE = "app.rating.last.rating.date";
    private static final String SHARED_PREFS_APP_NOT_RATED_TIMES = "app.rating.app.not.rated.times";
    private static final int DIALOG_DAYS_BETWEEN_RATING_DIFF = 90;
    /**
     * Counter values 1 to 3 still allow the prompt. The counter starts at 1 and grows by one per
     * decline, so the prompt is offered at most three times while the app is unrated.
     */
    private static final int DIALOG_MAX_SHOW_TIMES = 3;
    private static final int RATING_STARS = 5;
    private static final int DIALOG_MIN_RATING = 4;
    private static final int AFTER_RATING_DELAY_MS = 1000;

    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected TrackingManager trackingManager;
    @Inject protected Context context;

    private List<ImageView> ratingStars;
    private boolean appRated = false;
    /**
     * Set on the first star tap; it blocks repeated ratings and stops skip from closing the panel
     * while the delayed follow-up is pending.
     */
    private boolean reservationRated = false;

    private long reservationId;

    public PanelControllerFiveStarRating(long reservationId) {
        ApplicationModule.getComponent().inject(this);

        this.reservationId = reservationId;
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_VIEW;
    }

    @Override
    protected void onCreate() {
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.RESERVATION_RATING);

        setupView();
        TopBarView topbar = getPanelTopbar();
        topbar.setBarStyle(TopBarView.BarStyle.SECONDARY);
        topbar.setButtonLeft(TopBarView.ButtonType.NONE);
        topbar.setButtonRight(TopBarView.ButtonType.NONE);
        topbar.setLogoEnabled(true);
    }

    private void setupView() {
        ((CustomTextView)getRootView().findViewById(R.id.five_star_rating_button_skip)).setOnClickListener(
                view -> {
                    // After a rating, the delayed follow-up closes the panel or shows the prompt,
                    // so skip is ignored then.
                    if(!reservationRated) closePanel();
                }
        );

        try {
            ratingStars = new ArrayList<>();
            for (int i = 0; i < RATING_STARS; i++) {
                // The id is resolved by name at run time. A name missing from the layout yields a
                // null view, and the call on it below throws; the catch logs that, and later stars
                // get no listener.
                ImageView ratingStar = (ImageView) getRootView().findViewById(context.getResources()
                        .getIdentifier(
                                RATING_STAR_PREFIX + (i + 1),
                                "id",
                                context.getPackageName())
                );
                ratingStars.add(ratingStar);
                ratingStars.get(i).setOnClickListener(view -> onRideRating(view));
            }
        } catch (NullPointerException error) {
            Timber.e(error);
        }
    }

    private void onRideRating(View view) {
        if(!reservationRated) {
            reservationRated = true;
            // The star's tag must hold its rating as a numeric string; any other tag makes this
            // parse throw.
            int rating = Integer.valueOf((String) view.getTag());

            // Highlights stars 0 to rating-1, so a rating of 3 changes the first three stars.
            for (int i = 0; i < rating; i++) {
                ratingStars.get(i).setImageDrawable(context.getResources().getDrawable(R.drawable.icon_action_rating_highlighted));
            }

            CarReservationHandlingRequest request = new CarReservationHandlingRequest();
            request.rateReservation(reservationId, rating);

            Handler handler = new Handler();
            handler.postDelayed(() -> afterRideRating(rating), AFTER_RATING_DELAY_MS);
        }
    }

    private void afterRideRating(int rating) {
        if(shouldAskForPlayStoreRating(rating)) {
            showPlayStoreRatingDialog();
        } else {
            closePanel();
        }
    }

    private void showPlayStoreRatingDialog() {
        new InfoPrompt.Builder(
                activityAccessor.getCurrentActivity(),
                R.string.app_rating_alert_title,
                R.string.app_rating_alert_info)
                .setPrimaryAction(R.string.app_rating_alert_button_confirm, dialog -> {
                    // Set before dismissing, because dismissal runs the handler below, which saves
                    // this value.
                    appRated = true;
                    dialog.dismiss();
                    redirectToPlayStore();
                })
                .setSecondaryAction(R.string.app_rating_alert_button_cancel, Dialog::dismiss)
                .setOnDismiss(dialog -> {
                    dialog.dismiss();
                    closePanel();
                    savePlayStoreRatingDialogAnswer(appRated);
                })
                .create().show();
    }

    private void redirectToPlayStore() {
        final Uri uri = Uri.parse("market://details?id=com.careem.micromobililty.scooter");
        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        // The injected Context need not be an Activity, and starting an activity from a
        // non-Activity context requires the new-task flag.
        rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException error) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.careem.micromobililty.scooter"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private boolean shouldAskForPlayStoreRating(int rating) {
        boolean askForRating = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.careem.micromobililty.scooter", Context.MODE_PRIVATE);
        boolean appRatedBefore = sharedPreferences.getBoolean(SHARED_PREFS_APP_RATED, false);

        boolean isRatingGoodEnough = rating >= DIALOG_MIN_RATING;

        // For example, the first prompt reads the default counter of 1, so a rating of 4 or 5
        // asks, while a rating of 3 never asks as long as the app is unrated.
        if(!appRatedBefore) {
             askForRating = sharedPreferences.getInt(SHARED_PREFS_APP_NOT_RATED_TIMES, 1) <= DIALOG_MAX_SHOW_TIMES & isRatingGoodEnough;
        } else {
            long dateOfLastRating = sharedPreferences.getLong(SHARED_PREFS_APP_RATING_DATE, 0);

            if(dateOfLastRating != 0) {
                Date currentDate = new Date();

                long difference = currentDate.getTime() - dateOfLastRating;
                // Counts whole days, truncated: 89 days and 23 hours counts as 89 and does not ask
                // yet.
                long differenceInDays = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                if(differenceInDays >= DIALOG_DAYS_BETWEEN_RATING_DIFF) {
                    askForRating = true;
                }
            }
        }

        return askForRating;
    }

    private void closePanel() {
        new MainActivity.EventNavigateBack().post();
    }

    private void savePlayStoreRatingDialogAnswer(boolean rated) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.careem.micromobililty.scooter", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        // Rating removes the decline counter and starts the 90-day wait from now.
        if(rated) {
            sharedPreferencesEditor.putBoolean(SHARED_PREFS_APP_RATED, true);
            sharedPreferencesEditor.putLong(SHARED_PREFS_APP_RATING_DATE, new Date().getTime());
            sharedPreferencesEditor.remove(SHARED_PREFS_APP_NOT_RATED_TIMES);
        }
        else {
            sharedPreferencesEditor.putBoolean(SHARED_PREFS_APP_RATED, false).apply();
            sharedPreferencesEditor.remove(SHARED_PREFS_APP_RATING_DATE);
            sharedPreferencesEditor.putInt(SHARED_PREFS_APP_NOT_RATED_TIMES,
                    sharedPreferences.getInt(SHARED_PREFS_APP_NOT_RATED_TIMES, 1) + 1);
        }

        sharedPreferencesEditor.apply();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_five_star_rating;
    }
}
