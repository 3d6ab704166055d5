// Stand-in for ML Kit's InputImage (ML Kit scanning needs Android's native library, which the JVM
// lacks). Keeps the frame's luminance (the Y plane) for the ZXing decoder.
package com.google.mlkit.vision.common;

import android.media.Image;

import java.nio.ByteBuffer;

public final class InputImage {
    public final byte[] luminance;
    public final int width;
    public final int height;
    public final int rowStride;

    private InputImage(byte[] luminance, int width, int height, int rowStride) {
        this.luminance = luminance;
        this.width = width;
        this.height = height;
        this.rowStride = rowStride;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new InputImage(bytes, image.getWidth(), image.getHeight(), plane.getRowStride());
    }
}
