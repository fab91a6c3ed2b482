package com.daltevex.crossplatform;

/**
 * A header that collapses and expands what it heads.
 */
public interface CPCollapsibleHeader<Component> extends CPComponent<Component> {
}
