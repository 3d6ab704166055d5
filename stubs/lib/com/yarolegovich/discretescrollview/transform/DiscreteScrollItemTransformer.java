// Stand-in for com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
// (discrete-scrollview, not served).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: 0 for the centred item, -1 / +1 one item width to the left / right. */
    void transformItem(View item, float position);
}
