// Stand-in for com.google.android.gms.maps.model.Dot (play-services-maps; needs Play services): a
// dot as long as the stroke is wide.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() {
        super(0f);
    }
}
