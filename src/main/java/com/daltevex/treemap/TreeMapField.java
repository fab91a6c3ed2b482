package com.daltevex.treemap;

import jsinterop.annotations.JsIgnore;
import jsinterop.annotations.JsType;

/**
 * A TreeMapField defines a name, an unique index and a method to access
 * <code>Object</code> values in a <code>TreeMapModel</code>.
 * For performance reasons implementations of this interface should override
 * the {@link #getIndex()} method with a fast indexing schema.
 */
@JsType
public interface TreeMapField<N, Column> {
    /**
     * Returns the type of the attributes.
     *
     * @return the type of the attributes
     */
    @JsIgnore
    Class getType();

    /**
     * Returns the name of the TreeMapField.
     *
     * @return the name of the TreeMapField
     */
    String getName();

    /**
     * The value of <code>Object</code> type retrieved from the
     * <code>TreeMapModel</code> at a specific node.
     * This method should return <code>null</code> if the TreeMapField
     * <code>isValid</code> returns <code>false</code>.
     *
     * @param node the TreeMapNode of interest
     * @return the value <code>Object</code>
     */
    Object getValue(N node);

    /**
     * Checks if the TreeMapField is valid: <code>name != null && getIndex() > -1</code>.
     *
     * @return <code>true</code> if the TreeMapField is valid, <code>false</code> otherwise.
     */
    boolean isValid();

    /**
     * Checks if every value is unique, that is has a different value. This is usually the
     * case for rows and columns but not in general for other types of attributes.
     *
     * @return <code>true</code> if every value is unique, <code>false</code> otherwise.
     */
    boolean isEveryValueUnique();

    /**
     * Retrieve the index of this <code>TreeMapField</code> of specific type.
     * TreeMapFields can have multiple types and indexes of different types would also overlap.
     * This method should return <code>-1</code> if the TreeMapField
     * <code>isValid</code> returns <code>false</code>.
     *
     * @return the index
     * @see TreeMapModel
     */
    Column getIndex();
}
