/*
 * Holds the signed-in user account for the app and keeps three things in step with it: the
 * persisted copy, the API client's authentication tokens, and the event bus. setCurrentUser
 * decides the state: a user with both tokens is persisted and its tokens installed, while anything
 * else wipes storage, clears authentication and logs out. At startup tryLoginFromPersistedData
 * sends a detail request whose answer comes back on the bus as a UserResponse. onUserResponse
 * merges tokens into it, passes it to setCurrentUser, then announces either a login or a plain
 * update.
 */
package app.global;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.AppEvent;
import app.communication.requests.UserRequest;
import app.communication.responses.UserResponse;
import app.injection.ApplicationModule;
import app.model.UserAccount;

import com.onesignal.OneSignal;
import com.sysarel.fleetapi.configuration.ApiConfiguration;
import com.sysarel.fleetapi.configuration.Credential;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDataProvider {
    @Inject
    protected Context context;

    @Inject
    protected EventBus bus;

    private UserAccount _currentUser = null;
    private boolean isInRegistrationProcess = false;

    public UserDataProvider() {
        // Injection must come before registering, because register needs the injected bus and the
        // subscriber methods later rely on the context.
        ApplicationModule.getComponent().inject(this);
        bus.register(this);
    }

    public void tryLoginFromPersistedData() {
        // If the stored account lacks either token, setCurrentUser logs out and leaves the field
        // null, so no detail request is sent.
        this.setCurrentUser(UserAccount.get(context));
        if (_currentUser != null) {
            new UserRequest().requestUserDetail(_currentUser);
        }
    }

    /* Logout */
    public void logOut() {
        // The push tags removed here are the ones onLogin sets.
        logOut(true);
        OneSignal.deleteTag("userId");
        OneSignal.deleteTag("locationId");
    }


    private void logOut(boolean postEvent) {
        // clear persisted access token
        UserAccount.delete(context);

        // clear user object
        this._currentUser = null;

        // The logout event carries a null user, so subscribers must not read its user.
        if (postEvent)
            bus.post(new UserLogOutEvent(null));
        clearUserCookies();
    }

    /* User states */
    public boolean isLoggedIn() {
        UserAccount user = this.getCurrentUser();
        // Both tokens must be non-empty; for example, a user with only a v1 token counts as logged
        // out.
        return user != null && !TextUtils.isEmpty(user.getAccessTokenV1()) && !TextUtils.isEmpty(user.getAccessTokenV4());
    }

    /* Getters and setters */
    public UserAccount getCurrentUser() {
        return this._currentUser;
    }

    public void setCurrentUser(UserAccount user) {
        this._currentUser = user;

        if (isLoggedIn()) {
            // The v1 token is set as a bearer credential for version 3 calls, and the v4 token
            // goes through the one-argument setter.
            ApiConfiguration.INSTANCE.setAuthentication(ApiConfiguration.ApiVersion.VERSION_3, Credential.AuthenticationType.BEARER, this._currentUser.getAccessTokenV1());
            ApiConfiguration.INSTANCE.setAuthentication(_currentUser.getAccessTokenV4());
            UserAccount.persist(context, this._currentUser);
        } else {
            // This path also runs for a null user, and logOut then repeats the delete and posts a
            // logout event even if nobody was signed in.
            UserAccount.delete(context);
            ApiConfiguration.INSTANCE.clearAuthentication();
            logOut(true);
        }
    }

    /** Takes up a refreshed v4 token: the API sends it and the stored user carries it. */
    public void setAccessTokenV4(String token) {
        // Requires a current user; setCurrentUser then re-persists it and reinstalls both tokens.
        _currentUser.setAccessTokenV4(token);
        setCurrentUser(_currentUser);
    }

    /* Registration state */
    public boolean isInRegistrationProcess() {
        return isInRegistrationProcess;
    }

    /**
     * Plain flag read and written by callers; logOut does not reset it.
     */
    public void setInRegistrationProcess(boolean inRegistrationProcess) {
        isInRegistrationProcess = inRegistrationProcess;
    }

    public static class UserDataUpdateEvent extends AppEvent {
        private UserAccount _user;

        public UserDataUpdateEvent(UserAccount user) {
            _user = user;
        }

        public UserAccount user() {
            return _user;
        }
    }

    public static class UserLogInEvent extends UserDataUpdateEvent {
        public UserLogInEvent(UserAccount user) {
            super(user);
        }
    }

    /**
     * Non-static, so creating it needs an enclosing UserDataProvider instance, as logOut has.
     */
    public class UserLogOutEvent extends UserDataUpdateEvent {
        public UserLogOutEvent(UserAccount user) {
            super(user);
        }
    }

    public void clearUserCookies() {
        // Passing null means no callback reports when the removal finishes.
        CookieManager.getInstance().removeAllCookies(null);
    }



    /*
    ## Events ##
     */
    @Subscribe
    public void onUserResponse(UserResponse response) {
        if (response.didSucceed()) {
            // A response user without tokens would fail isLoggedIn and cause a logout in
            // setCurrentUser, so missing tokens are filled from the current user and from the API
            // configuration.
            if (response.user.getAccessTokenV1() == null)
                response.user.setAccessTokenV1(getCurrentUser().getAccessTokenV1());

            if (response.user.getAccessTokenV4() == null) {
                String authToken = ApiConfiguration.INSTANCE.getAuthenticationToken();
                response.user.setAccessTokenV4(authToken);
            }

            setCurrentUser(response.user);
            bus.post(new UserLogInEvent(this.getCurrentUser()));
        } else {
            // On failure the user stays unchanged, but subscribers still get an update event.
            bus.post(new UserDataUpdateEvent(this.getCurrentUser()));
        }
    }

    @Subscribe
    public void onLogin(CurrentUserViewModel.EventActiveUserChanged eventUserLogin) {
        UserAccount user = this.getCurrentUser();
        if (user != null) {
            // Ids are sent as strings via String.valueOf.
            OneSignal.sendTag("userId", String.valueOf(user.getUserId()));
            OneSignal.sendTag("locationId", String.valueOf(user.getLocationId()));
        }
    }
}
