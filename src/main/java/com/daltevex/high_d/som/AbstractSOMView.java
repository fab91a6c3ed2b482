/*
 * Empty base for SOM views, adding nothing to SOMView.
 */
package com.daltevex.high_d.som;

public abstract class AbstractSOMView<Component, Color, Row, Column> implements SOMView<Component, Color, Row, Column> {

}
