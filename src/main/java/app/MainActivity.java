/*
 * Hosts the main map screen. It stacks a map, a card and a panel fragment, ties the activity
 * lifecycle to the location, event bus, user refresh and tracking services, and routes activity
 * results to feature subjects. onCreate builds the fragments and arms a delayed map-load check.
 * Each onResume, except the one right after a Google Pay result, registers on the bus, starts the
 * user refresh loop and posts onUiReady; only the first of these sets up the top bar, card state,
 * tutorial, vehicle and reservation watcher before the deep link is processed and location updates
 * start. Work that needs location goes through MainActivityPermissionsDispatcher, which calls back
 * into the protected methods here, and layout changes of root and card feed both the map's visible
 * area and the keyboard visibility stream.
 */
package app;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.api.wunder.StripeCardPaymentRegistration;
import app.cardview.CardFragment;
import app.cardview.CardViewControllerCarFree;
import app.common.FlavorConfig;
import app.communication.requests.ServiceNotificationRequest;
import app.communication.requests.UserRequest;
import app.controller.vehicle.VehicleController;
import app.features.WebFeature;
import app.global.CurrentUserViewModel;
import app.global.DeepLinkManager;
import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.injection.ApplicationModule;
import app.map.MapFragment;
import app.map.MapWidgetSearchNavigation;
import app.model.UserAccount;
import app.panelview.PanelControllerDamageReport;
import app.panelview.PanelControllerTutorial;
import app.panelview.PanelFragment;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.tracking.TrackingManager;
import app.util.InvocationLimiter;
import app.util.Util;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.onesignal.OneSignal;
import com.sysarel.businesscomponents.configuration.FleetConfiguration;
import com.sysarel.payment.GooglePayPayment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements TraceableScreen {

	/**
	 * Delay in milliseconds after onCreate before the map is checked for having loaded; the user
	 * refresh loop also uses it as its repeat interval.
	 */
	public static final int DETECT_MAP_FAILURE_THRESHOLD_MILLISECONDS = 7000;

	// used for cleaning up and/or refreshing
	private Handler refreshUserHandler = new Handler(Looper.getMainLooper());
	/**
	 * Created in onCreate and cleared in onDestroy so the pending map check cannot run after the
	 * activity is destroyed.
	 */
	private Handler mapErrorHandler;

	// cached layout references
	@BindView(R.id.root) protected View root;
	@BindView(R.id.placeholder_card) protected View cardView;
	/**
	 * Created in onCreate and set to null in onDestroy; onLayoutChanged reads it only while
	 * isUiReady holds.
	 */
	private CardFragment cardFragment;
	private PanelFragment panelFragment;
	private MapFragment mapFragment;

	// detect keyboard appearance/disappearance
	private int initialRootHeight = 0;
	/**
	 * Root height that last produced a keyboard event; comparing it with initialRootHeight tells
	 * appearance from disappearance.
	 */
	private int currentRootHeight = 0;
	/**
	 * Static stream shared across the app; it is fed only by the two limiters below, which
	 * onLayoutChanged drives.
	 */
	public static final PublishSubject<KeyboardEventType> KEYBOARD_VISIBILITY = PublishSubject.create();

	// remember internal status and pending operations
	private int oldMapBottom;
	/**
	 * Set when the Google Pay result arrives so that the following onResume skips its setup once
	 * and clears the flag instead.
	 */
	private boolean isGooglePayActive;

	/**
	 * All injected fields are filled in the constructor, before any lifecycle callback runs.
	 */
	@Inject protected TopBarView.TopbarAccessor topbarAccessor;
	@Inject protected ActivityAccessor activityAccessor;
	@Inject protected LocationDataProvider locationProvider;
	@Inject protected ReservationDataProvider reservationDataProvider;
	@Inject protected DeepLinkManager deeplinkManager;
	@Inject protected EventBus bus;
	@Inject protected FleetConfiguration config;
	@Inject protected TrackingManager trackingManager;
	@Inject protected CurrentUserViewModel userViewModel;
	@Inject protected VehicleController vehicleController;
	@Inject protected WebFeature webFeature;
	@Inject protected SharedPreferences sharedPreferences;
	/**
	 * Last location id sent as a OneSignal tag; it starts at 0, so the first refresh for a user
	 * with a non-zero location id sends the tag.
	 */
	private int locationId;

	private Unbinder unbinder;

	// polls for the user position until the app start is tracked; interrupted in onDestroy
	private Thread trackAppGotActiveThread;

	/**
	 * True until the first onResume posts onUiReady, letting it tell the first resume after
	 * creation from later ones.
	 */
	private boolean isResumeOnCreate = true;

	/**
	 * Holds the vehicle and reservation subscriptions; cleared in onDestroy.
	 */
	private CompositeDisposable compositeDisposable = new CompositeDisposable();
	/**
	 * Each limiter wraps one KEYBOARD_VISIBILITY emission; the appear limiter is built with 300
	 * and the disappear limiter with 0.
	 */
	private InvocationLimiter keyboardEventAppearLimiter = new InvocationLimiter(() -> KEYBOARD_VISIBILITY.onNext(KeyboardEventType.APPEARED), 300);
	private InvocationLimiter keyboardEventDisappearLimiter = new InvocationLimiter(() -> KEYBOARD_VISIBILITY.onNext(KeyboardEventType.DISAPPEARED), 0);

	/**
	 * One listener instance is shared by root and cardView, so the same reference can be removed
	 * later; only the new and old bounds are forwarded.
	 */
	private View.OnLayoutChangeListener layoutChangeListener = (v,l,t,r,b,ol,ot,or,ob) ->
					onLayoutChanged(l, t, r, b, ol, ot, or, ob);

	// ***************************************
	// Activity lifecycle methods
	// ***************************************

	public MainActivity() {
		// Injection happens in the constructor so that onCreate can already read sharedPreferences
		// and the other injected fields.
		ApplicationModule.getComponent().inject(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// OneSignal is initialised only when push_opt_in is true or has never been stored;
		// opted-out users get no init here.
		if (sharedPreferences.getBoolean("push_opt_in", true)) {
			// Start OneSignal configuration
			OneSignal.startInit(this)
					.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
					.unsubscribeWhenNotificationsAreDisabled(true)
					.init();
		}

		// inflate layout
		setContentView(R.layout.activity_main);

		// create fragments
		cardFragment = new CardFragment();
		panelFragment = new PanelFragment();

		// setup fragments
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The map is assigned inline so that the delayed check below can query it.
		fragmentTransaction.replace(R.id.placeholder_background, mapFragment = new MapFragment());
		mapErrorHandler = new android.os.Handler();
		// Runs on the creating thread's looper 7000 ms later and swaps in UpdateFragment if the
		// map has not reported a loaded map by then.
		mapErrorHandler.postDelayed(() -> {
			if(!mapFragment.didLoadMap()) {
				onEventFailedLoadMap();
			}
		}, DETECT_MAP_FAILURE_THRESHOLD_MILLISECONDS);

		fragmentTransaction.replace(R.id.placeholder_card, cardFragment);
		fragmentTransaction.replace(R.id.placeholder_panel, panelFragment);
		fragmentTransaction.commit();

		// setup ui properly
		unbinder = ButterKnife.bind(this);
		// Binding must come first because root and cardView are bound fields; from here on
		// isUiReady returns true and layout events are handled.
		root.addOnLayoutChangeListener(layoutChangeListener);
		cardView.addOnLayoutChangeListener(layoutChangeListener);
		// If fine location is already granted, app-start tracking begins now; otherwise the
		// permission is requested and the result later calls trackAppGotActive or
		// onDeniedLocationPermission.
		MainActivityPermissionsDispatcher.trackAppGotActiveWithPermissionCheck(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The next resume reads the deep link of this intent, not of the one that started it.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Returning from the Google Pay sheet skips all setup below once; the flag set in
		// onActivityResult is only cleared.
		if(!isGooglePayActive) {
			// Captured into a final local because the field is reset below, before the posted
			// runnable runs.
			final boolean resumeOnCreate = isResumeOnCreate;

			// update states
			activityAccessor.setCurrentActivity(this);
			trackUiScreen();

			// register event bus
			bus.register(this);

			// start the update tasks
			beginRefreshingUserPeriodically();
			requestNotifications();
			locationProvider.updateTerritories();

			// run once the UI is laid out
			root.post(() -> onUiReady(resumeOnCreate));
			// Reset after posting, so only the first resume after creation passes true to
			// onUiReady.
			isResumeOnCreate = false;
			checkGooglePlayServiceAvailability();

			// Remote config is fetched only from the callback run after the flavor default config
			// is set.
			config.setDefaultConfig(FlavorConfig.INSTANCE.get(this), () -> {
				fetchRemoteConfig();
				return null;
			});
		} else {
			isGooglePayActive = false;
		}
	}

	private void fetchRemoteConfig() {
		// The refresh interval is read in seconds from resources; a failure is only logged.
		config.fetchRemoteConfig(getResources().getInteger(R.integer.remote_config_update_interval_seconds), exception -> {
			Timber.e("Failed to fetch remote config from firebase.\n" + exception.getMessage());
			return null;
		});
	}

	/**
	 * A resolvable error shows a system notification, any other error shows its text in a long
	 * toast; nothing waits on the result.
	 */
	private void checkGooglePlayServiceAvailability() {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);

		if(result != ConnectionResult.SUCCESS) {
			if(googleAPI.isUserResolvableError(result)) {
				googleAPI.showErrorNotification(this, result);
			} else {
				Toast.makeText(this, googleAPI.getErrorString(result), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onPause() {
		// Passing resume=true pauses location updates rather than disabling them, which pairs with
		// the resumed path used by later onUiReady calls.
		setPositionUpdateEnabled(false, true);
		// Bus unregistration and removal of all refresh callbacks undo what onResume started.
		this.bus.unregister(this);

		// post delayed
		refreshUserHandler.removeCallbacksAndMessages(null);

		// super
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// butter knife
		if (unbinder != null) {
			// Removed while cardView is still bound; the root listener is not removed here.
			cardView.removeOnLayoutChangeListener(layoutChangeListener);
			unbinder.unbind();
			// With the unbinder gone isUiReady is false, so late layout changes and card
			// controller events do nothing.
			unbinder = null;
		}

		// cached references
		cardFragment = null;

		// handler
		if (mapErrorHandler != null) {
			// Drops the pending map-load check so it cannot replace fragments after destruction.
			mapErrorHandler.removeCallbacksAndMessages(null);
			mapErrorHandler = null;
		}

		// unregister from everywhere
		this.setPositionUpdateEnabled(false, false);
		Util.clearDataCache(this);
		Glide.get(this).clearMemory();

		// Disposes the vehicle lookup and reservation watcher added in onUiReady.
		compositeDisposable.clear();

		if (trackAppGotActiveThread != null) {
			// Interrupting wakes the polling thread from its sleep, and it returns without
			// tracking the app start.
			trackAppGotActiveThread.interrupt();
			trackAppGotActiveThread = null;
		}

		// super
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		// The top bar is reset first; then the panel and then the card may consume the back press,
		// and only if neither does the default back behaviour runs.
		setupTopbar();

		if(panelFragment.back()) {
			return;
		} else if(cardFragment.back()) {
			return;
		}

		super.onBackPressed();
	}

	// ***************************************
	// Permission methods
	// ***************************************

	// Overridden to track the location permission result before dispatching it
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Fine-location grants and denials are tracked before the dispatcher acts on the result.
		checkGrantedPermissions(permissions, grantResults);

		// continue as usual
		MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	// ***************************************
	// API
	// ***************************************

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each known request code goes to one consumer; any other code falls through to the
		// superclass handling.
		switch (requestCode) {
			// An image returned as a content Uri goes to the damage report's pick subject; a
			// cancelled result or a missing Uri emits nothing.
			case 30002:
				if (resultCode == RESULT_OK) {
					Uri photoUri = data.getData();
					if (photoUri != null) {
						PanelControllerDamageReport.PICK_IMAGE_SUBJECT.onNext(photoUri);
					}
				}
				break;

			// A bitmap found under the data extra goes to the damage report's take subject;
			// otherwise nothing is emitted.
			case 30001:
				if (resultCode == RESULT_OK) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap imageBitmap = (Bitmap) extras.get("data");
						if (imageBitmap != null) {
							PanelControllerDamageReport.TAKE_IMAGE_SUBJECT.onNext(imageBitmap);
						}
					}
				}
				break;

			// Forwarded whatever the resultCode is.
			case 600:
				webFeature.invokeWebUploadCallback(data);
				break;

			// Posted as an event carrying the request code and the result data.
			case 50001:
				new StripeCardPaymentRegistration.StripeSetupIntentEvent(requestCode, data).post();
				break;

			// The status is stored for any resultCode, and the flag makes the next onResume skip
			// its setup.
			case 53:
				isGooglePayActive = true;
				GooglePayPayment.Companion.setStatus(new GooglePayPayment.Status(data, resultCode));
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	// ***************************************
	// Private methods
	// ***************************************

	private void onUiReady(boolean resumeOnCreate) {
		// Only later resumes are tracked as app resumes; the first start is tracked by
		// trackAppStarted instead.
		if (!resumeOnCreate) {
			trackingManager.trackAppResumed();
		}

		// on the first resume, set up the initial UI state
		if (resumeOnCreate) {
			// setup the topbar
			setupTopbar();

			// apply the initial card controller state
			onEventCardControllerChanged(new CardFragment.EventCardControllerChanged(cardFragment, null, null));

			// Runs only on the first resume after creation, together with the top bar, card and
			// vehicle setup above and below.
			PanelControllerTutorial.triggerAutoTutorial(this);

			setupCurrentVehicle();

			// Shows the expired snackbar when a reservation turns inactive without a running trip
			// and without having been cancelled; errors are only logged.
			compositeDisposable.add(reservationDataProvider.getReservationStatusChangeObserver()
							.subscribe(isActive -> {
								if (!isActive && !reservationDataProvider.isTripRunning()
												&& !reservationDataProvider.isReservationCancelled()) {
									reservationDataProvider.showReservationExpiredSnackbar(root);
								}
							}, throwable -> Timber.e(throwable.getMessage())));
		}

		Intent intent = getIntent();
		// Called on every resume with whatever intent is current, which onNewIntent replaces;
		// location updates are then enabled on the first resume and resumed on later ones.
		deeplinkManager.processDeepLink(intent);

		// enable location updates
		setPositionUpdateEnabled(true, !resumeOnCreate);
	}

	/**
	 * True from the ButterKnife binding in onCreate until onDestroy clears the unbinder.
	 */
	private boolean isUiReady() {
		return unbinder != null;
	}

	/**
	 * Closes the card when there is no current reservation, then, independently, loads and shows
	 * the vehicle whose id the accessor holds, if any; both steps can run.
	 */
	private void setupCurrentVehicle() {
		if (userViewModel.getCurrentReservation() == null) {
			new CardFragment.EventClose().post();
		}

		if (activityAccessor.vehicleId == null) {
			return;
		}

		compositeDisposable.add(vehicleController.getVehicleById(activityAccessor.vehicleId)
				.subscribe(
									vehicleDTO -> new CardFragment.EventShowVehicle(vehicleDTO).post(),
									Timber::e
					));
	}

	// ***************************************
	// View setup
	// ***************************************

	/**
	 * Sets the topbar appearance back to default in one place.
	 */
	private void setupTopbar() {
		// Returns quietly when no main top bar is available.
		TopBarView topbar = topbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN);
		if(topbar == null) {
			return;
		}

		topbar.setBarStyle(TopBarView.BarStyle.PRIMARY);
		topbar.setButtonLeft(TopBarView.ButtonType.OPEN_MENU);
		topbar.setButtonRight(TopBarView.ButtonType.CALL_SERVICE);
	}

	// ***************************************
	// Background tasks
	// ***************************************

	private void requestNotifications() {
		// Notifications are requested only for authorised users who are not in the middle of
		// registration.
		if(userViewModel.isUserAuthorized() && !userViewModel.isInRegistrationProcess()) {
			new ServiceNotificationRequest().requestAll();
		}
	}

	// ***************************************
	// Location updates
	// ***************************************

	protected void setPositionUpdateEnabled(boolean enable, boolean resume) {
		// Enabling goes through the fine-location permission check; disabling runs directly.
		if(enable) {
			MainActivityPermissionsDispatcher.setPositionUpdatesEnabledWithPermissionCheck(this, resume);
		} else {
			setPositionUpdatesDisabled(resume);
		}
	}

	/**
	 * Called by the dispatcher, either at once when permission is held or later from the pending
	 * request's grant; resume picks resuming over enabling from scratch.
	 */
	protected final void setPositionUpdatesEnabled(boolean resume) {
		if(resume) {
			locationProvider.setPositionUpdateResumed(this);
		} else {
			locationProvider.setPositionUpdateEnabled(this);
		}
	}

	/**
	 * resume=true pauses updates (onPause); false disables them (onDestroy).
	 */
	protected void setPositionUpdatesDisabled(boolean resume) {
		if(resume) {
			locationProvider.setPositionUpdatePaused(this);
		} else {
			locationProvider.setPositionUpdateDisabled(this);
		}
	}

	private void checkGrantedPermissions(@NonNull String[] permissions, @NonNull int[] grantResults) {

		// Only ACCESS_FINE_LOCATION entries are tracked; other permissions in the same result are
		// ignored.
		for (int i = 0; i < permissions.length; i++) {
			if (permissions[i].equals(	Manifest.permission.ACCESS_FINE_LOCATION) &&
							grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				trackingManager.trackPermissionGPSGranted();
			} else if (permissions[i].equals( Manifest.permission.ACCESS_FINE_LOCATION) &&
							grantResults[i] == PackageManager.PERMISSION_DENIED) {
				trackingManager.trackPermissionGPSDenied();
			}
		}
	}

	protected void trackAppGotActive() {
		// Polls off the main thread every 5000 ms until the provider reports a user position, then
		// tracks the app start once; if the position appears on the third check, tracking happens
		// after about 10 seconds.
		trackAppGotActiveThread = new Thread(() -> {
			boolean available;
			do {
				available = locationProvider.isUserPositionAvailable();
				if (!available) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						return;
					}
				}
			} while (!available);

			trackingManager.trackAppStarted();
		});
		trackAppGotActiveThread.start();
	}

	private void sendOneSignalTag(UserAccount account) {
		// The tag value is the location id in decimal.
		OneSignal.sendTag("locationId", String.valueOf(account.getLocationId()));
	}

	/**
	 * Reached when either location permission request is denied, where no polling thread tracks
	 * the start.
	 */
	protected void onDeniedLocationPermission() {
		// We have to track the app started from here too
		trackingManager.trackAppStarted();

	}

	private void beginRefreshingUserPeriodically() {
		// Runs on the main looper and reschedules itself every 7000 ms until onPause removes all
		// callbacks; each run with a user requests the user's details.
		Runnable refreshUserRunnable = new Runnable() {
			@Override
			public void run() {
				UserAccount currentUser = userViewModel.getCurrentUser();

				if (currentUser != null) {
					new UserRequest().requestUserDetail(currentUser);

					// With locationId 0 and a user in location 12, the tag "12" is sent and the
					// field becomes 12; later runs send nothing until the id changes.
					if (locationId != currentUser.getLocationId()) {
						locationId = currentUser.getLocationId();
						sendOneSignalTag(currentUser);
					}
				}

				refreshUserHandler.postDelayed(this, DETECT_MAP_FAILURE_THRESHOLD_MILLISECONDS);
			}
		};
		refreshUserHandler.post(refreshUserRunnable);
	}

	// ***************************************
	// Ui
	// ***************************************

	private void onLayoutChanged(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// if UI is not prepared yet, don't handle the layout changes which prevents unwanted NPEs
		if (!isUiReady()) {
			// Layout changes before binding or after onDestroy are ignored.
			return;
		}

		// handle map bottom
		int cardHeaderHeight = cardFragment.getHeightWithoutHeader();
		// The map's visible area is updated whenever the card height differs from the last value
		// handled, even when the reporting view's bounds are unchanged; e.g. a card height of 400
		// after 0 calls setVisibleArea(0, 400).
		if (oldMapBottom != cardHeaderHeight) {
			MapFragment mapFragment = this.mapFragment;
			if (mapFragment != null) {
				mapFragment.setVisibleArea(0, cardHeaderHeight);
			}
			oldMapBottom = cardHeaderHeight;
		}

		// handle keyboard appearance
		if (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom) {
			// Unchanged bounds skip the keyboard detection below.
			return;
		}
		// The first non-trivial measured root height becomes the keyboard-hidden baseline.
		int newHeight = root.getMeasuredHeight();
		if (initialRootHeight == 0) {
			initialRootHeight = newHeight;
		}

		int initialHeight = initialRootHeight;
		// Emits only when the height differs from the last one handled: back at the baseline means
		// hidden, anything else means shown; with baseline 1800, a height of 1100 emits APPEARED
		// and a return to 1800 emits DISAPPEARED.
		if (initialHeight > 0 && newHeight > 0 && currentRootHeight != newHeight) {
			currentRootHeight = newHeight;
			if (initialHeight == currentRootHeight) {
				keyboardEventDisappearLimiter.invoke();
			} else {
				keyboardEventAppearLimiter.invoke();
			}
		}
	}

	public void onEventFailedLoadMap() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// State loss is allowed because the delayed map check can fire after the activity state
		// has been saved.
		fragmentTransaction.replace(R.id.placeholder_background, new UpdateFragment());
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCardControllerChanged(CardFragment.EventCardControllerChanged o) {
		if (!isUiReady()) {
			return;
		}

		// These resource flags decide which of the nearby list, reader button and quick QR button
		// are shown.
		boolean isProminentScanQrCodeButtonEnabled = getResources().getBoolean(R.bool.config_prominent_scan_qr_code_button_enabled);
		boolean isMapWidgetNearbyListEnabled = getResources().getBoolean(R.bool.config_map_widget_nearby_list_enabled);

		@Nullable MapWidgetSearchNavigation searchNavigation = mapFragment != null
				? mapFragment.getSearchNavigation()
				: null;

		if (searchNavigation != null) {
			// Holds when no card controller is set or the controller is CardViewControllerCarFree;
			// e.g. with no controller and the prominent QR button on, the reader button is off and
			// the quick QR button is on.
			boolean nearest = o.controller == null || CardViewControllerCarFree.class.equals(o.controller);
			searchNavigation.setNavButtonNearbyEnabled(nearest && isMapWidgetNearbyListEnabled);
			searchNavigation.setNavButtonReaderEnabled(nearest && !isProminentScanQrCodeButtonEnabled);
			// The quick QR button needs no controller at all, so it stays off for the car-free
			// controller.
			mapFragment.setButtonQuickQrButtonNearbyEnabled(o.controller == null && isProminentScanQrCodeButtonEnabled);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventNavigateBack(EventNavigateBack o) {
		// Runs the same top bar reset and panel, card, default chain as the back key.
		this.onBackPressed();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventClosePanel(PanelFragment.EventClose event) {
		// Closing the panel restores the default top bar.
		setupTopbar();
	}

	@Override
	public void trackUiScreen() {
		trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.MAP);
	}

	// ***************************************
	// Events
	// ***************************************

	public static class EventNavigateBack extends AppEvent {}

	/**
	 * Values emitted on KEYBOARD_VISIBILITY by onLayoutChanged.
	 */
	public enum KeyboardEventType {
		APPEARED, DISAPPEARED
	}

}
