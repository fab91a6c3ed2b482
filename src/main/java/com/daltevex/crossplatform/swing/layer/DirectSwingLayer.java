/*
 * Draws a drawing straight onto the Graphics2D given to render, with no buffer; prepare only
 * records the size. The static draw is shared with BufferedSwingLayer: it applies antialiasing
 * hints, a color and a composite, derives the drawing bounds from the current clip, calls the
 * drawing, and then restores the caller's hints, color and composite.
 */
package com.daltevex.crossplatform.swing.layer;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.swing.SwingIGraphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

public class DirectSwingLayer implements SwingLayer {

	private final IDrawing iDrawing;
	private final CPColor<Color> color;
	private double width;
	private double height;

	public DirectSwingLayer(IDrawing iDrawing) {
		this(iDrawing, null);
	}

	public DirectSwingLayer(IDrawing iDrawing, CPColor<Color> color) {
		this.width = 0;
		this.height = 0;
		this.iDrawing = iDrawing;
		this.color = color;
	}

	static void draw(Graphics2D g2, IDrawing iDrawing, double width, double height, boolean antialiasing, CPCanvas.PaletteProvider paletteProvider, CPColor<Color> color, Composite composite) {

		Composite oldComposite = g2.getComposite();
		RenderingHints hints = g2.getRenderingHints();
		if(antialiasing) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		}

		Color oldColor = g2.getColor();

		// Without a fixed color, the palette's two ends decide the color and the alpha, using only
		// their red channels. Example: start red 51 (0.2), end red 204 (0.8) gives alpha 0.2 / 0.8
		// = 0.25. Reversed, start 0.8 and end 0.2 give (1 - 0.8) / (1 - 0.2) = 0.25.
		if(color == null && paletteProvider != null) {
			CPColor<Color> start = paletteProvider.getPalette().getColor(0.0);
			CPColor<Color> end = paletteProvider.getPalette().getColor(1.0);
			float startRed = start.getRed() / 255f;
			float endRed = end.getRed() / 255f;
			if (endRed > startRed) {
				color = end;
				// A derived alpha composite is applied only when the caller passes no composite of
				// its own.
				if(composite == null) {
					float alpha = 0;
					if(endRed > 0 ) {
						alpha = startRed / endRed;
					}
					assert alpha >= 0 && alpha <= 1 : "alpha value of " + alpha + " out of range";
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
				}
			} else {
				color = end;
				if(composite == null) {
					//noinspection ConstantConditions
					float alpha = 0;
					if(endRed < 1) {
						alpha = (1f - startRed) / (1f - endRed);
					}
					assert alpha >= 0 && alpha <= 1 : "alpha value of " + alpha + " out of range " + (1f - startRed) + "/" + (1f - endRed);
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
				}
			}
		}
		if(color != null) {
			g2.setColor(color.getNativeColor());
		}

		// An explicit composite is set last, so it always overrides any composite derived from the
		// palette.
		if(composite != null) {
			g2.setComposite(composite);
		}

		final com.daltevex.igraphics.Rectangle bounds;
		// When a clip is set, the drawing is asked to cover only the clipped region; without a
		// clip it covers the full layer.
		Rectangle clipBounds = g2.getClipBounds();
		if (clipBounds != null) {
			// clip is set
			bounds = new com.daltevex.igraphics.Rectangle(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
		} else {
			// no clip is set, draw the whole layer
			bounds = new com.daltevex.igraphics.Rectangle(0, 0, (int)width, (int)height);
		}

		iDrawing.draw(new SwingIGraphics(g2), null, width, height, bounds);

		// Restoring the state afterwards stops the hints, color and composite from leaking into
		// later painting on the same graphics.
		g2.setRenderingHints(hints);
		g2.setColor(oldColor);
		g2.setComposite(oldComposite);

	}

	@Override
	public void prepare(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void render(Graphics2D g) {
		if (iDrawing.isActive()) {
			// Direct rendering always turns on antialiasing and passes no palette and no
			// composite.
			draw(g, iDrawing, width, height, true, null, color, null);
		}
	}
}
