package app.global;

import java.util.Locale;

import timber.log.Timber;

/**
 * Records the locale the process starts with; texts and the Accept-Language header of requests
 * follow the device locale.
 */
public class LocalisationProvider {

    private final Locale startLocale;

    public LocalisationProvider() {
        startLocale = Locale.getDefault();
        Timber.d("Localisation: %s", startLocale.toLanguageTag());
    }
}
