/*
 * Drives the promotion-code view and the rent add-on view model against the test backend of
 * BackendTest and checks what ends up on screen. The promotion helper shows a
 * PromotionDetailsView, sends it a code and waits until one of its two callbacks has stored a
 * result in the shared results list, so each test reads results.get(0) only after that wait. The
 * add-on test loads the types through a view model built by the injector's factory and waits for a
 * SUCCESS resource. It then feeds the second type's add-ons into an OptionView and reads the first
 * rendered row.
 */
package com.sysarel.businesscomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.businesscomponents.di.RentAddOnInjector;
import com.sysarel.businesscomponents.registration.PromotionDetailsView;
import com.sysarel.businesscomponents.rent.RentAddOnDTO;
import com.sysarel.businesscomponents.rent.RentAddOnOptionListViewModel;
import com.sysarel.customcomponents.optionview.OptionItem;
import com.sysarel.customcomponents.optionview.OptionView;
import com.sysarel.fleetapi.common.FleetError;
import com.sysarel.fleetapi.model.PromotionCode;
import com.sysarel.fleetapi.model.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration: promotion code details and the add-on catalogue. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends BackendTest {

    /**
     * Collects what the promotion callbacks hand back: a PromotionCode on success or a FleetError
     * on failure. JUnit builds a new instance for each test, so index 0 is always the first
     * callback of the current test.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * Reads the text of the TextView with the given id under root; a cast error follows if the id
     * names a view of another type.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Shows the view in the host activity, starts the lookup and waits until the valid or the
     * error callback has added something, so the caller can inspect both the result and the
     * rendered view.
     */
    private PromotionDetailsView promotion(String code) {
        PromotionDetailsView view = activity.show(new PromotionDetailsView(activity));
        view.processPromotionCode(code, valid -> add(valid), error -> add(error));
        HostActivity.until(() -> !results.isEmpty());
        return view;
    }

    /**
     * Adapts the Kotlin callbacks, which must return Unit, onto the results list.
     */
    private Unit add(Object result) {
        results.add(result);
        return Unit.INSTANCE;
    }

    @Test
    public void validCodeShowsFeeCreditAndDiscountOfItsPlan() {
        // The backend is expected to know this code with a one-time fee of 9.00 and 5.00 bonus
        // credit but no customer discount, so the fee group shows while the discount group stays
        // gone.
        PromotionDetailsView view = promotion("CITYPASS");
        assertTrue(((PromotionCode) results.get(0)).getValid());
        assertEquals("CITYPASS", text(view, R.id.promotionCodeView));
        assertEquals("9.00", text(view, R.id.nonRecurringFeeView));
        assertEquals("5.00", text(view, R.id.bonusCreditsView));
        assertEquals(View.VISIBLE, view.findViewById(R.id.nonRecurringFeeGroup).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.customerDiscountGroup).getVisibility());
    }

    @Test
    public void invalidCodeGivesTheServerError() {
        // An empty code comes back through the error callback with the server's message, and the
        // main promotion section stays hidden.
        PromotionDetailsView view = promotion("");
        assertEquals("Enter a promotion code", ((FleetError) results.get(0)).getMessage());
        assertEquals(View.GONE, view.findViewById(R.id.promotionMainView).getVisibility());
    }

    @Test
    public void addOnTypesAreListedWithTheirPrices() {
        // The factory comes from the injector's component, so the view model gets its injected
        // dependencies instead of being built by the default factory.
        RentAddOnOptionListViewModel viewModel = new ViewModelProvider(activity, RentAddOnInjector.INSTANCE.getComponent().getViewModelFactory())
                .get(RentAddOnOptionListViewModel.class);
        // The predicate accepts every add-on, so no type is filtered out before it reaches the
        // live data.
        viewModel.getAddonTypes(addon -> true);
        // A null value or any status other than SUCCESS keeps the wait going; only SUCCESS makes
        // getData() safe to read below.
        HostActivity.until(() -> viewModel.getRentAddonTypesLiveData().getValue() != null
                && viewModel.getRentAddonTypesLiveData().getValue().getStatus() == Resource.Status.SUCCESS);
        OptionView options = activity.show(new OptionView(activity));
        // Index 1 picks the second add-on type. Each of its add-ons is wrapped in a RentAddOnDTO,
        // which is the OptionItem form the view renders.
        List<OptionItem> items = viewModel.getRentAddonTypesLiveData().getValue().getData().get(1).getAddons().stream()
                .map(addon -> new RentAddOnDTO(addon, activity)).collect(Collectors.toList());
        options.initOptions("Equipment", items, options.getOptionType());
        // Gives the RecyclerView time to lay out, so that getChildAt(0) returns a bound row.
        HostActivity.idle(100);
        View helmet = ((RecyclerView) options.findViewById(R.id.recyclerItems)).getChildAt(0);
        assertEquals("Helmet", text(helmet, R.id.titleInfoLeft));
        assertEquals("Included", text(helmet, R.id.titleInfoRight));
        assertEquals("per trip", text(helmet, R.id.subtitleInfoRight));
        // The second item is checked only through its DTO, not through a rendered row: it is
        // priced per day and has a non-empty price text.
        assertEquals("per day", items.get(1).getSubtitleRight());
        assertFalse(items.get(1).getTitleRight().isEmpty());
    }
}
