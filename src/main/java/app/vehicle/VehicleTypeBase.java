package app.vehicle;

/**
 * A kind of vehicle (model) with its pictures.
 */
public interface VehicleTypeBase {

    enum ImageType {
        DETAIL
    }

    /**
     * Null when the type has no picture of that kind.
     */
    String getImageUrl(ImageType imageType);

    String getTitle();
}
