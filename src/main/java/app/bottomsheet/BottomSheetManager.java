package app.bottomsheet;

/**
 * Opens and closes the one bottom sheet of the main screen. A sheet created while no
 * BottomSheetView is on screen opens as soon as one is.
 */
public class BottomSheetManager {

    private BottomSheetView view;
    private BottomSheet sheet;
    private boolean isPersistent;
    private boolean isShown;

    /**
     * @param isPersistent Whether the sheet stays on a tap beside it; otherwise such a tap closes
     *                     it.
     */
    public void create(BottomSheet bottomSheet, boolean isPersistent) {
        if (sheet != null && sheet.getIdentifier().equals(bottomSheet.getIdentifier())) {
            return;
        }
        close();
        this.sheet = bottomSheet;
        this.isPersistent = isPersistent;
        showIfPossible();
    }

    public void close() {
        BottomSheet closing = sheet;
        sheet = null;
        if (closing == null) {
            return;
        }
        if (view != null) {
            view.hideSheet();
        }
        // A sheet that never got on screen has set up nothing to release, and one is released once.
        if (isShown && !closing.isDestroyed()) {
            closing.onDestroy();
        }
        isShown = false;
    }

    void onTapOutside() {
        if (!isPersistent) {
            close();
        }
    }

    void setView(BottomSheetView view) {
        if (view == null && this.view != null) {
            close();
        }
        this.view = view;
        showIfPossible();
    }

    /** A view that a newer one has already replaced leaves the manager and its sheet as they are. */
    void removeView(BottomSheetView view) {
        if (this.view == view) {
            setView(null);
        }
    }

    private void showIfPossible() {
        if (view != null && sheet != null && !isShown) {
            isShown = true;
            view.showSheet(sheet);
        }
    }
}
