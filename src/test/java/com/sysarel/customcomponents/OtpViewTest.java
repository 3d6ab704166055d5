/*
 * Exercises a four-cell OtpView in the ways a user fills it: typing digit by digit, deleting back
 * from an empty cell and pasting a whole code. The cells are found by the tags editText0 to
 * editText3. A counter array lets the lambda count how often the last-digit callback fires.
 */
package com.sysarel.customcomponents;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sysarel.customcomponents.edittext.CodeEditText;
import com.sysarel.customcomponents.otpview.OtpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtpViewTest {

    @Test
    public void typingPastingAndDeletingFillTheCells() {
        TestActivity activity = TestActivity.start();
        OtpView otp = activity.show(new OtpView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.numberOfElements, "4").build()));
        // A one-element array, because a lambda can only capture effectively final locals but can
        // still change an array's contents.
        int[] completed = {0};
        otp.setLastDigitTyped(() -> {
            completed[0]++;
            return Unit.INSTANCE;
        });
        EditText[] cells = new EditText[4];
        for (int i = 0; i < 4; i++) cells[i] = otp.findViewWithTag("editText" + i);

        // typing moves the focus on and reports once the last cell is filled
        cells[0].requestFocus();
        for (int i = 0; i < 4; i++) {
            assertTrue(cells[i].hasFocus());
            // Each append must move the focus to the next cell, which the hasFocus check at the
            // start of the next pass verifies.
            cells[i].append(String.valueOf(i + 1));
        }
        assertEquals("1234", otp.getText());
        // Four typed digits give exactly one completion.
        assertEquals(1, completed[0]);

        // deleting in an empty cell steps back to the one before
        cells[3].getText().clear();
        cells[3].requestFocus();
        // Both the down and the up event are sent, as a real key press would deliver them.
        cells[3].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        cells[3].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertTrue(cells[2].hasFocus());

        // pasting into a cell spreads the whole code over the cells
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("code", "9876"));
        ((CodeEditText) cells[0]).onTextContextMenuItem(android.R.id.paste);
        // Pasting the clipboard's 9876 into the first cell replaces all four cells.
        assertEquals("9876", otp.getText());
        // Filling the cells by paste fires the completion again, so the counter goes past 1.
        assertTrue(completed[0] > 1);
    }
}
