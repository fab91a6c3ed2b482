/*
 * One radio button, adding no operations to those of CPComponent.
 */
package com.daltevex.crossplatform;

public interface CPRadioButton<Component> extends CPComponent<Component> {
}
