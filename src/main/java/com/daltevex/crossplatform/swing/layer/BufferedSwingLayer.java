/*
 * Draws a drawing into an off-screen ARGB image through DirectSwingLayer.draw, then copies the
 * finished pixels into a second image that render paints, so render shows only complete frames.
 * prepare must run before render paints anything. The constructors decide whether a fixed color
 * and composite, a palette, or neither steer the drawing color.
 */
package com.daltevex.crossplatform.swing.layer;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class BufferedSwingLayer implements SwingLayer {

	private final IDrawing iDrawing;
	private final boolean antialiasing;

	/**
	 * Set only by the palette constructor; draw uses it only when color is null.
	 */
	private CPCanvas.PaletteProvider paletteProvider;

	private CPColor<Color> color;
	private Composite composite;

	private int width;
	private int height;

	private BufferedImage image;
	private BufferedImage screenImage;

	public BufferedSwingLayer(IDrawing iDrawing, boolean antialiasing, CPCanvas.PaletteProvider paletteProvider) {
		this.iDrawing = iDrawing;
		this.antialiasing = antialiasing;
		this.paletteProvider = paletteProvider;
	}

	public BufferedSwingLayer(IDrawing iDrawing, boolean antialiasing) {
		this.iDrawing = iDrawing;
		this.antialiasing = antialiasing;
	}

	public BufferedSwingLayer(IDrawing iDrawing, boolean antialiasing, CPColor<Color> color, Composite composite) {
		this.iDrawing = iDrawing;
		this.antialiasing = antialiasing;
		this.color = color;
		this.composite = composite;
	}

	@Override
	public void prepare(int width, int height) {
		if (iDrawing.isActive() && width > 0 && height > 0) {
			resize(width, height);

			Graphics2D g2 = image.createGraphics();

			// The stored size is passed rather than the arguments, and it matches the image
			// allocated by resize.
			DirectSwingLayer.draw(g2, iDrawing, this.width, this.height, antialiasing, paletteProvider, color, composite);

			g2.dispose();

			// Copying happens after drawing completes, so screenImage never holds a half-drawn
			// frame.
			copySrcIntoDstAt(image, screenImage);
		}
	}

	/**
	 * On a size change both images are reallocated together; otherwise only image is cleared,
	 * because the copy in prepare overwrites screenImage completely.
	 */
	void resize(int width, int height) {
		if (this.width != width || this.height != height) {
			image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			screenImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			this.width = width;
			this.height = height;
		} else {
			clear();
		}
	}

	void clear() {
		if (image != null) {
			// clear to fully transparent
			Graphics2D g2 = image.createGraphics();
			// With the Clear rule every channel is set to zero, whatever the paint color.
			g2.setComposite(AlphaComposite.Clear);
			g2.setColor(new Color(255, 255, 255, 0));
			g2.fillRect(0, 0, image.getWidth(), image.getHeight());
			g2.dispose();
		}
	}

	@Override
	public void render(Graphics2D g) {
		if (iDrawing.isActive()) {
			if (image != null) {
				// The check is on image, but screenImage is painted; resize always assigns both
				// together.
				g.drawImage(screenImage, 0, 0, null);
			}
		}
	}

	private static void copySrcIntoDstAt(BufferedImage src, BufferedImage dst) {
		int[] srcbuf = ((java.awt.image.DataBufferInt) src.getRaster().getDataBuffer()).getData();
		int[] dstbuf = ((java.awt.image.DataBufferInt) dst.getRaster().getDataBuffer()).getData();
		// Both images are TYPE_INT_ARGB of the same size, so the backing arrays have equal length
		// and one copy replaces every pixel.
		System.arraycopy(srcbuf, 0, dstbuf, 0, srcbuf.length);
	}

}
