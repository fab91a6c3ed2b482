/*
 * Gives access to the native platform component behind the tree map.
 */
package com.daltevex.treemap;

public interface TreeMapFacade<Component, Color, N, Row, Column, Value> {

    Component getNativeComponent();
}
