/*
 * Minimal tree table contract exposing only its native component, typed by C.
 */
package com.daltevex.treetable;

public interface TreeTable<C, N, Row, Column, Color, Font> {

    C getNativeComponent();
}
