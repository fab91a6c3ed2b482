package com.daltevex.visual;

/**
 * The rows a visual shows, by position.
 */
public interface VisualObjects<Row> {

    int getObjectCount();

    Row getObject(int index);
}
