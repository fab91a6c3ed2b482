package com.daltevex.high_d.list;

/**
 * List content model backed by an index model.
 *
 */
public class DefaultListContentModel<V> extends AbstractListContentModel<V> {
    /**
     * Every call in this class delegates to this model.
     */
    private final IndexModel<V> indexModel;

    public DefaultListContentModel(IndexModel<V> indexModel) {
        this.indexModel = indexModel;
    }

    /**
     * Returns object of a particular index of the object
     */
    public V getObject(int index) {
        return indexModel.getObject(index);
    }

    /**
     * Returns index of first object that starts with string
     */
    public int getObjectIndexStartWith(String string) {
        // Uses the index model's own search instead of the inherited scan; both return the first
        // case-insensitive prefix match.
        return indexModel.getObjectIndexStartWith(string);
    }

    /**
     * Returns number of objects
     */
    public int getObjectCount() {
        return indexModel.getObjectCount();
    }
}
