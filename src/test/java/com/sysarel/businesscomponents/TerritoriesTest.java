/*
 * Opens the territory value and info dialogs against the test backend and checks the fee or credit
 * they show and which callback a button fires. valueDialog initialises the territories injector
 * and logs in before it builds the dialog. It passes a TerritoriesDto holding the position, the
 * trigger, the currency suffix and a card view, plus confirm, fail and cancel callbacks that each
 * append a word to the shared calls list. Each test then waits for the dialog to become visible or
 * for a callback word to appear.
 */
package com.sysarel.businesscomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.businesscomponents.di.TerritoriesInjector;
import com.sysarel.businesscomponents.territories.component.TerritoriesInfoDialog;
import com.sysarel.businesscomponents.territories.component.TerritoriesValueDialog;
import com.sysarel.businesscomponents.territories.data.TriggerType;
import com.sysarel.businesscomponents.territories.dto.TerritoriesDto;
import com.sysarel.customcomponents.button.FleetButton;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.Territory;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The territory dialogs, opened as the card controllers and the map open them. */
@RunWith(RobolectricTestRunner.class)
public class TerritoriesTest extends BackendTest {

    /**
     * Names of the callbacks fired in the current test, in the order they fired.
     */
    private final List<String> calls = new ArrayList<>();

    private TerritoriesValueDialog valueDialog(TriggerType trigger, double lat, double lon) {
        TerritoriesInjector.INSTANCE.initialize();
        login(MARA, "Lindenfeld-2024");
        TerritoriesValueDialog dialog = activity.show(new TerritoriesValueDialog(activity));
        // The dto needs a card view, so an empty FrameLayout attached to the activity is passed
        // for it.
        View card = activity.show(new FrameLayout(activity));
        // The dialog decides for itself whether the point lies in a priced area. For a point
        // outside every area the fail callback fires, as the second test expects.
        dialog.showValueDialogIfIsInArea(new TerritoriesDto(new LatLng(lat, lon), trigger, "€", card),
                () -> add("confirm"), () -> add("fail"), () -> add("cancel"));
        return dialog;
    }

    private Unit add(String call) {
        calls.add(call);
        return Unit.INSTANCE;
    }

    @Test
    public void feeAtRentalStartIsConfirmed() {
        // This point lies in an area that charges 5.00 at rental start. The value therefore
        // carries the € suffix passed in, and the confirm button is labelled for starting.
        TerritoriesValueDialog dialog = valueDialog(TriggerType.START_RENTAL, 50.188, 10.189);
        HostActivity.until(() -> dialog.getVisibility() == View.VISIBLE);
        assertEquals("5.00€", ((TextView) dialog.findViewById(R.id.feeValueText)).getText().toString());
        assertEquals("Starting here costs 5.00€.", ((TextView) dialog.findViewById(R.id.dialogDescription)).getText().toString());
        FleetButton confirm = dialog.findViewById(R.id.buttonConfirm);
        assertEquals("Start rental", confirm.getText());
        // The click runs only the confirm callback and does so at once, so no wait is needed
        // before the assertion.
        confirm.performClick();
        assertEquals(List.of("confirm"), calls);
    }

    @Test
    public void creditOnReturnAndNoFeeOutsideTheArea() {
        // On return inside a crediting area the value is shown with a leading plus and no currency
        // suffix, and the close button is hidden.
        TerritoriesValueDialog dialog = valueDialog(TriggerType.RETURN_VEHICLE, 50.205, 10.21);
        HostActivity.until(() -> dialog.getVisibility() == View.VISIBLE);
        assertEquals("+2.00", ((TextView) dialog.findViewById(R.id.feeValueText)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonClose).getVisibility());
        // A second dialog at a point outside the areas; the only outcome awaited is the fail
        // callback.
        valueDialog(TriggerType.PARK_VEHICLE, 50.0, 10.0);
        HostActivity.until(() -> calls.contains("fail"));
    }

    @Test
    public void infoDialogShowsTheTerritory() {
        TerritoriesInjector.INSTANCE.initialize();
        // Fetches the territories directly from the API and blocks on the result. Index 1 is
        // expected to be the old-town area whose name and rule text the dialog shows.
        Territory oldTown = new FleetAPI().getTerritory().getTerritories().blockingGet().get(1);
        TerritoriesInfoDialog dialog = activity.show(new TerritoriesInfoDialog(activity));
        dialog.showInfoDialog(oldTown, () -> add("ok"));
        HostActivity.until(() -> dialog.getVisibility() == View.VISIBLE);
        assertEquals("Old town", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("Walking speed only.", ((TextView) dialog.findViewById(R.id.dialogDescription)).getText().toString());
        // The confirm button runs the ok callback handed to showInfoDialog.
        dialog.findViewById(R.id.buttonConfirm).performClick();
        assertTrue(calls.contains("ok"));
    }
}
