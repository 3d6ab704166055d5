package app.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hashing of identifiers that leave the device, e.g. for analytics.
 */
public final class HashUtil {

    private HashUtil() {
    }

    /**
     * SHA-256 of the value salted with the app's package name, as lower-case hex.
     */
    public static String encrypt(Context context, String value) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest((context.getPackageName() + value).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
