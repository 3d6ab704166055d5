/*
 * Shows a full-screen panel that lists the damage descriptions of the model's vehicle, or hands
 * straight over to the damage report panel when there are none. onCreate reads the damages,
 * configures the top bar and fills the RecyclerView through the nested adapter. It then wires the
 * report button. The feature_damage_report resource decides whether the button opens the report
 * panel or calls the service hotline.
 */
package app.panelview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ActivityAccessor
import app.R
import app.features.CallFeature
import app.handler.DamageReportHandler
import app.injection.ApplicationModule
import app.topbar.TopBarView
import app.tracking.TraceableScreen

import butterknife.BindView

import javax.inject.Inject

class PanelControllerDamageList(private val model: DamageReportHandler) : PanelController() {

    @Inject
    lateinit var activityAccessor: ActivityAccessor
    @Inject
    lateinit var callFeature: CallFeature
    @Inject
    lateinit var context: Context

    @BindView(R.id.damageList)
    lateinit var damageList: RecyclerView
    @BindView(R.id.damageListButtonReport)
    lateinit var damageListButtonReport: PanelWidgetButton

    /**
     * Injection runs at construction, so activityAccessor, callFeature and context are set before
     * onCreate reads any of them.
     */
    init {
        ApplicationModule.getComponent().inject(this)
    }

    override fun getDisplayMode(): DisplayMode =
            DisplayMode.FULL_VIEW

    override fun getLayoutRes(): Int =
            R.layout.panel_content_damage_list

    override fun onCreate() {
        super.onCreate()

        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.DAMAGE_REPORT)

        // An empty damage list never shows this panel's content: it posts a close event and then a
        // show event for the report panel, in that order, so the report replaces this panel.
        val damages = model.vehicleBase.damages
        if (damages.isEmpty()) {
            PanelFragment.EventClose().post()
            PanelFragment.EventShow(PanelControllerDamageReport(model)).post()
        } else {
            // setup top bar
            panelTopbar.barStyle = TopBarView.BarStyle.PLAIN
            panelTopbar.buttonLeft = TopBarView.ButtonType.BACK
            panelTopbar.buttonRight = TopBarView.ButtonType.NONE
            panelTopbar.isLogoEnabled = false

            // setup list
            val damagesToDisplay = damages.map { it.damageDescription }
            // Only the description strings reach the adapter, in the same order as the damages, so
            // row n shows damage n's description.
            val damageListItems = DamageListAdapter(damagesToDisplay)
            damageList.apply {
                // The list's size does not depend on its content, which lets the RecyclerView skip
                // relayout of itself when items change.
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                adapter = damageListItems
                visibility = View.VISIBLE
            }
            // setup report button
            damageListButtonReport.displayMode = PanelWidgetButton.DisplayMode.PRIMARY
            // The flag is read on each click, not once at setup. When it is true, a report panel
            // is shown on top; when it is false, the hotline call is started instead.
            damageListButtonReport.setOnClickListener {
                if (damageListButtonReport.context.resources.getBoolean(R.bool.feature_damage_report)) {
                    PanelFragment.EventShow(PanelControllerDamageReport(model)).post()
                } else {
                    callFeature.callServiceHotline()
                }
            }
        }
    }

    /**
     * Binds one caption per row; the item count equals the number of descriptions passed in.
     */
    class DamageListAdapter(private val damageDescriptions: List<String?>) :
            RecyclerView.Adapter<DamageListAdapter.DamageDescriptionViewHolder>() {

        class DamageDescriptionViewHolder(val container: FrameLayout) :
                RecyclerView.ViewHolder(container)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DamageDescriptionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val itemLayout =
                    layoutInflater.inflate(R.layout.panel_content_damage_list_item, parent, false) as FrameLayout
            return DamageDescriptionViewHolder(itemLayout)
        }

        override fun onBindViewHolder(holder: DamageDescriptionViewHolder, position: Int) {
            val itemText = holder.container.findViewById<TextView>(R.id.damageListItemCaption)
            // A null description is shown as an empty caption rather than leaving the row's
            // previous text.
            itemText.text = damageDescriptions[position] ?: ""
        }

        override fun getItemCount(): Int =
                damageDescriptions.size

    }

}
