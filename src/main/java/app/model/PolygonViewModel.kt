/*
 * Turns an API polygon into an ordered list of map points and keeps a running bounding box as
 * points are added. The constructor skips coordinates missing an index, latitude or longitude, and
 * inserts each remaining point at its own index. It then reverses the list unless the shoelace
 * test reports clockwise, so anticlockwise rings are stored clockwise.
 */
package app.model

import com.google.android.gms.maps.model.LatLng
import com.sysarel.fleetapi.model.Polygon

class PolygonViewModel(polygon: Polygon) {

    val coordinates = ArrayList<LatLng>()
    private var minCoordinate: LatLng? = null
    private var maxCoordinate: LatLng? = null

    init {
        polygon.coordinates.forEach { coordinate ->
            val index = coordinate.index
            val lat = coordinate.lat
            val lon = coordinate.lon
            if (index != null && lat != null && lon != null) {
                // add(index, …) needs each index to be at most the count already inserted; a
                // larger index throws IndexOutOfBoundsException.
                addCoordinate(index, LatLng(lat, lon))
            }
        }
        if (!isClockwise()) {
            invert()
        }
    }

    fun isClockwise(): Boolean {
        // Shoelace sum, longitude as x, latitude as y. Example (lon,lat) (0,0),(1,0),(1,1),(0,1)
        // gives 0+1+1+0 = 2, so false.
        var sum = 0.0
        val itemCount = coordinates.size
        coordinates.forEachIndexed { index, _ ->
            val nextIndex = (index + 1) % itemCount
            val val1 = coordinates[index].longitude * coordinates[nextIndex].latitude
            val val2 = coordinates[nextIndex].longitude * coordinates[index].latitude
            sum += val1 - val2
        }
        // An empty list or a zero-area ring gives sum 0, so it counts as not clockwise and init
        // reverses it.
        return sum < 0
    }

    private fun addCoordinate(index: Int, coordinate: LatLng) {
        coordinates.add(index, coordinate)
        val tmpMinCoordinate = minCoordinate
        if (tmpMinCoordinate == null) {
            minCoordinate = coordinate
        } else {
            // Each axis is handled separately: min (5,1) plus point (2,3) gives (2,1), which need
            // not be a real vertex.
            minCoordinate = LatLng(
                    tmpMinCoordinate.latitude.coerceAtMost(coordinate.latitude),
                    tmpMinCoordinate.longitude.coerceAtMost(coordinate.longitude)
            )
        }
        val tmpMaxCoordinate = maxCoordinate
        if (tmpMaxCoordinate == null) {
            maxCoordinate = coordinate
        } else {
            maxCoordinate = LatLng(
                    tmpMaxCoordinate.latitude.coerceAtLeast(coordinate.latitude),
                    tmpMaxCoordinate.longitude.coerceAtLeast(coordinate.longitude)
            )
        }
    }

    fun invert() {
        coordinates.reverse()
    }
}
