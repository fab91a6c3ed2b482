/*
 * Makes a new parentless XOM element and wraps it, ready to serve as a document root.
 */
package com.daltevex.persistence.xom;

import com.daltevex.persistence.Element;
import com.daltevex.persistence.ElementFactory;

/**
 * Creates XML elements.
 */
public class XomElementFactory implements ElementFactory {
    @Override
    public XomElement createElement(String name) {
        return new XomElement(new nu.xom.Element(name));
    }
}
