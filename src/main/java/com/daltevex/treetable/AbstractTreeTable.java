/*
 * Empty abstract base for TreeTable; subclasses must still implement getNativeComponent.
 */
package com.daltevex.treetable;

public abstract class AbstractTreeTable<C, N, Row, Column, Color, Font> implements TreeTable<C, N, Row, Column, Color, Font> {

}
