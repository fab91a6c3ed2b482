/*
 * Layers follow two phases: prepare builds content for a size, then render paints it.
 */
package com.daltevex.crossplatform.swing.layer;

import java.awt.Graphics2D;

public interface SwingLayer {

	void prepare(int width, int height);

	void render(final Graphics2D g);

}
