/*
 * Builds a URL for a chosen destination, or takes one as given, shows it in a full-view panel's
 * WebView, and decides which links stay inside it. Each constructor runs injection and then
 * resolves the URL once through getUrl, which chains urlWithLocation, urlWithUserToken and
 * urlWithLanguage on a string resource. onCreate sets up the top bar, JavaScript, clients and
 * download listener before it loads that URL. Link clicks go through overrideUrlLoading, which
 * hands phone, mail, close, redirect, intent and share links to the system or the panel, and loads
 * http(s) pages through loadPage. The panel URL is also the origin against which loadPage and
 * onPermissionRequest decide whether to expose the JavaScript bridge or grant page permissions.
 */
package app.panelview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.ActivityAccessor;
import app.R;
import app.features.WebFeature;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.LatestTerms;
import app.model.Location;
import app.model.UserAccount;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.vehicle.VehicleBase;

import butterknife.BindView;

import com.sysarel.businesscomponents.extension.StringKt;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Relies on members of PanelController, namely trackingManager, isUiBound and getPanelTopbar,
 * which are set or provided outside this class.
 */
public class PanelControllerWeb extends PanelController {

    private final static String URL_SCHEME_HTTPS = "https://";
    private final static String URL_SCHEME_HTTP = "http://";
    private final static String PREFIX_PHONE = "tel:";
    private final static String PREFIX_MAIL = "mailto:";
    /**
     * Must match exactly, not as a prefix; navigating to it posts PanelFragment.EventClose instead
     * of loading anything.
     */
    private final static String URL_CLOSE = "sysarel://closeWebView";
    private final static String PREFIX_REDIRECT_BACKEND = "sysarel://redirect?url=";
    private static final String PREFIX_WHATSAPP = "whatsapp://";
    private static final String PREFIX_INTENT = "intent://";
    private final static String INTENT_EXTRA_FALLBACK_URL = "browser_fallback_url";

    /**
     * Bound from the layout and null until the view is bound, which is why overrideUrlLoading
     * checks it.
     */
    @BindView(R.id.web_content) protected WebView web;
    @BindView(R.id.web_progress_bar) protected ProgressBar loadingIndicator;

