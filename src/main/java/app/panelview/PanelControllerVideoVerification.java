/*
 * Runs a full-screen, step-by-step video identity check: an info panel before each step, a
 * back-camera recording, a front-camera recording, then an upload of both videos. A private State
 * value drives the flow. setState acts on the current state and, for info states, first advances
 * it, so each tap of the info button calls setState again and performs the next action. Recording
 * is handed to PanelControllerVideoVerificationCamera through a posted panel event, and that
 * controller receives the same VideoVerificationModel, whose video count picks the starting state
 * here. The upload goes through the API adapter, and its outcome is reported by toast before the
 * panel closes.
 */
package app.panelview;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ActivityAccessor;
import app.R;
import app.api.ApiAdapter;
import app.communication.requests.UserRequest;
import app.data.models.Response;
import app.data.models.Verification;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.UserAccount;
import app.model.VideoVerificationModel;
import app.topbar.TopBarView;
import app.util.Util;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

public class PanelControllerVideoVerification extends PanelController {

    @BindView(R.id.video_verification_info) protected TextView infoMessage;
    @BindView(R.id.video_verification_info_caption) protected TextView infoCaption;
    @BindView(R.id.video_verification_info_button) protected PanelWidgetButton infoButton;
    @BindView(R.id.verification_submit_indicator) protected ProgressBar submitIndicator;

    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected Context context;
    @Inject protected UserDataProvider userDataProvider;
    @Inject protected ApiAdapter api;

    /**
     * Kept so onDestroy can dispose a pending upload.
     */
    private Disposable submitDisposable;

    /**
     * The constructor only ever starts in an INFO state; SUBMIT is reached from INFO_3 and UPLOAD
     * from SUBMIT.
     */
    private enum State {
        INFO_1,
        LICENSE,
        INFO_2,
        FACE,
        INFO_3,
        SUBMIT,
        UPLOAD,
    }

    private State state;
    private VideoVerificationModel model;

    public PanelControllerVideoVerification(VideoVerificationModel model) {
        this.model = model;

        // Set initial state based on already-recorded videos.
        switch (model.getBase64Videos().size()) {
            case 0:
                state = State.INFO_1;
                break;
            case 1:
                state = State.INFO_2;
                break;
            case 2:
                state = State.INFO_3;
                break;
            default:
                Timber.e("unexpected count of videos");
                state = State.INFO_1;
                break;
        }
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_VIEW;
    }

    @Override
    public void onCreate() {
        // Injection runs before setState so context and api are set before the submit path can use
        // them.
        ApplicationModule.getComponent().inject(this);

        TopBarView topbar = getPanelTopbar();
        topbar.setBarStyle(TopBarView.BarStyle.SECONDARY);
        topbar.setButtonLeft(TopBarView.ButtonType.CLOSE);
        topbar.setButtonRight(TopBarView.ButtonType.NONE);
        topbar.setLogoEnabled(true);

        // Shows the panel for the starting state; for an INFO state this also moves state on to
        // the action that follows.
        setState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing stops the upload callbacks, which would otherwise change state and show toasts
        // after the panel is gone.
        if (submitDisposable != null) {
            submitDisposable.dispose();
        }

        // Attempt to clear all the cached data
        Util.clearDataCache(context);
        Glide.get(context).clearMemory();
    }

    private void setState() {
        // Every transition hides the progress bar first; only UPLOAD shows it again.
        submitIndicator.setVisibility(View.GONE);

        switch (state) {
            case INFO_1:
                // State advances before the panel is shown, so the button's next setState call
                // opens the back camera.
                state = State.LICENSE;

                setupInfoPanel(R.string.video_verification_step1_title,
                        R.string.video_verification_step1_instruction,
                        R.string.video_verification_step1_button);
                break;
            case LICENSE:
                takeCameraVideo(CameraCharacteristics.LENS_FACING_BACK);
                break;
            case FACE:
                takeCameraVideo(CameraCharacteristics.LENS_FACING_FRONT);
                break;
            case INFO_2:
                state = State.FACE;

                setupInfoPanel(R.string.video_verification_step2_title,
                        R.string.video_verification_step2_instruction,
                        R.string.video_verification_step2_button);
                break;
            case INFO_3:
                state = State.SUBMIT;

                setupInfoPanel(R.string.video_verification_step3_title,
                        R.string.video_verification_step3_instruction,
                        R.string.video_verification_step3_button);
                break;
            case SUBMIT:
                submitVideoVerification();
                break;
            case UPLOAD:
                // UPLOAD only shows progress; the subscription callbacks move the flow on from
                // here.
                submitIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setupInfoPanel(int caption, int instruction, int button) {
        infoCaption.setText(caption);
        infoMessage.setText(instruction);

        infoButton.setDisplayMode(PanelWidgetButton.DisplayMode.SECONDARY);
        infoButton.setText(button);
        // Each tap re-enters setState, which acts on the state stored when this panel was shown.
        infoButton.setOnClickListener((View view) -> {
            setState();
        });
    }

    private void takeCameraVideo(Integer facing) {
        // The model's index picks the file name; for example, index 2 gives "/verification_2".
        String filePath = "/verification" + "_" + model.getVideoVerificationIndex();
        new PanelFragment.EventShow(
                new PanelControllerVideoVerificationCamera(filePath, facing, model)
        ).post();
    }

    private void submitVideoVerification() {
        String base64VideoLicense, base64VideoFace;

        try {
            // If the first video cannot be read, the index is set to 1 and the flow restarts at
            // the license step.
            base64VideoLicense = model.getBase64Videos().get(0);
        } catch (ArrayIndexOutOfBoundsException exception) {
            model.setVideoVerificationIndex(1);
            Timber.e("Failed to fetch first video!");
            state = State.INFO_1;
            setState();
            return;
        }

        try {
            base64VideoFace = model.getBase64Videos().get(1);
        } catch (ArrayIndexOutOfBoundsException exception) {
            // Same recovery for the face video: index 2, restart at the face step.
            model.setVideoVerificationIndex(2);
            Timber.e("Failed to fetch second video!");
            state = State.INFO_2;
            setState();
            return;
        }

        // Progress is shown before the request is made.
        state = State.UPLOAD;
        setState();

        Timber.d("%d chars for first; %d chars for second",
                base64VideoLicense.length(), base64VideoFace.length());

        submitDisposable = api.submitVerification(new Verification() {
            @Override
            public String getVideoVerificationLicenseBase64() {
                return base64VideoLicense;
            }

            @Override
            public String getVideoVerificationFaceBase64() {
                return base64VideoFace;
            }
        }).subscribe((Response response) -> {
            onVerificationSubmitSuccess(response);
        }, error -> {
            // On a request error the flow goes back to INFO_3; setState then shows the step-3
            // panel and moves to SUBMIT, so the button retries with the same videos.
            state = State.INFO_3;
            setState();

            Toast.makeText(context,
                    context.getResources().getText(R.string.video_verification_toast_submit_failed),
                    Toast.LENGTH_LONG).show();
        });
    }

    private void onVerificationSubmitSuccess(Response response) {
        // A rejected response shows the server's message and closes the panel, with no retry.
        if (!response.isSuccessful()) {
            Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
            //close the controller
            new PanelFragment.EventClose().post();
            return;
        }

        Toast.makeText(context,
                context.getResources().getText(R.string.video_verification_toast_submit_succeeded),
                Toast.LENGTH_LONG).show();

        // update user detail
        new UserRequest().requestUserDetail(UserAccount.get(context));
        //close the controller
        new PanelFragment.EventClose().post();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_video_verification;
    }

}
