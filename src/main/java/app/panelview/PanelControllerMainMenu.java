/*
 * Builds and runs the side-panel main menu. The constructor fills the @Inject fields from the
 * application component. onCreate then attaches a RecyclerView adapter, sets the branding footer
 * and top bar, and calls setupMenu. setupMenu rebuilds the button list, greeting and share button
 * from the current user, and runs again after logout. Each button is a ButtonModel holding a
 * caption, an optional icon and a Runnable; most of these record the selection with
 * trackingManager and post a PanelFragment.EventShow that carries the next panel controller. A
 * layout-change listener on the root view keeps the list fitted between the header and the footer.
 */
package app.panelview;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ActivityAccessor;
import app.R;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.UserAccount;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.util.StringUtils;

import butterknife.BindView;

import com.chuckerteam.chucker.api.Chucker;
import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

@SuppressWarnings("CodeBlock2Expr")
public class PanelControllerMainMenu extends PanelController implements View.OnLayoutChangeListener {
    @Inject
    protected EventBus bus;
    @Inject
    protected Context context;
    @Inject
    protected TextProvider textProvider;
    @Inject
    protected CurrentUserViewModel currentUserViewModel;
    @Inject
    protected UserDataProvider userDataProvider;
    @Inject
    protected ActivityAccessor activityAccessor;
    @Inject
    protected LocationDataProvider locationDataProvider;
    @Inject
    protected FleetRemoteConfig config;
    @BindView(R.id.menu_header)
    protected
    View menuHeader;
    @BindView(R.id.menu_footer)
    protected
    View menuFooter;
    @BindView(R.id.button_list)
    protected
    RecyclerView buttonList;
    /**
     * Created in onCreate, so setupMenu would throw a NullPointerException if it ran before
     * onCreate.
     */
    private ButtonListAdapter buttonListAdapter;
    @BindView(R.id.greeting)
    protected
    TextView greeting;
    @BindView(R.id.credit)
    protected
    TextView credit;
    @BindView(R.id.button_share)
    protected
    View buttonShare;
    @BindView(R.id.container_powered_by)
    protected
    View poweredBy;
    @BindView(R.id.logo_powered_by)
    protected
    ImageView logoPoweredBy;
    @BindView(R.id.label_powered_by)
    protected
    TextView labelPoweredBy;

    /**
     * Injection runs here rather than through a factory, so a plain new PanelControllerMainMenu()
     * already has every dependency the button callbacks use.
     */
    public PanelControllerMainMenu() {
        ApplicationModule.getComponent().inject(this);
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.SIDE_VIEW;
    }

    @Override
    protected void onCreate() {
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.MENU);
        // The adapter is created and attached before setupMenu adds buttons to it.
        buttonListAdapter = new ButtonListAdapter(context);
        buttonList.setAdapter(buttonListAdapter);
        buttonList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        buttonList.setHasFixedSize(false);
        setupMenu();

        // A resource flag, not remote config, decides whether the whole powered-by block is shown.
        // The label gets the branding text with the app version filled in.
        final boolean isMenuWaterMarkEnabled = context.getResources().getBoolean(R.bool.config_menu_water_mark_enabled);
        poweredBy.setVisibility(isMenuWaterMarkEnabled ? View.VISIBLE : View.GONE);
        labelPoweredBy.setText(textProvider.get(R.string.app_branding).setAppVersion().toString());
        // The logo drawable is tinted by multiplying its colours with foreground_secondary before
        // it is shown.
        final Drawable d = context.getResources().getDrawable(R.drawable.image_logo_sysarel_secondary);
        d.setColorFilter(context.getResources().getColor(R.color.foreground_secondary), PorterDuff.Mode.MULTIPLY);
        logoPoweredBy.setImageDrawable(d);