    @Inject protected Context context;
    @Inject protected UserDataProvider userDataProvider;
    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected TextProvider textProvider;
    @Inject protected CurrentUserViewModel currentUserViewModel;
    @Inject protected LocationDataProvider locationDataProvider;
    @Inject protected WebFeature webFeature;

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_VIEW;
    }

    /**
     * Resolved once in the constructor and never reassigned; null when a destination lacks the
     * input it needs, and then onCreate loads nothing.
     */
    private final String url;
    /**
     * Extra HTTP headers for the first load only; the map stays empty unless the header
     * constructor replaces it.
     */
    private Map<String, String> header = new HashMap<>();

    /**
     * Selects the URL that getUrl builds; each constant has its own case there.
     */
    public enum Destination {
        HELP,
        INFO,
        IMPRINT,
        REGISTRATION,
        REGISTRATION_PROMOTION,
        RESTORE_PASSWORD,
        QUICK_ACCESS,
        CUSTOM,
        TERMS_OF_SERVICE,
        REGISTRATION_TERMS_OF_SERVICE,
        SAFETY_INSTRUCTIONS,
        PAYMENT_AUTHORIZATION,
    }

    /**
     * Injection has to run before getUrl, because getUrl reads the injected context, providers and
     * trackingManager.
     */
    public PanelControllerWeb(Destination destination) {
        ApplicationModule.getComponent().inject(this);
        this.url = getUrl(destination, null, null);
    }

    /**
     * The map is kept as given, and onCreate later adds the locale headers into that same map.
     */
    public PanelControllerWeb(Destination destination, Map<String, String> header) {
        ApplicationModule.getComponent().inject(this);
        this.url = getUrl(destination, null, null);
        this.header = header;
    }

    /**
     * Only the REGISTRATION_PROMOTION case reads promoCode.
     */
    public PanelControllerWeb(Destination destination, String promoCode) {
        ApplicationModule.getComponent().inject(this);
        this.url = getUrl(destination, promoCode, null);
    }

    /**
     * Only the TERMS_OF_SERVICE case reads vehicle.
     */
    public PanelControllerWeb(Destination destination, VehicleBase vehicle) {
        ApplicationModule.getComponent().inject(this);
        this.url = getUrl(destination, null, vehicle);
    }

    /**
     * Uses a ready URL with no placeholder filling and no screen tracking.
     */
    public PanelControllerWeb(String url) {
        ApplicationModule.getComponent().inject(this);
        this.url = url;
    }

    /**
     * Maps a destination to its URL, with per-case side effects such as screen tracking or
     * clearing user cookies; a null result, where an input is missing, makes onCreate skip
     * loading.
     */
    private String getUrl(Destination destination, String promoCode, VehicleBase vehicle) {
        switch (destination) {
            case HELP:
                trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.HELP);
                // The order matters: the location query is appended first, then [user_token] is
                // filled, then :lang is replaced, and each step works on the previous result.
                return urlWithLanguage(
                        urlWithUserToken(
                                urlWithLocation(
                                        context.getResources().getString(R.string.url_sub_web_help)
                                ),
                                userDataProvider.getCurrentUser()
                        )
                );
            // Unlike HELP and IMPRINT, the user here comes from currentUserViewModel rather than
            // userDataProvider.
            case INFO:
                trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.INFO);
                return urlWithLanguage(
                        urlWithUserToken(
                                urlWithLocation(
                                        context.getResources().getString(R.string.url_sub_web_info)
                                ),
                                currentUserViewModel.getCurrentUser()
                        )
                );
            case IMPRINT:
                trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.IMPRINT);
                return urlWithLanguage(
                        urlWithUserToken(
                                urlWithLocation(
                                        context.getResources().getString(R.string.url_sub_web_imprint)),
                                userDataProvider.getCurrentUser()
                        )
                );
            case REGISTRATION:
                trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.REGISTRATION);
                trackingManager.trackStartRegistration();
                // Clears the stored user cookies so registration starts without a previous user's
                // session cookies.
                userDataProvider.clearUserCookies();
                return urlWithLanguage(
                        urlWithLocation(
                                context.getResources().getString(R.string.url_sub_web_register)
                        )
                );
            case REGISTRATION_PROMOTION:
                userDataProvider.clearUserCookies();
                // Without a code this falls back to the plain registration URL, so the panel still
                // opens.
                if (promoCode == null) {
                    Timber.e("Unable to get promo url; promoCode is null!");
                    return urlWithLanguage(
                            urlWithLocation(
                                    context.getResources().getString(R.string.url_sub_web_register)
                            )
                    );
                }
                // Fills in the code and the language, but adds no location query.
                return urlWithLanguage(
                        urlWithCode(
                                context.getResources().getString(R.string.url_sub_web_register_promotion),
                                promoCode
                        )
                );
            case RESTORE_PASSWORD:
                trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.RESTORE_PASSWORD);
                return urlWithLanguage(
                        urlWithLocation(
                                context.getResources().getString(R.string.url_sub_web_password_recovery)
                        )
                );
            case QUICK_ACCESS:
                trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.QUICK_ACCESS);

                // No location query for this page; only the token and language placeholders are
                // filled.
                UserAccount user = userDataProvider.getCurrentUser();
                return urlWithLanguage(
                        urlWithUserToken(
                                context.getResources().getString(R.string.url_sub_web_quick_access),
                                user
                        )
                );
            case CUSTOM:
                return urlWithLanguage(
                        urlWithLocation(
                                context.getResources().getString(R.string.url_sub_web_custom)
                        )
                );
            case REGISTRATION_TERMS_OF_SERVICE:
                // Before registration no vehicle is known, so the id of the default location goes
                // into the terms URL, followed by the device language.
                Location defaultLocation = locationDataProvider.getDefaultLocation();
                if (defaultLocation == null) {
                    Timber.e("Unable to get terms of use url; default location is null!");
                    return null;
                }
                return urlForTermsOfService(
                        context.getResources().getString(R.string.url_sub_terms_of_service),
                        defaultLocation.getLocationId()
                );
            case TERMS_OF_SERVICE:
                if (vehicle == null) {
                    Timber.e("Unable to get terms of use url; vehicle is null!");
                    return null;
                }
                // The vehicle's location decides which terms apply, and its newest terms for the
                // device language supply a finished URL that gets no placeholder filling.
                List<Location> locations = locationDataProvider.getLocationsList();
                Location location = locationDataProvider.getVehicleLocation(locations, vehicle);
                if (location == null) {
                    Timber.e("Unable to get terms of use url; vehicle location is null!");
                    return null;
                }
                LatestTerms latestTerms = location.getLatestTermsForLangCode(
                        Locale.getDefault().getLanguage()
                );
                // When there are no terms for the device language, the URL stays null and nothing
                // loads.
                if (latestTerms == null) {
                    return null;
                } else return latestTerms.getFrontendUrl();
            case SAFETY_INSTRUCTIONS:
                return urlWithLanguage(
                        urlWithLocation(
                                context.getResources().getString(R.string.url_sub_web_safety_instructions)
                        )
                );
            case PAYMENT_AUTHORIZATION:
                UserAccount userAccount = userDataProvider.getCurrentUser();
                // The account's stored URL is used as is, with no placeholder filling.
                return userAccount.getPaymentAuthorizationUrl();
        }
        // Needed after the switch; every current constant returns before reaching it.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_web;
    }

    @Override
    protected void onCreate() {
        // Apply specific topbar settings.
        TopBarView topbar = getPanelTopbar();
        topbar.setBarStyle(TopBarView.BarStyle.PRIMARY);
        topbar.setButtonLeft(TopBarView.ButtonType.BACK);
        topbar.setButtonRight(TopBarView.ButtonType.NONE);
        topbar.setLogoEnabled(true);

        // The top bar is set up before this check, so a panel with no URL still shows its back
        // button over an empty web view.
        if (url == null) {
            Timber.e("Skipping load url; url is null!");
            return;
        }

        // Enable JavaScript.
        web.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes the bridge as window.android to the first page; loadPage later adds or removes
        // it depending on each page's origin.
        web.addJavascriptInterface(new PanelControllerWebAndroidJsInterface(), "android");

        // Use complete view port.
        web.setInitialScale(1);
        // Together with an initial scale of 1, pages lay out on a wide viewport and are zoomed out
        // to fit the screen width.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);

        // Append to existing user agent.
        String userAgent = web.getSettings().getUserAgentString();
        // Servers receive the default user agent with this app marker appended.
        userAgent += " | FLB Version Android: 2.3.15-163 |";
        web.getSettings().setUserAgentString(userAgent);

        // Register WebViewClient to be able to define any special url handling.
        web.setWebViewClient(new WebViewClient() {

            // Both overloads route to overrideUrlLoading, so older and newer WebView versions
            // share one set of rules.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return overrideUrlLoading(url);
            }

            // Older WebView versions call this deprecated overload.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return overrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Page callbacks can arrive after the panel's views are unbound, so the progress
                // bar is touched only while the UI is bound.
                if (isUiBound()) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (isUiBound()) {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }
        });

        // Register WebChromeClient to be able to define any special behavior.
        web.setWebChromeClient(new WebChromeClient() {

            // onPermissionRequest answers through this handler, so grant or deny always runs on
            // the main thread.
            private final Handler mainThread = new Handler(Looper.getMainLooper());

            // Both texts are read once, when the client is created.
            private final String fileChooserTitle = textProvider.getStr(R.string.web_file_picker_title);
            private final String fileChooserError = textProvider.getStr(R.string.web_file_picker_error);

            @Override
            public boolean onShowFileChooser(
                    WebView webView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {

                // Keeps the page's callback so webFeature can pass the picked file URIs back
                // later; the page waits until that callback is invoked.
                webFeature.setWebUploadCallback(filePathCallback);
                Intent selectionIntent = setupChooserIntent(fileChooserParams.createIntent());

                // Whether a chooser could be started goes back to the WebView as the return value.
                return webFeature.startIntent(selectionIntent, fileChooserError);
            }

            @NonNull
            private Intent setupChooserIntent(Intent intent) {
                // Offers a camera capture next to the page's own file choices. The photo goes to
                // one fixed cache file, shared through the FileProvider authority
                // "<package>.provider", so each capture overwrites the last.
                Intent cameraCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String cachePath = context.getCacheDir() + "/verification.jpg";
                cameraCaptureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                                context,
                                context.getPackageName() + ".provider",
                                new File(cachePath)
                        )
                );

                Intent chooserIntent = Intent.createChooser(intent, fileChooserTitle);
                // EXTRA_INITIAL_INTENTS adds the camera entry to the chooser ahead of the file
                // targets.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraCaptureIntent});
                return chooserIntent;
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                mainThread.post(() -> {
                    // Grants every requested resource only when the requesting origin has the same
                    // scheme, host and port as the panel URL; any other origin is denied.
                    if (isSameOrigin(request.getOrigin(), Uri.parse(PanelControllerWeb.this.url))) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                });
            }
        });

        // convenience for PDF downloads
        web.setDownloadListener((url, userAgent1, contentDisposition, mimetype, contentLength) -> {
            // Only PDF downloads are handed to webFeature; any other download is ignored.
            if (mimetype.equals("application/pdf")) {
                webFeature.downloadPdf(url, contentDisposition);
            }
        });

        // Load url with given header if any given. Fallback to load without header.
        if (header.isEmpty()) {
            // Without custom headers the URL loads plain, so no locale header is sent either.
            web.loadUrl(url);
        } else {
            // The locale headers join the custom ones in the same map and go out with this first
            // request only; later loads through loadPage send no extra headers.
            header.putAll(LocationDataProvider.getLocaleHeader());
            web.loadUrl(url, header);
        }
    }

    /**
     * Returns true when the WebView must not load the URL itself, because it was handled here or
     * dropped; false lets the WebView load it. Checks run in order, so the special schemes and the
     * exact close URL win over the web-URL check, and any other scheme is dropped.
     */
    private boolean overrideUrlLoading(String url) {
        Activity activity = activityAccessor.getCurrentActivity();
        // Without an activity no intent can be started, so the WebView is left to load the URL
        // itself.
        if (activity == null) {
            Timber.e("Unable to override url loading; activity is null!");
            return false;
        }
        if (url == null || web == null) {
            Timber.e("Url or webView is null");
            return false;

        }

        if (url.startsWith(PREFIX_PHONE)) {
            // Opens the dialer with the number filled in; no call is placed.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;

        } else if (url.startsWith(PREFIX_MAIL)) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{Uri.parse(url).toString().replace(PREFIX_MAIL, "")});
            // The message/rfc822 type narrows the chooser to apps that send mail.
            i.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(i, ""));
            return true;
        } else if (url.equals(URL_CLOSE)) {
            new PanelFragment.EventClose().post();
            return true;

        } else if (url.startsWith(PREFIX_REDIRECT_BACKEND)) {
            // A remainder that is not an http(s) URL is dropped, but the navigation is still
            // reported as handled.
            String rawUrl = url.replace(PREFIX_REDIRECT_BACKEND, "");
            if (isWebUrl(rawUrl)) {
                loadPage(rawUrl);
            }
            return true;

        } else if (url.startsWith(PREFIX_INTENT)) {
            try {
                // Get the fallback url from the intent, if one is provided.
                // A malformed intent uri throws an URISyntaxException.
                final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                String rawUrl = intent.getStringExtra(INTENT_EXTRA_FALLBACK_URL);

                // With no usable fallback, control falls through to the final return true, so the
                // intent target is not launched and the navigation is dropped.
                if (rawUrl != null && isWebUrl(rawUrl)) {
                    loadPage(rawUrl);
                    return true;
                }
            } catch (URISyntaxException e) {
                // Returning false leaves the malformed link to the WebView.
                Timber.e("intent:// url is not an intent uri");
                return false;
            }
        } else if (url.startsWith(PREFIX_WHATSAPP)) {
            // Stops the current load and shares the URL of the page now shown, not the clicked
            // link, with the app package set in openWhatsappIntent.
            web.stopLoading();
            try {
                openWhatsappIntent(activity);
                return true;
            } catch (ActivityNotFoundException err) {
                Timber.e("Whatsapp is not installed on the Device");
                // When that app is missing, returning false leaves the link to the WebView.
                return false;
            }
        } else if (isWebUrl(url)) {
            // Plain web links also go through loadPage, so the JavaScript bridge follows the
            // origin of each new page.
            loadPage(url);
            return true;
        } else {
            return true;
        }
        return true;
    }

    /**
     * Loads a page in the web view. Only pages of the panel's own origin keep the app's JavaScript
     * interface; a page of another site loads without it.
     */
    private void loadPage(String pageUrl) {
        if (isSameOrigin(Uri.parse(pageUrl), Uri.parse(url))) {
            web.addJavascriptInterface(new PanelControllerWebAndroidJsInterface(), "android");
        } else {
            web.removeJavascriptInterface("android");
        }
        web.loadUrl(pageUrl);
    }

    /**
     * startActivity throws ActivityNotFoundException when no activity in the set package handles
     * the intent; overrideUrlLoading catches it.
     */
    private void openWhatsappIntent(Activity activity) {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, web.getUrl());
        activity.startActivity(whatsappIntent);
    }

    private static boolean isWebUrl(String url) {
        return url.startsWith(URL_SCHEME_HTTP) || url.startsWith(URL_SCHEME_HTTPS);
    }

    private static boolean isSameOrigin(Uri origin, Uri reference) {
        if (origin == null || reference == null
                || origin.getScheme() == null || origin.getHost() == null) {
            return false;
        }
        return origin.getScheme().equalsIgnoreCase(reference.getScheme())
                && origin.getHost().equalsIgnoreCase(reference.getHost())
                && origin.getPort() == reference.getPort();
    }

    private static String urlForTermsOfService(String rawUrl, int locationId) {
        // For example, location 7 with device language "de" yields
        // rawUrl?locationId=7&languageId=de; rawUrl must not already carry a query.
        return rawUrl + "?locationId=" + locationId + "&languageId=" + Locale.getDefault().getLanguage();
    }

    /**
     * Replaces every ":lang" with the device language code, e.g. .../:lang/help becomes
     * .../en/help, then passes the URL to quickLoginPlaceHolder with no token. It runs last in
     * getUrl's chains, after urlWithUserToken has already passed any token.
     */
    public static String urlWithLanguage(String rawUrl) {
        String url = rawUrl.replace(":lang", Locale.getDefault().getLanguage());
        return StringKt.quickLoginPlaceHolder(url, "careem", null);
    }

    /**
     * A configured override id of zero or more wins over the user's location, and a negative one
     * turns the override off. For example, override 3 gives rawUrl?locationId=3; override -1 with
     * a user at location 12 gives ?locationId=12; with no user the URL is unchanged.
     */
    private static String urlWithLocation(String rawUrl, Context context) {
        UserAccount user = UserAccount.get(context);

        // override user location if specified in configs
        int locationOverrideId = context.getResources().getInteger(R.integer.config_user_override_location);
        if (locationOverrideId >= 0) {
            return rawUrl + "?locationId=" + locationOverrideId;
        } else if (user != null) {
            return rawUrl + "?locationId=" + user.getLocationId();
        } else {
            return rawUrl;
        }
    }

    /**
     * A null user or a null token returns the URL untouched, with its placeholders still in place.
     */
    private static String urlWithUserToken(String rawUrl, UserAccount user) {
        // If user is null do nothing.
        if (user == null) {
            return rawUrl;
        }
        // If AccessTokenV1 is null do nothing.
        String token = user.getAccessTokenV1();
        if (token == null) {
            return rawUrl;
        }

        // Replace the token placeholder in the url.
        String url = rawUrl.replace("[user_token]", token);

        // Fill the quick login placeholder with the token.
        return StringKt.quickLoginPlaceHolder(url, "careem", token);
    }

    private static String urlWithCode(String rawUrl, String promoCode) {
        // Replaces every "[promotion_code]" with the code exactly as given, without URL encoding.
        return rawUrl.replace("[promotion_code]", promoCode);
    }

    /**
     * Instance shortcut that supplies the injected context to the static variant.
     */
    private String urlWithLocation(String url) {
        return urlWithLocation(url, context);
    }
}
