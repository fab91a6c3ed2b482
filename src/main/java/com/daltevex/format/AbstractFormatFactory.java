package com.daltevex.format;

/**
 * Base of the toolkit format factories.
 */
public abstract class AbstractFormatFactory implements FormatFactory {
}
