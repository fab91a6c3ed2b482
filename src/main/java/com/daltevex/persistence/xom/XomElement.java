/*
 * Adapts a XOM element to the element model; each wrapper is a view on the same node, so changes
 * made through it edit the XOM tree directly.
 */
package com.daltevex.persistence.xom;

import com.daltevex.persistence.Element;

import java.util.ArrayList;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Elements;

/**
 * An element of an XML document read or written with XOM.
 */
public class XomElement implements Element {
    private final nu.xom.Element element;

    public XomElement(nu.xom.Element element) {
        this.element = element;
    }

    @Override
    public String getAttribute(String name) {
        // XOM returns null when the attribute is absent, as the interface requires.
        return element.getAttributeValue(name);
    }

    @Override
    public void setAttribute(String name, String value) {
        // XOM replaces an existing attribute of the same name rather than adding a second one.
        element.addAttribute(new Attribute(name, value));
    }

    @Override
    public List<Element> getChildren(String name) {
        // XOM matches by local name in no namespace.
        final Elements children = element.getChildElements(name);
        final List<Element> list = new ArrayList<>(children.size());
        for (int i = 0; i < children.size(); i++) {
            list.add(new XomElement(children.get(i)));
        }
        return list;
    }

    @Override
    public Element addChild(String name) {
        final nu.xom.Element child = new nu.xom.Element(name);
        element.appendChild(child);
        return new XomElement(child);
    }
}
