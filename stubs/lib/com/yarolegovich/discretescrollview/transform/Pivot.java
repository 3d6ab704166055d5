// Stand-in for com.yarolegovich.discretescrollview.transform.Pivot (discrete-scrollview, not
// served): a pivot point of an item on one axis. Only the members the app calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {

    private final boolean horizontal;

    private Pivot(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setOn(View view) {
        if (horizontal) {
            view.setPivotX(view.getWidth() * 0.5f);
        } else {
            view.setPivotY(view.getHeight() * 0.5f);
        }
    }

    public enum X {
        CENTER;

        public Pivot create() {
            return new Pivot(true);
        }
    }

    public enum Y {
        CENTER;

        public Pivot create() {
            return new Pivot(false);
        }
    }
}
