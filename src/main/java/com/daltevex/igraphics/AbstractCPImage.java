package com.daltevex.igraphics;

/**
 * Base of the toolkit images.
 */
public abstract class AbstractCPImage<Image> implements CPImage<Image> {
}
