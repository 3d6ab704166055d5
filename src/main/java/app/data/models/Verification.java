package app.data.models;

/**
 * The two recordings of a video verification, each Base64 encoded.
 */
public interface Verification {

    String getVideoVerificationLicenseBase64();

    String getVideoVerificationFaceBase64();
}
