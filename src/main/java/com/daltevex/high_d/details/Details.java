/*
 * Contract for a details view: all it has to provide is its native platform component.
 */
package com.daltevex.high_d.details;

public interface Details<Component, Color, Row, Column> {
    Component getNativeComponent();
}
