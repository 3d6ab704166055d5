/*
 * Runs the damage-report screen for one vehicle: it shows the vehicle's image, type, plate and
 * damage count, lets the user type a description and attach photos, and submits the report through
 * the API. Every description edit and attached image path goes straight into the
 * DamageReportHandler model, and the attachment list is always rebuilt from the model's image
 * list. Photos arrive through the two companion PublishSubjects, which each new instance replaces
 * and onCreate then subscribes to. The submit button switches between an add-description action
 * and a real submit, depending on input focus and whether the description is empty.
 */
package app.panelview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.ActivityAccessor
import app.ChooserPopup
import app.MainActivity
import app.R
import app.api.ApiAdapter
import app.global.TextProvider
import app.global.UserDataProvider
import app.handler.DamageReportHandler
import app.hudmessages.HudMessageContentInfo
import app.hudmessages.HudMessagesManager
import app.injection.ApplicationModule
import app.topbar.TopBarView
import app.tracking.TraceableScreen
import app.util.Util
import app.vehicle.VehicleTypeBase

import butterknife.BindView

import com.bumptech.glide.Glide
import com.sysarel.fleetapi.api.FleetAPI

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.io.File

import javax.inject.Inject

import timber.log.Timber

/**
 * This screen displays details of selected vehicle and allows user to write a description and attach photos of damage.
 */
