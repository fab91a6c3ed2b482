package com.daltevex.persistence;

import java.util.List;

/**
 * A node of a stored document (an XML element, a JSON object...): named attributes and named
 * children.
 */
public interface Element {

    /**
     * The attribute's value, or null when the element has none.
     */
    String getAttribute(String name);

    void setAttribute(String name, String value);

    /**
     * The children of that name, in document order.
     */
    List<Element> getChildren(String name);

    /**
     * Adds a new child of that name after the existing ones and returns it.
     */
    Element addChild(String name);
}
