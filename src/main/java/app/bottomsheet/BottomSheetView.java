/*
 * Shows the sheet BottomSheetManager hands it. The view registers with the manager when attached
 * and leaves it when detached; the manager then calls showSheet or hideSheet. A tap on the shade
 * is passed to the manager, which decides whether the sheet closes.
 */
package app.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.OneShotPreDrawListener;

import app.R;
import app.injection.ApplicationModule;

import javax.inject.Inject;

/**
 * Where bottom sheets appear: a shade over the screen with the sheet's content at the bottom.
 * Gone while no sheet is open.
 */
public class BottomSheetView extends FrameLayout {

    /**
     * Length of the slide-up when a sheet appears.
     */
    private static final long ANIMATION_DURATION_MILLISECONDS = 200L;

    @Inject protected BottomSheetManager bottomSheetManager;

    private final FrameLayout sheetContainer;

    public BottomSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ApplicationModule.getComponent().inject(this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.bottom_sheet_shade));
        // Closing on a tap beside the sheet depends on whether the sheet was created as
        // persistent.
        setOnClickListener(v -> bottomSheetManager.onTapOutside());
        sheetContainer = new FrameLayout(context);
        sheetContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.background_primary));
        // Taps on the sheet itself do not count as taps beside it.
        sheetContainer.setClickable(true);
        // The sheet sits at the bottom, spans the full width and is as tall as its content.
        addView(sheetContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The manager may show a sheet it was holding right away, through showSheet.
        bottomSheetManager.setView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The manager ignores this call if a newer view has already taken this one's place.
        bottomSheetManager.removeView(this);
        super.onDetachedFromWindow();
    }

    void showSheet(BottomSheet sheet) {
        sheetContainer.removeAllViews();
        View content = sheet.getContentView(getContext(), sheetContainer);
        sheetContainer.addView(content);
        setVisibility(VISIBLE);
        // The view's height is known only after layout, so the container is moved down by the
        // whole height just before drawing and then slides up to 0.
        OneShotPreDrawListener.add(this, () -> {
            sheetContainer.setTranslationY(getHeight());
            sheetContainer.animate().translationY(0f).setDuration(ANIMATION_DURATION_MILLISECONDS);
        });
    }

    void hideSheet() {
        // Cancelling stops a running slide so it does not keep moving the emptied, hidden
        // container.
        sheetContainer.animate().cancel();
        sheetContainer.removeAllViews();
        setVisibility(GONE);
    }
}
