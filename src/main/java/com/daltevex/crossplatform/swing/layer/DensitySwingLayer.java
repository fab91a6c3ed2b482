package com.daltevex.crossplatform.swing.layer;

import com.daltevex.crossplatform.AbstractDensityLayer;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.layer.filter.AntiAliasingBufferedImageOp;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.pressure.Pressure;
import com.daltevex.timer.VisualizationExecutorService;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * per pixel density coloring
 * - draws the visualization into the off-screen buffer (signed integers, 32-bits)
 * - keeps track of the number of times each pixel was over-plotted
 * - maps the transformed count of each pixel to a palette color
 */
public class DensitySwingLayer extends AbstractDensityLayer implements SwingLayer {

	private static final boolean MULTITHREADED = false;
	private static final VisualizationExecutorService executor = null;

	private final IDrawing iDrawing;
	private final boolean antialiasing;

	private BufferedImage image;
	private final Pressure pressure;
	private final CPCanvas.PaletteProvider paletteProvider;

	/**
	 * Buffers are allocated here when both dimensions are positive. This happens before pressure
	 * and paletteProvider are assigned, so resize must not use them.
	 */
	public DensitySwingLayer(IDrawing iDrawing, int width, int height, boolean antialiasing, Pressure pressure, CPCanvas.PaletteProvider paletteProvider) {
		this.iDrawing = iDrawing;
		this.antialiasing = antialiasing;
		resize(width, height);
		this.pressure = pressure;
		this.paletteProvider = paletteProvider;
	}

	@Override
	public void prepare(int width, int height) {
		// Resize runs before the active check, so an inactive layer still gets its counts zeroed.
		resize(width, height);

		if (iDrawing.isActive() && width > 0 && height > 0) {
			// draw into the overlay buffer
			iDrawing.draw(g, null, this.width, this.height, new Rectangle(0, 0, this.width, this.height));

			// get stats
			final int maxCount = computeMax();
			// The color scale is built from the transformed counts of 1 and of the busiest pixel.
			double min = pressure.transform(1);
			double max = pressure.transform(maxCount);

			final int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

			final double range = (max-min);

			for (int i = 0; i < overlay.length; i++) {
				int v = overlay[i];
				if (v > 0) {
					double value = pressure.transform(v);
					int colorIndex = (int) (value * (paletteProvider.getPalette().getColorCount()-1) / range);
					pixels[i] = paletteProvider.getPalette().getColorAt(colorIndex).getRGB();
				}
				else {
					// Unhit pixels get 0xffffff, whose alpha bits are zero under the 0xff000000
					// mask, so they are transparent.
					pixels[i] = 0xffffff;
				}
			}

		}
		// This runs even when nothing was drawn. createAntiAliasedImage returns null for a null
		// image.
		if (antialiasing) {
			image = createAntiAliasedImage(image);
		}
	}

	void resize(int width, int height) {
		if ((this.width != width || this.height != height) && width > 0 && height > 0) {
			WritableRaster ras = Raster.createWritableRaster(new SinglePixelPackedSampleModel(DataBuffer.TYPE_INT, width, height,
					new int[]{0xff0000, 0x00ff00, 0x0000ff, 0xff000000 /*alpha*/}), new Point(0, 0));
			BufferedImage bufferedImage = new BufferedImage(new DirectColorModel(32, 0xff0000, 0x00ff00, 0x0000ff, 0xff000000),
					ras, false, new Hashtable<>());
			int[] overlayBuffer = new int[width * height];

			this.width = width;
			this.height = height;
			image = bufferedImage;
			overlay = overlayBuffer;

			this.cx1 = 0;
			this.cy1 = 0;
			this.cx2 = width - 1;
			this.cy2 = height - 1;
		} else {
			clear();
		}
	}

	/**
	 * Copies the content of the buffered image to the screen
	 */
	@Override
	public void render(Graphics2D g) {
		if (iDrawing.isActive()) {
			if(image != null) {
				g.drawImage(image, 0, 0, null);
			}
		}
	}

	private BufferedImage createAntiAliasedImage(BufferedImage img) {
		return img != null  ? new AntiAliasingBufferedImageOp().filter(img, null) : null;
	}

	void clear() {
		if (image!=null) {
			Arrays.fill(overlay, 0);
		}
	}

	/**
	 * Largest hit count in overlay, or 0 when nothing was drawn.
	 */
	int computeMax() {
		int max = 0;
		for (int v : overlay) {
			if (v>max) {
				max = v;
			}
		}
		return max;
	}

}