        final TopBarView barView = getPanelTopbar();
        barView.setBarStyle(TopBarView.BarStyle.SECONDARY);
        barView.setButtonLeft(TopBarView.ButtonType.CLOSE);
        barView.setButtonRight(TopBarView.ButtonType.NONE);
        barView.setLogoEnabled(false);
        // Registered last, after the header, footer and list are set up, because each layout pass
        // of the root view resizes the list from them.
        getRootView().addOnLayoutChangeListener(this);
    }

    /**
     * Fits the button list into the gap between header and footer: its top margin becomes the
     * header's bottom edge and its height the distance to the footer's top. For example, a header
     * ending at 180 px and a footer starting at 1500 px give topMargin 180 and height 1320. The
     * isUiBound check skips callbacks that arrive while the views are not bound.
     */
    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        if (!isUiBound())
            return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) buttonList.getLayoutParams();
        int top = menuHeader.getBottom();
        int bottom = menuFooter.getTop();
        // Setting the same params again asks for another layout pass, which would call this again.
        if (lp.topMargin == top && lp.height == bottom - top)
            return;
        lp.topMargin = top;
        lp.height = bottom - top;
        buttonList.setLayoutParams(lp);
    }

    /**
     * Profile opens the web panel at the QUICK_ACCESS destination and is only added for a
     * logged-in user.
     */
    private ButtonModel getButtonProfile() {
        return new ButtonModel(textProvider.getStr(R.string.main_menu_button_profile), () -> {
            trackingManager.trackUiMenuEntrySelected("Profile");
            bus.post(new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.QUICK_ACCESS)));
        });
    }

    private ButtonModel getButtonReservationHistory() {
        return new ButtonModel(textProvider.getStr(R.string.main_menu_button_reservation_history), () -> {
            trackingManager.trackUiMenuEntrySelected("My Reservations");
            bus.post(new PanelFragment.EventShow(new PanelControllerReservationHistory()));
        });
    }

    private ButtonModel getButtonFaq() {
        return new ButtonModel(textProvider.getStr(R.string.main_menu_button_faq), () -> {
            trackingManager.trackUiMenuEntrySelected("FAQ");
            bus.post(new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.HELP)));
        });
    }

    private ButtonModel getButtonImprint() {
        return new ButtonModel(textProvider.getStr(R.string.main_menu_button_imprint), () -> {
            trackingManager.trackUiMenuEntrySelected("Imprint");
            bus.post(new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.IMPRINT)));
        });
    }

    private ButtonModel getButtonInfo() {
        return new ButtonModel(textProvider.getStr(R.string.main_menu_button_info), () -> {
            trackingManager.trackUiMenuEntrySelected("Info");
            bus.post(new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.INFO)));
        });
    }

    /**
     * Remote config is read at click time to choose between the native personal-data panel and the
     * web registration page, so a config change applies without rebuilding the menu.
     */
    private ButtonModel getButtonRegister() {
        return new ButtonModel(
                textProvider.getStr(R.string.main_menu_button_register),
                R.drawable.icon_user_add_secondary,
                () -> {
                    trackingManager.trackUiMenuEntrySelected("Register");
                    if (config.isShortNativeRegistrationEnabled()) {
                        bus.post(new PanelFragment.EventShow(new PanelControllerRegistrationPersonalData()));
                    } else {
                        bus.post(new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.REGISTRATION)));
                    }
                }
        );
    }

    private ButtonModel getButtonLogin() {
        return new ButtonModel(
                textProvider.getStr(R.string.main_menu_button_login),
                R.drawable.icon_user_secondary,
                () -> {
                    trackingManager.trackUiMenuEntrySelected("Login");
                    bus.post(new PanelFragment.EventShow(new PanelControllerLogin()));
                }
        );
    }

    /**
     * Logout is tracked with trackLogout rather than as a menu entry. After logging out it
     * refreshes territories and calls setupMenu, so without leaving the panel the list switches to
     * Login and Register, the greeting is cleared and the share button is hidden.
     */
    private ButtonModel getButtonLogout() {
        return new ButtonModel(
                textProvider.getStr(R.string.main_menu_button_logout), () -> {
            trackingManager.trackLogout();
            userDataProvider.logOut();
            locationDataProvider.updateTerritories();
            setupMenu();
        }
        );
    }

    /**
     * Posts through the event's own post method instead of the injected bus that most other
     * buttons use.
     */
    private ButtonModel getButtonTutorial() {
        return new ButtonModel(textProvider.getStr(R.string.main_menu_button_intro), () -> {
            trackingManager.trackUiMenuEntrySelected("Intro");
            new PanelFragment.EventShow(new PanelControllerTutorial()).post();
        });
    }

    private ButtonModel getButtonPrivacySettings() {
        return new ButtonModel(textProvider.getStr(R.string.main_menu_button_privacy), () -> {
            trackingManager.trackUiMenuEntrySelected("PrivacySettings");
            new PanelFragment.EventShow(new PanelControllerPrivacySettings()).post();
        });
    }

    /**
     * Each part rereads the current user, so calling this again after the login state changes
     * brings all three back in line.
     */
    private void setupMenu() {
        setupButtonList();
        setupGreeting();
        setupShareButton();
    }

    /**
     * Clears first so repeated calls do not duplicate entries, then appends in display order. A
     * logged-out user with every flag on and a tutorial available gets Login, Register, intro,
     * FAQ, Info, Imprint and Privacy. A logged-in user gets Profile and Reservation history first
     * instead of Login and Register, and Logout last.
     */
    private void setupButtonList() {
        buttonListAdapter.clear();
        UserAccount acc = currentUserViewModel.getCurrentUser();
        if (acc == null) {
            buttonListAdapter.add(getButtonLogin());
            buttonListAdapter.add(getButtonRegister());
        } else {
            buttonListAdapter.add(getButtonProfile());
        }
        if (acc != null) {
            buttonListAdapter.add(getButtonReservationHistory());
        }
        // The intro entry needs both an available tutorial and the feature_intro resource flag.
        if (PanelControllerTutorial.isTutorialAvailable(context) && context.getResources().getBoolean(R.bool.feature_intro))
            buttonListAdapter.add(getButtonTutorial());
        if (context.getResources().getBoolean(R.bool.config_menu_faq_enabled)) {
            buttonListAdapter.add(getButtonFaq());
        }
        if (context.getResources().getBoolean(R.bool.config_menu_info_enabled)) {
            buttonListAdapter.add(getButtonInfo());
        }
        if (context.getResources().getBoolean(R.bool.config_menu_imprint_enabled)) {
            buttonListAdapter.add(getButtonImprint());
        }
        if (context.getResources().getBoolean(R.bool.config_menu_privacy_enabled)) {
            buttonListAdapter.add(getButtonPrivacySettings());
        }
        if (acc != null) {
            buttonListAdapter.add(getButtonLogout());
        }
    }

    private void launchChucker() {
        context.startActivity(Chucker.getLaunchIntent(context, 1));
    }

    /**
     * Without a user the greeting is emptied and the credit line hidden, so no text from a
     * previous user stays visible after logout.
     */
    private void setupGreeting() {
        UserAccount acc = currentUserViewModel.getCurrentUser();
        if (acc != null) {
            greeting.setText(textProvider.get(R.string.main_menu_greeting).setUser(acc).toString());
            credit.setVisibility(View.VISIBLE);
            credit.setText(textProvider.get(R.string.main_menu_credits).setCredit(acc).toString());
        } else {
            greeting.setText("");
            credit.setVisibility(View.GONE);
        }
    }

    private void setupShareButton() {
        UserAccount acc = currentUserViewModel.getCurrentUser();
        boolean isShareButtonEnabled = context.getResources().getBoolean(R.bool.config_menu_share_with_friends_enabled);
        // The button shows only when the resource flag is on, a user is logged in and that user
        // has a non-empty referral code.
        boolean shareButtonVisibility = isShareButtonEnabled && acc != null && !StringUtils.isNullOrEmpty(acc.getReferralCode());
        buttonShare.setVisibility(shareButtonVisibility ? View.VISIBLE : View.GONE);
        if (!shareButtonVisibility)
            return;
        // The lambda captures the account read in this call, so the shared referral code is the
        // one that was current when the menu was last set up.
        buttonShare.setOnClickListener(view -> {
            try {
                trackingManager.trackUiShareWithFriends();
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, textProvider.get(R.string.sharing_message).setShareRef(textProvider, acc.getReferralCode()).toString());
                activityAccessor.getCurrentActivity().startActivity(Intent.createChooser(i, "Share"));
            } catch (NullPointerException ex) {
                Timber.e(ex);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_main_menu;
    }

    /**
     * The two-argument constructor leaves icon at 0, for entries that have no icon resource.
     */
    private static class ButtonModel {
        private final String caption;
        private final Runnable onClick;
        private final int icon;

        private ButtonModel(String caption, Runnable onClick) {
            this.caption = caption;
            this.onClick = onClick;
            this.icon = 0;
        }

        private ButtonModel(String caption, int icon, Runnable onClick) {
            this.icon = icon;
            this.caption = caption;
            this.onClick = onClick;
        }
    }

    /**
     * Holds the buttons in display order and uses one view type; each row is a
     * PanelControllerMainMenuItem.
     */
    private static class ButtonListAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<ButtonModel> buttonList = new ArrayList<>();

        private ButtonListAdapter(Context context) {
            this.context = context;
        }

        /**
         * notifyDataSetChanged makes the list redraw every row after clearing.
         */
        private void clear() {
            buttonList.clear();
            notifyDataSetChanged();
        }

        private void add(ButtonModel button) {
            buttonList.add(button);
            notifyItemChanged(buttonList.size() - 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final PanelControllerMainMenuItem v = PanelControllerMainMenuItem.createView(context);
            v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ButtonHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ButtonModel model = buttonList.get(position);
            PanelControllerMainMenuItem v = (PanelControllerMainMenuItem) holder.itemView;
            v.setIcon(model.icon);
            v.setCaption(model.caption);
            v.setOnClick(model.onClick);
            // The content description is the sideMenuMainMenuItem string followed by the row
            // position, so the third row gets that string followed by 2.
            v.getCaption().setContentDescription(context.getResources().getString(R.string.sideMenuMainMenuItem) + position);
        }

        @Override
        public int getItemCount() {
            return buttonList.size();
        }

        /**
         * Carries no state of its own; onBindViewHolder reads and fills the item view directly.
         */
        private static class ButtonHolder extends RecyclerView.ViewHolder {

            private ButtonHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
