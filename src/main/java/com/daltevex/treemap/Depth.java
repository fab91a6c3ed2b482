/*
 * Decides whether tree levels at a given depth are displayed.
 */
package com.daltevex.treemap;

import jsinterop.annotations.JsType;

@JsType
public interface Depth {
    boolean display(int depth);
}
