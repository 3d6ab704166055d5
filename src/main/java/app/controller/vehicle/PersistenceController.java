package app.controller.vehicle;

import java.util.List;

/**
 * Local store of entities of one type, looked up by id.
 */
public interface PersistenceController<T> {

    void saveEntity(T entity);

    /**
     * Null when nothing fits the id.
     */
    T getEntity(long id);

    /**
     * Replaces what is stored with the given entities.
     */
    void saveAllEntities(List<T> entities);
}
