package app.map;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ActivityAccessor;
import app.R;
import app.global.LocationDataProvider;
import app.hudmessages.HudMessagesManager;
import app.injection.ApplicationModule;
import app.model.PolygonViewModel;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.sysarel.businesscomponents.territories.component.TerritoriesInfoDialog;
import com.sysarel.fleetapi.model.Territory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Draws the territories (business areas, fee and credit zones, no-parking and low-speed zones) as
 * polygons in their colours; a tap on one shows the territory's info dialog.
 */
public class MapPolygonController {

    private static final int FILL_ALPHA = 0x40;

    @Inject protected Context context;
    @Inject protected LocationDataProvider locationProvider;
    @Inject protected HudMessagesManager hudMessagesManager;
    @Inject protected ActivityAccessor activityAccessor;

    private final GoogleMap map;
    private final List<Polygon> polygons = new ArrayList<>();

    MapPolygonController(GoogleMap map) {
        this.map = map;
        ApplicationModule.getComponent().inject(this);
        map.setOnPolygonClickListener(polygon -> showInfo((Territory) polygon.getTag()));
        update();
    }

    private void drawTerritories(List<Territory> territories) {
        for (Polygon polygon : polygons) {
            polygon.remove();
        }
        polygons.clear();
        float strokeWidth = context.getResources().getDisplayMetrics().density * 2;
        for (Territory territory : territories) {
            int color = getColor(territory);
            for (com.sysarel.fleetapi.model.Polygon area : territory.getPolygons()) {
                PolygonViewModel viewModel = new PolygonViewModel(area);
                if (viewModel.getCoordinates().size() < 3) {
                    continue;
                }
                Polygon polygon = map.addPolygon(new PolygonOptions()
                        .addAll(viewModel.getCoordinates())
                        .strokeColor(color)
                        .strokeWidth(strokeWidth)
                        .fillColor((color & 0x00ffffff) | (FILL_ALPHA << 24))
                        .clickable(true));
                polygon.setTag(territory);
                polygons.add(polygon);
            }
        }
    }

    /** The territory's own colour; an empty one, a bare "#" or a wrong one is the brand colour. */
    private int getColor(Territory territory) {
        String color = territory.getColor();
        if (color != null && color.length() > 1) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // falls through to the brand colour
            }
        }
        return ContextCompat.getColor(context, R.color.primary);
    }

    /** The dialog is a view on the activity's content, like the territory dialogs of the cards. */
    private void showInfo(Territory territory) {
        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        if (activity == null || territory == null) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        TerritoriesInfoDialog dialog = new TerritoriesInfoDialog(activity);
        content.addView(dialog);
        dialog.showInfoDialog(territory, () -> {
            content.removeView(dialog);
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Draws the territories the location provider holds now, in place of the ones drawn. */
    void update() {
        drawTerritories(locationProvider.getTerritoryList());
    }
}
