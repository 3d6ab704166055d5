/*
 * Static helpers used by screens. They cover: emptying the cache directory, unit and colour math,
 * keyboard control, support phone lookup, distance between coordinates, Base64 of credentials and
 * files, and copying or naming content behind a Uri. readAll backs both the file-to-Base64 and the
 * Uri-to-file paths by loading a whole stream into memory.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Location;
import app.model.UserAccount;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.sysarel.businesscomponents.util.FleetFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * Small helpers shared by the screens.
 */
public final class Util {

    private static final int JPEG_QUALITY = 90;

    private Util() {
    }

    /**
     * Empties the cache directory (pictures and videos taken for uploads).
     */
    public static void clearDataCache(Context context) {
        // Only the contents are removed; the cache directory itself stays.
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File directory) {
        File[] files = directory.listFiles();
        // listFiles gives null when the path is not a readable directory, which also ends the
        // recursion.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are deleted first because File.delete fails on a directory that still
                // has entries.
                deleteContents(file);
            }
            if (!file.delete()) {
                Timber.w("Could not delete %s", file);
            }
        }
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Multiplies by the display density, e.g. 10 dp at density 2.0 gives 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The value of a basic authentication: "email:password", Base64 encoded.
     */
    public static String encryptCredentials(String email, String password, Activity activity) {
        // The output is Base64 of "email:password" in UTF-8, with NO_WRAP so no line breaks appear
        // in a header value.
        return Base64.encodeToString((email + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The support number of the user's location when it has one, else the default number.
     */
    public static String getSupportPhoneNumber(String defaultNumber, UserAccount user, Location location) {
        // A location number is used only when a user is present and the number is non-empty. With
        // no user, or with an empty number, the default is returned.
        if (user != null && location != null && location.getSupportPhoneNumber() != null
                && !location.getSupportPhoneNumber().isEmpty()) {
            return location.getSupportPhoneNumber();
        }
        return defaultNumber;
    }

    public static Uri getSupportPhoneNumberUri(String defaultNumber, UserAccount user, Location location) {
        // Spaces are stripped before parsing, e.g. "0 12 34" becomes "tel:01234".
        return Uri.parse("tel:" + getSupportPhoneNumber(defaultNumber, user, location).replace(" ", ""));
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Targets the focused descendant when there is one, else the view itself.
        imm.showSoftInput(view.findFocus() != null ? view.findFocus() : view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Distance in whole meters.
     */
    public static int latLngDistance(LatLng from, LatLng to) {
        if (from == null || to == null) throw new IllegalArgumentException("location is null");
        float[] results = new float[1];
        // distanceBetween writes the distance in meters into results[0]; the float is then rounded
        // to the nearest whole meter.
        android.location.Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return Math.round(results[0]);
    }

    /**
     * Blends two colours channel by channel; factor 0 gives from, 1 gives to.
     */
    public static int lerpColors(int from, int to, float factor) {
        // Each channel is from + (to − from) × factor, rounded, e.g. alpha 0 to 255 at factor 0.5
        // gives 127.5, which rounds to 128. Channels stay within 0–255 only for factors between 0
        // and 1.
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * factor),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * factor),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * factor),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * factor));
    }

    public static void setDistanceText(TextView textView, int meters) {
        textView.setText(FleetFormat.INSTANCE.formatMeters(meters));
    }

    public static String loadFileAsBase64(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // NO_WRAP keeps the whole file on a single Base64 line.
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        }
    }

    public static void loadFileIntoImageView(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    public static void writeBitmapIntoFile(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; the stream is closed by try-with-resources even if compression
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        }
    }

    /**
     * A path whose last part is the file's name; null when the name can't be found.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            // File uris hold a real path; for other schemes the query below returns the
            // DISPLAY_NAME column, i.e. just the name.
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // An empty cursor or a null from the resolver falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * Copies the content behind the uri into the file at filePath.
     */
    public static void saveFile(Uri uri, String filePath, Context context) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(filePath)) {
            // openInputStream can return null; this is turned into an IOException, and both
            // streams still close.
            if (in == null) {
                throw new IOException("No content for " + uri);
            }
            out.write(readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1, so the whole content is held in memory
        // before it is returned.
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }
}
