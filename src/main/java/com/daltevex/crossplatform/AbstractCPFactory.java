package com.daltevex.crossplatform;

/**
 * Base of the toolkit factories.
 */
public abstract class AbstractCPFactory<Component, Font, Rectangle, Color> implements CPFactory<Component, Font, Rectangle, Color> {
}
