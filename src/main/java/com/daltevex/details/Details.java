/*
 * Contract for detail views that expose an underlying native component.
 */
package com.daltevex.details;

public interface Details<C, N, Row, Column, Color, Font> {

	public C getNativeComponent();
}
