// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps; needs Play services).
// A marker kept by the stand-in GoogleMap; remove() takes it off that map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    float alpha;
    private String title;

    public Marker(Collection<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
        this.alpha = options.alpha;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public void remove() {
        owner.remove(this);
    }
}
