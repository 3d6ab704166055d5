/*
 * Merges a list of markers into one marker that shows their count and stands at their average
 * position. A tap becomes an EventRequestNavigation that fits every member on screen. The
 * identifier is built from the sorted member identifiers, so the same markers in any order give
 * the same cluster identifier.
 */
package app.map;

import android.content.Context;

import app.ActivityAccessor;
import app.injection.ApplicationModule;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Stands for several similar markers of one hex cell and shows how many they are. A tap zooms the
 * map onto them.
 */
public class MapMarkerCluster extends MapMarker {

    @Inject protected EventBus bus;
    @Inject protected Context context;
    @Inject protected ActivityAccessor activityAccessor;

    private final List<MapMarker> members;
    private final String identifier;

    public MapMarkerCluster(List<MapMarker> members) {
        ApplicationModule.getComponent().inject(this);
        // The list is copied, so later changes to the caller's list leave the cluster unchanged.
        this.members = new ArrayList<>(members);
        // The same markers make the same cluster, so it is paired with the one already shown.
        List<String> identifiers = new ArrayList<>();
        for (MapMarker member : members) {
            identifiers.add(member.getIdentifier());
        }
        Collections.sort(identifiers);
        // Identifiers sort as strings. Example: members 7 and 12 sort as "12","7", giving
        // "cluster_12,7".
        this.identifier = "cluster_" + String.join(",", identifiers);
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getMarkerGraphicTag() {
        // Clusters of equal size share one image; every cluster of 3, for instance, uses the tag
        // cluster_3.
        return "cluster_" + members.size();
    }

    @Override
    public MapMarkerGraphicProvider.MarkerGraphicBuilder getMarkerGraphicBuilder() {
        MapMarkerGraphicProvider.MarkerGraphicBuilder builder = new MapMarkerGraphicProvider.MarkerGraphicBuilder();
        builder.setLabel(String.valueOf(members.size()));
        return builder;
    }

    /** Without an override, the middle of the members' positions. */
    @Override
    public LatLng getPosition() {
        double latitude = 0;
        double longitude = 0;
        for (MapMarker member : members) {
            latitude += member.getPosition().latitude;
            longitude += member.getPosition().longitude;
        }
        // Example: members at latitudes 10 and 20 and longitudes 30 and 40 give (15, 35).
        return new LatLng(latitude / members.size(), longitude / members.size());
    }

    @Override
    public boolean isSimilar(MapMarker otherMapMarker) {
        // A cluster is like its members.
        return members.get(0).isSimilar(otherMapMarker);
    }

    @Override
    public boolean receiveClick() {
        // Each bound starts at its opposite extreme, so the first member sets all four. A single
        // member gives a box of zero size at its position.
        double south = 90, west = 180, north = -90, east = -180;
        for (MapMarker member : members) {
            LatLng position = member.getPosition();
            south = Math.min(south, position.latitude);
            north = Math.max(north, position.latitude);
            west = Math.min(west, position.longitude);
            east = Math.max(east, position.longitude);
        }
        // 64 density-independent pixels of margin around the box, in pixels; at density 2 that is
        // 128.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 64);
        // The camera is not moved here. MapFragment animates to this update, or ignores it while
        // its map is not ready.
        bus.post(new MapFragment.EventRequestNavigation(
                CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), padding)));
        return true;
    }
}
