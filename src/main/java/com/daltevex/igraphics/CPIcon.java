package com.daltevex.igraphics;

/**
 * An icon of a toolkit; values of this type count as visual data.
 */
public interface CPIcon {
}
