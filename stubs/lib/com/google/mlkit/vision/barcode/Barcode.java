// Stand-in for ML Kit's Barcode: the decoded value of one code.
package com.google.mlkit.vision.barcode;

public final class Barcode {
    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
