// Stand-in for com.google.android.gms.maps.model.PatternItem (play-services-maps; needs Play
// services): one dash, dot or gap of a stroke pattern, with its length in pixels.
package com.google.android.gms.maps.model;

public class PatternItem {
    final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
