/*
 * Renders a drawing by averaging colors per pixel. prepare resizes or zeroes the inherited
 * hit-count and RGB-sum buffers, lets the drawing accumulate into them through the inherited g,
 * then turns each pixel's sum divided by its count into an opaque color in a packed-int
 * BufferedImage. render only blits that image, so it shows nothing until a prepare with positive
 * size has run.
 */
package com.daltevex.crossplatform.swing.layer;

import com.daltevex.crossplatform.AbstractAveragingLayer;
import com.daltevex.crossplatform.swing.layer.filter.AntiAliasingBufferedImageOp;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.timer.VisualizationExecutorService;

import java.awt.Color;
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
 * average per pixel opaque color blending, ignores alpha
 * - draws the visualization into the off-screen buffer (signed integers, 32-bits)
 * - keeps track of the number of times each pixel was over-plotted
 * - keeps track of the accumulative color of each pixel, for averaging at the end
 */
public class AveragingSwingLayer extends AbstractAveragingLayer implements SwingLayer {

	private static final boolean MULTITHREADED = false;
	private static final int nAvailableProcessors = Math.max(Runtime.getRuntime().availableProcessors(), 1);
	private static final VisualizationExecutorService executor = null;

	private final IDrawing iDrawing;
	private final boolean antialiasing;

	private BufferedImage image;

	public AveragingSwingLayer(IDrawing iDrawing, boolean antialiasing) {
		this.iDrawing = iDrawing;
		this.antialiasing = antialiasing;
	}

	@Override
	public void prepare(int width, int height) {
		// With an inactive drawing or a non-positive size, nothing is redrawn and the previous
		// image stays in place.
		if (iDrawing.isActive() && width > 0 && height > 0) {
			// resize either allocates fresh zeroed buffers or clears the existing ones, so every
			// frame accumulates from zero.
			resize(width, height);
			// draw into the accumulation buffers
			iDrawing.draw(g, null, this.width, this.height, new Rectangle(0, 0, this.width, this.height));

			// Writing to this array changes the image directly; the masks set in resize pack each
			// int as 0xAARRGGBB.
			final int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

			for (int i = 0; i < overlay.length; i++) {
				int count = overlay[i];
				if (count > 0) {
					float[] c = rgb[i];
					// Example: a pixel hit twice with red 0.5 and 1.0 has a sum of 1.5 and a count
					// of 2, giving 0.75; the asserts expect each component to stay within 0 to 1.
					float red = c[0] / count;
					float green = c[1] / count;
					float blue = c[2] / count;
					assert red >= 0 && red <= 1 : red + ", " + c[0] + ", " + count;
					assert green >= 0 && green <= 1 : green + ", " + c[1] + ", " + count;
					assert blue >= 0 && blue <= 1 : blue + ", " + c[2] + ", " + count;
					// The float Color constructor sets alpha to 1, so covered pixels are fully
					// opaque.
					pixels[i] = new Color(red, green, blue).getRGB();
				} else {
					// The alpha byte is zero here, so pixels the drawing never touched are
					// transparent.
					pixels[i] = 0xffffff;
				}
			}
			if (antialiasing) {
				// The filter returns a new image that replaces image; later prepare calls write
				// their pixels into that replacement.
				image = createAntiAliasedImage(image);
			}
		}
	}

	/**
	 * New buffers are allocated only when the size changes and both dimensions are positive; any
	 * other call clears the current buffers in place.
	 */
	void resize(int width, int height) {
		if ((this.width != width || this.height != height) && width > 0 && height > 0) {
			WritableRaster ras = Raster.createWritableRaster(new SinglePixelPackedSampleModel(DataBuffer.TYPE_INT, width, height,
					new int[]{0xff0000, 0x00ff00, 0x0000ff, 0xff000000 /*alpha*/}), new Point(0, 0));
			BufferedImage bufferedImage = new BufferedImage(new DirectColorModel(32, 0xff0000, 0x00ff00, 0x0000ff, 0xff000000),
					ras, false, new Hashtable<>());
			int[] overlayBuffer = new int[width * height];
			float[][] rgb = new float[width * height][3]; // R = 0, G = 1, B = 2
			for(int i=0; i<rgb.length; i++) {
				rgb[i] = new float[3];
			}

			this.width = width;
			this.height = height;
			image = bufferedImage;
			overlay = overlayBuffer;
			this.rgb = rgb;

			// The clip bounds are inclusive, so a width of 100 gives cx2 = 99.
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

	/**
	 * The image null check skips clearing before the first allocation, when overlay and rgb are
	 * not yet set.
	 */
	void clear() {
		if (image!=null) {
			Arrays.fill(overlay, 0);
			for (float[] c : rgb) {
				c[0] = 0;
				c[1] = 0;
				c[2] = 0;
			}
		}
	}

}
