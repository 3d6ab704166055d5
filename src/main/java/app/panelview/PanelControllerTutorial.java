/*
 * Runs an intro slideshow of drawables named introduction_1, introduction_2 and so on, counted at
 * runtime until a number has no drawable. The pager holds one extra, empty page after the images;
 * landing on it, or pressing next when there are no pages, navigates back, so swiping past the end
 * closes the panel. onResume swaps the login and register buttons for a single next button when a
 * user is signed in. triggerAutoTutorial shows the panel automatically at most once, using a
 * preference flag.
 */
package app.panelview;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.MainActivity;
import app.R;
import app.global.CurrentUserViewModel;
import app.global.TextProvider;
import app.injection.ApplicationModule;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.view.PageIndicator;

import butterknife.BindView;

import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PanelControllerTutorial extends PanelController {
    
    @Inject
    protected Context context;
    
    @Inject
    protected TextProvider textProvider;
    
    @Inject
    protected CurrentUserViewModel currentUserViewModel;
    
    @Inject
    protected FleetRemoteConfig config;
    
    @BindView(R.id.indicator_page)
    protected PageIndicator pageIndicator;
    
    @BindView(R.id.button_register)
    protected PanelWidgetButton buttonRegister;
    
    @BindView(R.id.button_login)
    protected PanelWidgetButton buttonLogin;
    
    @BindView(R.id.button_next)
    protected PanelWidgetButton buttonNext;
    
    @BindView(R.id.container_login)
    protected View containerLogin;
    
    @BindView(R.id.container_pages)
    protected ViewPager containerPages;
    
    /**
     * Preference key marking that the automatic showing has happened; nothing here ever clears it.
     */
    private static final String KEY_TUTORIAL_AUTO_TRIGGERED = "tutorial.auto.triggered";
    
    /**
     * Resource ids in page order, with index 0 holding introduction_1; filled once in onCreate.
     */
    private List<Integer> imageResourceIdList = new ArrayList<>();
    
    private int pageCount;
    
    /**
     * Zero-based index of the selected image page. It stays below pageCount because selecting the
     * extra page closes the panel instead of updating this value.
     */
    private int currentPage;
    
    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_VIEW;
    }
    
    @Override
    protected void onCreate() {
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.INTRO);
        // Injection happens here rather than in a constructor, so context and the other injected
        // fields can only be used from this point on.
        ApplicationModule.getComponent().inject(this);
        
        pageCount = getPageCount(context);
        
        // Page numbers in the resource names start at 1; with pageCount 3 this adds the ids of
        // introduction_1 to introduction_3.
        for (int page = 1; page <= pageCount; page++) {
            int pageResId = getPageResId(context, page);
            imageResourceIdList.add(pageResId);
        }
        
        pageIndicator.setCount(pageCount);
        containerPages.setAdapter(new CustomPagerAdapter());
        
        containerPages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int pos) {
                // The listener can fire after the views are released, and then it does nothing.
                if (!isUiBound()) {
                    return;
                }
                // With 3 image pages the pager has 4 items, so selecting index 3, the empty one,
                // closes the panel.
                if (pos >= pageCount) {
                    close();
                } else {
                    PanelControllerTutorial.this.currentPage = pos;
                    pageIndicator.setPosition(pos);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                /*no-op*/
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                /*no-op*/
            }
        });
    
        buttonNext.setOnClickListener(view -> next());
        buttonNext.setDisplayMode(PanelWidgetButton.DisplayMode.SECONDARY);
        buttonLogin.setOnClickListener(
                view -> new PanelFragment.EventShow(new PanelControllerLogin()).post()
        );
        buttonLogin.setDisplayMode(PanelWidgetButton.DisplayMode.SECONDARY);
    
        buttonRegister.setOnClickListener(view -> {
            // The remote config chooses between the native personal-data form and web
            // registration.
            if (config.isShortNativeRegistrationEnabled()) {
                new PanelFragment.EventShow(new PanelControllerRegistrationPersonalData()).post();
            } else {
                new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.REGISTRATION)).post();
            }
        });
        buttonRegister.setDisplayMode(PanelWidgetButton.DisplayMode.SECONDARY_HOLLOW);
        
        TopBarView topbar = getPanelTopbar();
        topbar.setBarStyle(TopBarView.BarStyle.SECONDARY);
        topbar.setButtonLeft(TopBarView.ButtonType.BACK);
        topbar.setButtonRight(TopBarView.ButtonType.NONE);
        topbar.setLogoEnabled(true);
    }
    
    /**
     * Starts the tutorial panel in case the feature is available and the user
     * hasn't seen it yet.
     *
     * @param context
     *         The needed context.
     */
    public static void triggerAutoTutorial(Context context) {
        // At least one page must exist and the feature resource must be on before the flag is even
        // read.
        if (isTutorialAvailable(context) && context.getResources()
                .getBoolean(R.bool.feature_intro)) {
            SharedPreferences prefs = context.getSharedPreferences("com.careem.micromobililty.scooter",
                                                                   Context.MODE_PRIVATE);
            boolean triggered = prefs.getBoolean(KEY_TUTORIAL_AUTO_TRIGGERED, false);
            
            if (!triggered) {
                // The flag is saved before the show event is posted, so the tutorial is not
                // triggered automatically again even if the panel is left at once.
                prefs.edit().putBoolean(KEY_TUTORIAL_AUTO_TRIGGERED, true).apply();
                new PanelFragment.EventShow(new PanelControllerTutorial()).post();
            }
        }
    }
    
    /**
     * Checks if the tutorial feature is available.
     *
     * @param context
     *         The context to be used.
     */
    static boolean isTutorialAvailable(Context context) {
        return getPageCount(context) > 0;
    }
    
    /**
     * Retrieves the number of pages available for tutorial.
     *
     * @param context
     *         The context to be used.
     */
    private static int getPageCount(Context context) {
        // Probes numbers upwards until a lookup returns 0. If introduction_1 to introduction_3
        // exist, page 4 fails and the count is 3. The first gap ends the count, so any higher
        // numbers are ignored.
        boolean finished = false;
        int page = 1;
        
        while (!finished) {
    
            if (getPageResId(context, page) == 0) {
                finished = true;
            } else {
                page++;
            }
        }
    
        return page - 1;
    }
    
    /**
     * Retrieves the resource ID of a tutorial page.
     *
     * @param context
     *         The context to be used.
     * @param page
     *         The page number (starting from 1).
     * @return The resource ID;
     */
    private static int getPageResId(Context context, int page) {
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        return context.getResources()
                .getIdentifier("introduction_" + page, "drawable", context.getPackageName());
    }

    @Override
    protected void onResume() {
        // A signed-in user sees only the next button; otherwise the login container is shown and
        // next is hidden.
        if (currentUserViewModel.getCurrentUser() != null) {
            containerLogin.setVisibility(View.GONE);
            buttonNext.setVisibility(View.VISIBLE);
        } else {
            containerLogin.setVisibility(View.VISIBLE);
            buttonNext.setVisibility(View.GONE);
        }
    }

    private void next() {
        if (!isUiBound()) {
            return;
        }
        // From the last image page this selects the empty page, whose selection listener then
        // closes the panel. The else branch is reached when pageCount is 0.
        if (currentPage < pageCount) {
            containerPages.setCurrentItem(currentPage + 1);
        } else {
            close();
        }
    }
    
    private void close() {
        new MainActivity.EventNavigateBack().post();
    }
    
    public class CustomPagerAdapter extends PagerAdapter {
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            
            // The extra last position gets an empty ImageView, which only serves as the close
            // trigger.
            if (position < pageCount) {
                imageView.setImageResource(imageResourceIdList.get(position));
            }
            
            container.addView(imageView);
            return imageView;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        
        @Override
        public int getCount() {
            // One more than the image count, to make room for the closing page.
            return pageCount + 1;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself.
            return view == object;
        }
        
    }
    
    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_tutorial;
    }
    
}
