/*
 * Base type for properties whose value is an array of elements.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.ListProperty;

public abstract class AbstractListProperty<T> extends AbstractProperty<T[]> implements ListProperty<T> {
}
