// Stands in for io.realm.Realm of Realm Java (io.realm:realm-android-library), which is served
// but ships only Android native libraries; the app calls nothing but init.
package io.realm;

import android.content.Context;

/**
 * The database entry point; it only records the application context it was initialised with.
 */
public class Realm {

    private static Context applicationContext;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext();
    }
}
