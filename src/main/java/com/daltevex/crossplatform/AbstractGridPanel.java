package com.daltevex.crossplatform;

/**
 * Base of the toolkit grid panels.
 */
public abstract class AbstractGridPanel<Component> implements CPGridPanel<Component> {
}
