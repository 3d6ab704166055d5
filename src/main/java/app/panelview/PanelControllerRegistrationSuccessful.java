/*
 * Shows a full-screen registration success panel with a message built around the current user's
 * email and a close button. Between onCreate and onDestroy the user is marked as being in the
 * registration process; on destruction that mark is cleared and all service notifications are
 * requested. Once the panel is shown it posts bus events asking to remove the personal data and
 * card data registration panels.
 */
package app.panelview;

import android.widget.TextView;

import app.R;
import app.communication.requests.ServiceNotificationRequest;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;

import butterknife.BindView;

import com.sysarel.customcomponents.extension.ViewKt;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class PanelControllerRegistrationSuccessful extends PanelController {

    @BindView(R.id.text_registration_successful)
    protected TextView textRegistrationSuccessful;

    @BindView(R.id.button_close)
    protected PanelWidgetButton buttonClose;

    @Inject
    protected TextProvider textProvider;

    @Inject
    protected UserDataProvider userDataProvider;

    @Inject
    protected EventBus bus;

    /**
     * Injected fields are filled here, before any lifecycle method runs.
     */
    PanelControllerRegistrationSuccessful() {
        ApplicationModule.getComponent().inject(this);
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_VIEW;
    }

    @Override
    protected void onCreate() {
        // Without bound views nothing is set up: no screen tracking, no registration flag, no top
        // bar and no text. onDestroy still clears the flag and requests notifications.
        if(!isUiBound()) {
            return;
        }

        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.REGISTRATION_SUCCESSFUL);

        userDataProvider.setInRegistrationProcess(true);

        setupTopBar();
        setupUi();
    }

    @Override
    protected void onDestroy() {
        // Clears the flag before requesting notifications and before the base class teardown.
        userDataProvider.setInRegistrationProcess(false);
        new ServiceNotificationRequest().requestAll();
        super.onDestroy();
    }

    @Override
    protected void onViewStatusChanged(ViewStatus status) {
        if(status == ViewStatus.SHOWN) {
            bus.post(new PanelFragment.EventRemovePanel(PanelControllerRegistrationPersonalData.class));
            bus.post(new PanelFragment.EventRemovePanel(PanelControllerRegistrationCardData.class));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_registration_successful;
    }

    private void setupUi() {
        // The message template gets the current user passed to setEmail and is turned into a
        // spannable string for the text view.
        textRegistrationSuccessful.setText(textProvider.get(R.string.registration_successful_message).setEmail(userDataProvider.getCurrentUser()).toSpannableString());
        buttonClose.setDisplayMode(PanelWidgetButton.DisplayMode.PRIMARY);
        buttonClose.setOnClickListener(v -> closePanel());
    }

    private void setupTopBar() {
        TopBarView panelTopbar = getPanelTopbar();
        panelTopbar.setBarStyle(TopBarView.BarStyle.PRIMARY);
        panelTopbar.setButtonLeft(TopBarView.ButtonType.NONE);
        panelTopbar.setButtonRight(TopBarView.ButtonType.NONE);
        panelTopbar.setLogoEnabled(false);
    }

    private void closePanel() {
        // Finds the activity hosting the root view and calls its onBackPressed, so closing behaves
        // like the back key.
        ViewKt.getActivity(getRootView()).onBackPressed();
    }
}
