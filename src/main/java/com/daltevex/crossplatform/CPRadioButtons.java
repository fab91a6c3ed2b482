package com.daltevex.crossplatform;

/**
 * One radio button per value; at most one is on.
 */
public interface CPRadioButtons<Component, E> extends CPComponent<Component> {
}
