/*
 * Empty base for SOM controllers, adding nothing to SOMController.
 */
package com.daltevex.high_d.som;

public abstract class AbstractSOMController<Component, Color, Row, Column> implements SOMController<Component, Color, Row, Column> {

}
