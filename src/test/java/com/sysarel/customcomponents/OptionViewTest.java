/*
 * Checks single and multi choice selection in OptionView with three fixed items. Option is a
 * minimal OptionItem whose only changing state is its title and its checked flag; its item is its
 * title, which is what the multi-choice assertion gets back from selectedItemsTransformed.
 * optionView builds the view with the choiceType attribute, fills it with the items and idles. tap
 * clicks a button in a row and idles again, so the adapter has rebound before the next read.
 */
package com.sysarel.customcomponents;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.customcomponents.optionview.OptionItem;
import com.sysarel.customcomponents.optionview.OptionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OptionViewTest {

    /**
     * Fixed right-hand texts and setters that ignore their argument keep the rows identical except
     * for their title and check state.
     */
    static class Option implements OptionItem {
        String title; boolean checked;
        Option(String title) { this.title = title; }
        public String getTitleLeft() { return title; }
        public void setTitleLeft(String v) { title = v; }
        public String getSubtitleLeft() { return "sub"; }
        public void setSubtitleLeft(String v) { }
        public String getTitleRight() { return "1,00 €"; }
        public void setTitleRight(String v) { }
        public String getSubtitleRight() { return "per trip"; }
        public void setSubtitleRight(String v) { }
        public Object getItem() { return title; }
        public void setItem(Object v) { }
        public boolean getChecked() { return checked; }
        public void setChecked(boolean v) { checked = v; }
    }

    /**
     * Shared by the view of each test; the checked flags live in these objects and persist between
     * taps.
     */
    private final List<OptionItem> items = Arrays.asList(new Option("A"), new Option("B"), new Option("C"));

    private OptionView optionView(String choiceType) {
        TestActivity activity = TestActivity.start();
        // The choice type is given as an XML attribute value, single or multi, and getOptionType
        // reads back what the view parsed from it.
        OptionView view = activity.show(new OptionView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.choiceType, choiceType).build()));
        view.initOptions("Add-ons", items, view.getOptionType());
        TestActivity.idle(50);
        return view;
    }

    private static void tap(OptionView view, int row, int buttonId) {
        RecyclerView list = view.findViewById(R.id.recyclerItems);
        // The row must be bound, or findViewHolderForAdapterPosition returns null and the click
        // fails.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(buttonId).performClick();
        TestActivity.idle(50);
    }

    @Test
    public void singleChoiceKeepsOneItemChecked() {
        OptionView view = optionView("single");
        tap(view, 0, R.id.radioButtonItem);
        // Selecting row 2 clears row 0, so only C remains and the first radio button is unchecked.
        tap(view, 2, R.id.radioButtonItem);
        assertEquals(Arrays.asList(items.get(2)), view.selectedItems());
        RecyclerView list = view.findViewById(R.id.recyclerItems);
        CompoundButton first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radioButtonItem);
        assertTrue(!first.isChecked());
    }

    @Test
    public void multiChoiceChecksSeveralItems() {
        OptionView view = optionView("multi");
        tap(view, 0, R.id.checkBoxItem);
        tap(view, 2, R.id.checkBoxItem);
        assertEquals(Arrays.asList("A", "C"), view.selectedItemsTransformed());
        // Tapping a checked box again unchecks it, which leaves only C.
        tap(view, 0, R.id.checkBoxItem);
        assertEquals(Arrays.asList(items.get(2)), view.selectedItems());
    }
}
