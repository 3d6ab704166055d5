package app.global;

import app.model.IndexedModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores models by their index. Saving a model whose index is already stored updates the stored
 * instance in place, so references held elsewhere see the new values. Iteration keeps the order
 * in which indexes were first saved.
 */
public class IndexedModelContainer<T extends IndexedModel> {

    private final Map<Integer, T> entries = new LinkedHashMap<>();

    public synchronized void saveEntry(T entry) {
        T stored = entries.get(entry.getIndex());
        if (stored != null && stored != entry) {
            stored.copyValuesFrom(entry);
        } else {
            entries.put(entry.getIndex(), entry);
        }
    }

    public synchronized void saveEntryList(List<T> entryList) {
        for (T entry : entryList) {
            saveEntry(entry);
        }
    }

    /**
     * Null when nothing is stored under the index.
     */
    public synchronized T getForIndex(Integer index) {
        return entries.get(index);
    }

    /**
     * A copy, so callers may change it.
     */
    public synchronized List<T> modelList() {
        return new ArrayList<>(entries.values());
    }

    public synchronized void clearEntries() {
        entries.clear();
    }
}
