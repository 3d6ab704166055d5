package app.bottomsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Content of the sheet that BottomSheetManager slides up from the bottom of the main screen.
 */
public abstract class BottomSheet {

    private boolean isDestroyed;

    /** Sheets with the same identifier are the same sheet: one open is not opened again. */
    abstract String getIdentifier();

    abstract View getContentView(Context context, ViewGroup container);

    /** Called once when the sheet is closed; subclasses release what getContentView set up. */
    public void onDestroy() {
        isDestroyed = true;
    }

    final boolean isDestroyed() {
        return isDestroyed;
    }
}
