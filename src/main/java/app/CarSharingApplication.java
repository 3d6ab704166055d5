/*
 * Application start-up: builds the dependency-injection component, stores it in ApplicationModule
 * so other code can look it up, and injects this object's own fields. It then turns on the time
 * tick and tries to restore a saved login. The static accessors each build a new AppProvider,
 * which injects itself from that stored component, so they only work after onCreate has run
 * setupDependencyInjection. Service notifications are requested only when the restored login gives
 * a current user.
 */
package app;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.communication.RequestManager;
import app.communication.requests.ServiceNotificationRequest;
import app.global.LocalisationProvider;
import app.global.ReservationDataProvider;
import app.global.ServiceNotificationHandler;
import app.global.TimeManager;
import app.global.UserDataProvider;
import app.injection.ApplicationComponent;
import app.injection.ApplicationModule;
import app.injection.DaggerApplicationComponent;

import com.sysarel.businesscomponents.di.TerritoriesInjector;
import com.sysarel.businesscomponents.di.twofactorauth.TwoFactorAuthInjector;
import com.sysarel.directionsapi.di.DirectionsApiInjector;
import com.sysarel.fleetapi.di.ApiInjector;
import com.sysarel.fleetapi.di.ApiModule;

import io.reactivex.plugins.RxJavaPlugins;

import javax.inject.Inject;

import timber.log.Timber;

public class CarSharingApplication extends MultiDexApplication {

    private LocalisationProvider _localisationDataProvider;
    private ServiceNotificationHandler _serviceNotificationHandler;

    @Inject
    protected Context context;

    @Inject
    protected UserDataProvider userDataProvider;

    @Inject
    protected TimeManager timeManager;

    public static UserDataProvider userDataProvider() {
        return new AppProvider().userDataProvider;
    }

    public static ReservationDataProvider reservationDataProvider() {
        return new AppProvider().reservationDataProvider;
    }

    public static RequestManager requestManager() {
        return new AppProvider().requestManager;
    }

    private void setupDependencyInjection() {
        ApiInjector.INSTANCE.init(null, BuildConfig.FLAVOR);
        ApplicationModule applicationModule = new ApplicationModule(this);
        ApplicationComponent applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(applicationModule)
                .apiModule(new ApiModule(BuildConfig.FLAVOR))
                .build();
        // The component is stored before anything else is injected, because AppProvider, AppEvent
        // and LaunchActivity all reach it through ApplicationModule.getComponent().
        ApplicationModule.setComponent(applicationComponent);
        // Sets context, userDataProvider and timeManager, which onCreate uses right after this
        // method returns.
        applicationComponent.inject(this);
        TwoFactorAuthInjector.INSTANCE.initialize();
        ApiInjector.INSTANCE.init(null, BuildConfig.FLAVOR);
        TerritoriesInjector.INSTANCE.initialize();
        // Reads the key from string resources, so it needs the context injected two lines above.
        DirectionsApiInjector.INSTANCE.init(context.getResources().getString(R.string.codezap_directions_api_key));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("APP START");
        // RxJava errors that no subscriber handles are logged here, instead of going to the
        // default handler, which rethrows them.
        RxJavaPlugins.setErrorHandler(Timber::e);

        // Must run before the lines below, which use the injected timeManager and
        // userDataProvider.
        setupDependencyInjection();

        _localisationDataProvider = new LocalisationProvider();

        timeManager.setTickEnabled(true);

        _serviceNotificationHandler = new ServiceNotificationHandler();

        userDataProvider.tryLoginFromPersistedData();
        if (userDataProvider.getCurrentUser() != null) {
            new ServiceNotificationRequest().requestAll();
        }
    }

    /**
     * Its constructor injects its three public fields from the stored component. This lets the
     * static accessors reach injected objects from code that has no injection of its own.
     */
    public static class AppProvider {
        @Inject
        public UserDataProvider userDataProvider;
        @Inject
        public ReservationDataProvider reservationDataProvider;
        @Inject
        public RequestManager requestManager;

        public AppProvider() {
            ApplicationModule.getComponent().inject(this);
        }
    }
}