class PanelControllerDamageReport constructor(
    /**
     * Reference to the model.
     */
    private val model: DamageReportHandler
) : PanelController() {

    @BindView(R.id.damage_report_root)
    lateinit var root: FrameLayout

    @BindView(R.id.damage_report_scroll_view)
    lateinit var scrollView: ScrollView

    @BindView(R.id.damage_report_issue_caption)
    lateinit var issueCaption: TextView

    @BindView(R.id.damage_report_loading_indicator_container)
    lateinit var loadingIndicator: FrameLayout

    @BindView(R.id.damage_report_vehicle_image)
    lateinit var imageVehicle: ImageView

    @BindView(R.id.damage_report_vehicle_type)
    lateinit var textVehicleType: TextView

    @BindView(R.id.damage_report_vehicle_license_plate)
    lateinit var textLicensePlate: TextView

    @BindView(R.id.damage_report_damage_count)
    lateinit var textDamageCount: TextView

    @BindView(R.id.damage_report_damage_count_navigate)
    lateinit var iconNavigateDamageList: ImageView

    @BindView(R.id.damage_report_button_navigate_reports)
    lateinit var buttonDamageList: ConstraintLayout

    @BindView(R.id.damage_report_line)
    lateinit var line: View

    @BindView(R.id.damage_report_comment_background)
    lateinit var inputCommentBackground: CardView

    @BindView(R.id.damage_report_comment)
    lateinit var inputComment: EditText

    @BindView(R.id.damage_report_add_photo)
    lateinit var layoutAddPhoto: LinearLayout

    @BindView(R.id.damage_report_button_submit)
    lateinit var buttonSubmit: PanelWidgetButton

    @BindView(R.id.damage_report_attachment_list)
    lateinit var attachmentList: LinearLayout

    /**
     * A layer over the scrolled content whose clicks, like clicks on root, end comment editing
     * through onClickCloseAddComment.
     */
    @BindView(R.id.damage_report_scroll_click_layer)
    lateinit var layoutClickLayer: LinearLayout

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var fleetApi: FleetAPI

    @Inject
    lateinit var api: ApiAdapter

    @Inject
    lateinit var userDataProvider: UserDataProvider

    @Inject
    lateinit var textProvider: TextProvider

    @Inject
    lateinit var hudMessagesManager: HudMessagesManager

    @Inject
    lateinit var activityAccessor: ActivityAccessor


    /**
     * Holds the image and keyboard subscriptions made in addSubscriptions, and all of them are
     * disposed together in onDestroy.
     */
    private val subscriptions: CompositeDisposable = CompositeDisposable()

    /**
     * Number placed in the next generated photo name. It starts at 1 for each screen instance and
     * is moved past any name the model already holds before it is used.
     */
    private var takenImageIndex = 1

    /**
     * The pending submit request. Non-null and not disposed means a send is still running, and
     * onClickSubmit then ignores further taps.
     */
    private var sendDamageReport: Disposable? = null

    /**
     * Because the subjects live in the companion, replacing them here means senders reach only the
     * newest instance. Subscriptions an older instance made stay on the old subjects and get no
     * further events.
     */
    init {
        ApplicationModule.getComponent().inject(this)
        // every new screen gets fresh subjects for taken and picked images
        TAKE_IMAGE_SUBJECT = PublishSubject.create()
        PICK_IMAGE_SUBJECT = PublishSubject.create()
    }

    override fun getLayoutRes(): Int = R.layout.panel_content_damage_report

    override fun getDisplayMode(): PanelController.DisplayMode = PanelController.DisplayMode.FULL_VIEW


    override fun onCreate() {
        super.onCreate()
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.DAMAGE_REPORT)
        Glide.get(context)
            .clearMemory()


        // The reservation id is converted with toLong and set only when it is non-null, so
        // otherwise the model keeps whatever value it already had.
        userDataProvider.getCurrentUser().reservationId?.let {
            model.reservationId = it.toLong()
        }

        panelTopbar.setBarStyle(TopBarView.BarStyle.PLAIN)
        panelTopbar.setButtonLeft(TopBarView.ButtonType.BACK)
        panelTopbar.setButtonRight(TopBarView.ButtonType.NONE)
        panelTopbar.setLogoEnabled(false)

        // setupView fills the views from the model first, and addSubscriptions then starts
        // reacting to image and keyboard events that update those views.
        setupView()
        addSubscriptions()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the attachment views from model.imageCacheFiles on every resume, so the list
        // matches the model when the screen returns to the foreground.
        setupAttachmentView()
    }

    override fun onDestroy() {
        subscriptions.dispose()
        sendDamageReport?.let { !it.isDisposed }
        sendDamageReport?.dispose()
        Glide.get(context)
            .clearMemory()
        super.onDestroy()
    }

    private fun setupView() {
        val vehicleBase = model.vehicleBase
        val damageDescription = model.damageDescription

        val vehicleType = api.getVehicleType(vehicleBase.typeId)
        // When the API has no type for this typeId, the vehicle image and type text keep their
        // layout defaults.
        if (vehicleType != null) {
            val imageResource = vehicleType.getImageUrl(VehicleTypeBase.ImageType.DETAIL)
            Glide.with(imageVehicle as View)
                .load(imageResource)
                .into(imageVehicle)
            textVehicleType.setText(vehicleType.title)
        }
        textLicensePlate.setText(vehicleBase.licensePlate)

        val damageCount = vehicleBase.damages.size
        val damages = textProvider.get(R.string.card_widget_damages_preview_multiple).setDamageCount(damageCount).toString()
        textDamageCount.setText(damages)

        // With zero damages the list button is disabled and its arrow hidden. With one or more, a
        // click opens the damage list.
        if (damageCount < 1) {
            disableButtonDamageList()
        } else {
            buttonDamageList.setOnClickListener { view -> onClickDamageList() }
        }

        root.setOnClickListener(View.OnClickListener { view -> onClickCloseAddComment() })
        layoutClickLayer.setOnClickListener(View.OnClickListener { view -> onClickCloseAddComment() })

        // Only a non-blank saved description is put back into the input, so a whitespace-only
        // value leaves the field empty.
        if (!damageDescription.isBlank()) {
            inputComment.setText(Editable.Factory.getInstance().newEditable(damageDescription))
        }

        // Gaining focus switches the button to add-description and shows a raised card at least
        // 112dp tall. Losing focus hides the keyboard, picks the button mode from the description,
        // and returns to a flat card at least 48dp tall.
        inputComment.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                useButtonSubmitAsAddDescription()

                //input background - active state
                inputCommentBackground.cardElevation = 6.0f
                inputCommentBackground.background =
                    ContextCompat.getDrawable(inputCommentBackground.context, R.drawable.background_card_edit_text_active)
                inputCommentBackground.minimumHeight =
                    Util.convertDpToPixel(112f, inputCommentBackground.context).toInt()
            } else {
                Util.hideKeyboard(activityAccessor.getCurrentActivity(), root)
                resetButtonSubmit()

                //input background - inactive state
                inputCommentBackground.cardElevation = 0.0f
                inputCommentBackground.background =
                    ContextCompat.getDrawable(inputCommentBackground.context, R.drawable.background_card_edit_text_inactive)
                inputCommentBackground.minimumHeight =
                    Util.convertDpToPixel(48f, inputCommentBackground.context).toInt()
            }
        }

        inputComment.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Writing every change to the model keeps resetButtonSubmit and the submit request
            // working on the current text.
            override fun afterTextChanged(s: Editable) {
                model.damageDescription = s.toString()
            }
        })

        layoutAddPhoto.setOnClickListener(View.OnClickListener { view -> onClickLabelAddPhoto() })

        setupAttachmentView()

        buttonSubmit.setDisplayMode(PanelWidgetButton.DisplayMode.PRIMARY)
        buttonSubmit.setFont("averta_semibold.otf")
        // The screen always opens in add-description mode, even with a restored description. It
        // changes to submit only once focus leaves the input or a close click calls
        // resetButtonSubmit.
        useButtonSubmitAsAddDescription()
    }

    /**
     * Copies the model's list first, so deletions made while iterating do not disturb the loop.
     * With an empty list it only hides the container and returns. Otherwise it clears the
     * container and inflates one item per file in reverse order, so the model's last entry appears
     * at the top.
     */
    private fun setupAttachmentView() {
        val fileList = model.imageCacheFiles.toList()
        if (fileList.isEmpty()) {
            attachmentList.visibility = View.GONE
            return
        }
        attachmentList.visibility = View.VISIBLE
        attachmentList.removeAllViews()

        for (file in fileList.asReversed()) {
            val attachmentItem =
                LayoutInflater.from(context)
                    .inflate(R.layout.attachment_list_item, null)

            val imageView = attachmentItem.findViewById<View>(R.id.attachment_image) as ImageView
            Util.loadFileIntoImageView(context, file, imageView)

            val textView = attachmentItem.findViewById<View>(R.id.attachment_text) as TextView
            textView.text = file.name

            val buttonDelete =
                attachmentItem.findViewById<View>(R.id.attachment_icon_close) as ImageView
            // A delete click recycles the item's bitmap, removes the view and the path from the
            // model, and hides the container once its last child is gone.
            buttonDelete.setOnClickListener {
                (imageView.drawable as BitmapDrawable).bitmap.recycle()
                attachmentList.removeView(attachmentItem)
                model.removeImage(file.path)
                if (attachmentList.childCount == 0) {
                    attachmentList.visibility = View.GONE
                }
            }

            attachmentList.addView(attachmentItem)
        }
    }

    private fun disableButtonDamageList() {
        buttonDamageList.isEnabled = false
        iconNavigateDamageList.visibility = View.GONE
    }

    private fun useButtonSubmitAsAddDescription() {
        buttonSubmit.setOnClickListener { view -> onClickAddComment() }
        buttonSubmit.text = textProvider.getStr(R.string.damage_report_button_add_description)
    }

    /**
     * An empty description, for example "", keeps the add-description action. A description such
     * as "scratch on door" turns the button into submit.
     */
    private fun resetButtonSubmit() {
        if (model.damageDescription.isEmpty()) {
            useButtonSubmitAsAddDescription()
        } else {
            buttonSubmit.setOnClickListener { view -> onClickSubmit() }
            buttonSubmit.text = textProvider.getStr(R.string.damage_report_button_submit)
        }
    }

    /**
     * Builds a new handler from the same vehicle and current user, so the damage list screen does
     * not share this screen's description or attachments.
     */
    private fun onClickDamageList() {
        val vehicle = model.vehicleBase
        val user = userDataProvider.currentUser
        val hdl = DamageReportHandler(vehicle, user)
        val controller = PanelControllerDamageList(hdl)
        PanelFragment.EventShow(controller).post()
    }

    private fun onClickAddComment() {
        this.inputComment.requestFocus()
        Util.showKeyboard(activityAccessor.getCurrentActivity(), root)
    }

    /**
     * Clearing focus also fires the focus listener, which hides the keyboard and calls
     * resetButtonSubmit again for the inactive state.
     */
    private fun onClickCloseAddComment() {
        resetButtonSubmit()
        this.inputComment.clearFocus()
    }

    /**
     * Shows the chooser popup only when an activity is available. It is anchored to the bottom,
     * spans the full width and has a transparent window background so only its own content shows.
     */
    private fun onClickLabelAddPhoto() {
        val currentActivity = activityAccessor.currentActivity
        currentActivity?.let {
            val dialog = ChooserPopup(it)
            dialog.show()
            dialog.window?.run {
                val windowAttributes = attributes
                windowAttributes.gravity = Gravity.BOTTOM
                windowAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes = windowAttributes
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    /**
     * A new request starts only when none was made yet or the previous one is disposed, which
     * RxJava's lambda subscriber also does once the request finishes, so repeated taps during a
     * send are ignored.
     */
    private fun onClickSubmit() {

        if (sendDamageReport == null || sendDamageReport != null && sendDamageReport!!.isDisposed) {
            loadingIndicator.visibility = View.VISIBLE
            sendDamageReport = api.sendDamageReport(model, fleetApi)
                .subscribe({ success ->
                    if (success) {
                        // On success the screen navigates back before the model is cleared, and
                        // the loading indicator is left visible because the screen is leaving.
                        MainActivity.EventNavigateBack().post()
                        model.clear()
                    } else {
                        // On a false result the indicator is hidden through the view's own queue,
                        // so the change runs on that view's UI thread.
                        loadingIndicator.post { loadingIndicator.visibility = View.GONE }
                    }
                    val currentActivity = activityAccessor.getCurrentActivity()
                    currentActivity?.runOnUiThread {
                        hudMessagesManager.post(
                            HudMessageContentInfo.createDamageReportStatusMessage(
                                context,
                                if (success)
                                    HudMessageContentInfo.Mode.DAMAGE_REPORT_SUCCESS
                                else
                                    HudMessageContentInfo.Mode.DAMAGE_REPORT_FAIL
                            )
                        )
                    }

                }, {
                    // An error hides the indicator and posts the failure message, but leaves the
                    // model untouched so the user can try again.
                    val currentActivity = activityAccessor.getCurrentActivity()
                    currentActivity?.runOnUiThread {
                        loadingIndicator.post { loadingIndicator.visibility = View.GONE }
                        hudMessagesManager.post(
                            HudMessageContentInfo.createDamageReportStatusMessage(
                                context,
                                HudMessageContentInfo.Mode.DAMAGE_REPORT_FAIL
                            )
                        )
                    }
                })
        }

    }


    /**
     * Each handler returns early when the UI is not bound, and that event is then lost rather than
     * queued.
     */
    private fun addSubscriptions() {
        subscriptions.add(TAKE_IMAGE_SUBJECT.subscribe(Consumer<Bitmap> {
                bitmap ->
            if (!isUiBound)
                return@Consumer

            // With takenImageIndex at 3 this gives "sharing_photo_3.jpg" in the cache dir. The
            // index restarts at 1 for every screen instance; names the model already holds are skipped.
            while (File(context.cacheDir, GENERATED_IMAGE_NAME_TAKEN.replace("[index]", takenImageIndex.toString())) in model.imageCacheFiles) {
                takenImageIndex++
            }
            val subFilePath = GENERATED_IMAGE_NAME_TAKEN.replace(
                "[index]",
                takenImageIndex.toString()
            )
            val filePath = context.cacheDir.toString() + "/" + subFilePath

            // The bitmap is written to the cache file first, and only then is its path recorded in
            // the model and shown in the list.
            Util.writeBitmapIntoFile(bitmap, File(filePath))

            model.addImage(filePath)

            // Advanced after use so the next photo from this instance tries the following number,
            // for example 3 then 4.
            takenImageIndex++
            setupAttachmentView()
        }, Consumer<Throwable> { Timber.e(it) }))

        subscriptions.add(PICK_IMAGE_SUBJECT.subscribe(Consumer<Uri> {
                uri ->
            if (!isUiBound)
                return@Consumer

            // A picked image is copied into the cache dir under its source file name, so picking
            // ".../a.jpg" stores "<cacheDir>/a.jpg". When no path can be resolved, nothing is
            // added, but the list is still rebuilt.
            Util.getPathFromUri(uri, context)?.let {
                val file = File(it)
                val filePath = context.cacheDir.toString() + "/" + file.name
                Util.saveFile(uri, filePath, context)

                model.addImage(filePath)
            }

            setupAttachmentView()
        }, Consumer<Throwable> { Timber.e(it) }))

        subscriptions.add(MainActivity.KEYBOARD_VISIBILITY.subscribe(Consumer<MainActivity.KeyboardEventType> { visibility ->
            if (!isUiBound)
                return@Consumer

            // When the keyboard appears, the view scrolls so the issue caption's bottom edge
            // reaches the top. When it closes, clearing focus puts the input card back in its
            // inactive state through the focus listener.
            if (visibility == MainActivity.KeyboardEventType.APPEARED) {
                scrollView.post { scrollView.smoothScrollTo(0, issueCaption.bottom) }
            } else {
                inputComment.clearFocus()
            }
        }, Consumer<Throwable> { throwable -> Timber.e(throwable) }))
    }

    /**
     * The subjects are assigned only in an instance's init block, so reading them before any
     * screen exists throws UninitializedPropertyAccessException. In the name template, "[index]"
     * is replaced with takenImageIndex.
     */
    companion object {
        lateinit var TAKE_IMAGE_SUBJECT: PublishSubject<Bitmap>
        lateinit var PICK_IMAGE_SUBJECT: PublishSubject<Uri>
        private const val GENERATED_IMAGE_NAME_TAKEN = "sharing_photo_[index].jpg"
    }
}
