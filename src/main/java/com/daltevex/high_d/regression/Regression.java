package com.daltevex.high_d.regression;

/**
 * A regression component.
 * 
 */
public interface Regression<Component, Color, Row, Column> {


	/**
	 * Gets the native UI component.
	 * @return a component
	 */
	Component getNativeComponent();

}
