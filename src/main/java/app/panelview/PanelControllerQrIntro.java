/*
 * Shows the QR reader intro as a full view with a secondary-style top bar that carries only the
 * logo. Its next button first posts a back navigation and then a show event for a new QR reader
 * controller.
 */
package app.panelview;

import android.view.View;

import app.MainActivity;
import app.R;
import app.injection.ApplicationModule;
import app.topbar.TopBarView;

import butterknife.BindView;

/**
 * Panel Controller for QR-Reader Intro/Info.
 */

public class PanelControllerQrIntro extends PanelController {

    @BindView(R.id.button_next)
    protected View buttonNext;

    @Override
    protected void onCreate() {
        // Injection runs here in onCreate, not in a constructor, so injected fields are unset
        // until the panel is created.
        ApplicationModule.getComponent().inject(this);

        buttonNext.setOnClickListener(view -> {
            // The back event is posted before the show event, so the intro is asked to close
            // before the reader panel is requested.
            new MainActivity.EventNavigateBack().post();
            new PanelFragment.EventShow(new PanelControllerQrReader()).post();
        });

        TopBarView panelTopbar = getPanelTopbar();
        panelTopbar.setBarStyle(TopBarView.BarStyle.SECONDARY);
        panelTopbar.setButtonLeft(TopBarView.ButtonType.NONE);
        panelTopbar.setButtonRight(TopBarView.ButtonType.NONE);
        panelTopbar.setLogoEnabled(true);
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_VIEW;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_qr_intro;
    }
}
