package app.features;

/**
 * Provided by ApplicationModule as a singleton; no screen uses it, so it has no members yet.
 */
public class ConnectionCheckFeature {
}
