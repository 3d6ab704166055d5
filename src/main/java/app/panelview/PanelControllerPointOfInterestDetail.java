/*
 * Shows one point of interest full screen. The constructor injects dependencies and stores the
 * item, and onCreate fills the bound views from it. onCreate hides the panel top bar, loads the
 * detail image with Glide into the image view, and sets the title, address and description texts.
 * It also wires the back card to post a close event. The item is final, so showing a different
 * point of interest needs a new controller instance.
 */
package app.panelview;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.R;
import app.injection.ApplicationModule;
import app.model.PointOfInterest;
import app.util.ui.CustomTextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import javax.inject.Inject;

/**
 * Panel Controller for Detail View of Point Of Interests.
 */

public class PanelControllerPointOfInterestDetail extends PanelController {

    @BindView(R.id.points_of_interest_detail_image)
    protected ImageView image;

    @BindView(R.id.points_of_interest_detail_title)
    protected CustomTextView title;

    @BindView(R.id.points_of_interest_detail_address)
    protected CustomTextView address;

    @BindView(R.id.points_of_interest_detail_description)
    protected CustomTextView description;

    @BindView(R.id.points_of_interest_detail_button_back)
    protected CardView buttonBack;

    @Inject
    protected Context context;

    private final PointOfInterest pointOfInterest;

    /**
     * Point Of Interest Detail Controller
     * This controller gets instantiated with a Point of interest instance.
     *
     * @param pointOfInterest The point of interest to show.
     */
    public PanelControllerPointOfInterestDetail(PointOfInterest pointOfInterest) {
        // Injection happens in the constructor, so context is already set by the time onCreate
        // hands it to Glide.
        ApplicationModule.getComponent().inject(this);
        this.pointOfInterest = pointOfInterest;
    }

    @Override
    protected void onCreate() {
        getPanelTopbar().hide();

        // centerCrop scales the image to fill the whole view and crops whatever overflows, instead
        // of leaving empty bands.
        Glide
                .with(context)
                .load(pointOfInterest.getDetailImageUrl())
                .centerCrop()
                .into(image);

        title.setText(pointOfInterest.getTitle());
        address.setText(pointOfInterest.getAddress());
        description.setText(pointOfInterest.getDescription());

        // Closing goes through a posted event rather than a direct call, so the listener for
        // PanelFragment.EventClose decides how the panel goes away.
        buttonBack.setOnClickListener(v -> new PanelFragment.EventClose().post());
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_SCREEN;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_point_of_interest_detail;
    }
}
