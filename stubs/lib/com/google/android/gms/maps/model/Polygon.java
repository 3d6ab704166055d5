// Stand-in for com.google.android.gms.maps.model.Polygon (play-services-maps; needs Play
// services). An area kept by the stand-in GoogleMap; remove() takes it off that map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {
    private final Collection<Polygon> owner;
    private final List<LatLng> points;
    private final boolean clickable;
    private Object tag;

    public Polygon(Collection<Polygon> owner, PolygonOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.clickable = options.clickable;
    }

    public List<LatLng> getPoints() { return points; }
    public boolean isClickable() { return clickable; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    public void remove() {
        owner.remove(this);
    }
}
