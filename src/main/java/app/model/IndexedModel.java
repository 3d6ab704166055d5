package app.model;

/**
 * A model kept in an IndexedModelContainer: the index identifies it, and a newer copy with the
 * same index updates the stored one in place.
 */
public interface IndexedModel {

    int getIndex();

    void copyValuesFrom(IndexedModel newModel);
}
