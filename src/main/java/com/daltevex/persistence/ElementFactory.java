package com.daltevex.persistence;

/**
 * Creates the root elements of one storage format.
 */
public interface ElementFactory {
    Element createElement(String name);
}
