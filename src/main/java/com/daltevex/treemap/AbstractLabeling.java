/*
 * Paints text labels onto tree map leaves. paintLeaf skips filtered or searched-out nodes, then
 * splits the configured label fields into top, centre and bottom groups by vertical alignment. It
 * paints those groups downward from below the parent's header. For the centre and bottom groups,
 * paintFields runs once with drawIt false to measure height and again with drawIt true at the
 * computed top. paintFields sizes each label's font either to fit the area (shrink or resize) or
 * by the view's zoom. It uses findEnclosedRectangle to keep each line inside the node's shape.
 * Static helpers derive a shape's vertices, signed area and centroid, and the hook methods return
 * neutral defaults for subclasses.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import jsinterop.annotations.JsType;

/**
 * Abstract superclass for labeling algorithms.
 */
@JsType
public abstract class AbstractLabeling<N, Row, Column, Color, Font> implements Labeling<N, Row, Column, Color, Font> {
	/**
	 * Share of the square-root zoom growth applied to label fonts. For zoom 4, the factor is 1 +
	 * (2 - 1) * 0.15 = 1.15, so a 10pt font becomes 11.5pt.
	 */
	protected static final float SHARE_OF_ZOOM_FACTOR = 0.15f;
	protected static final float COLOR_SIMILARITY_THRESHOLD = 0.5f;

	/**
	 * By default no space is reserved for labels. AbstractNesting.getNested intersects this result
	 * with the nesting result when both are Rectangle2D.
	 */
	public Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape shape, N node) {
		return shape;
	}

	/**
	 * Zero means the default labeling reserves no header space above children.
	 */
	public double getTopSpace(TreeMapModel<N, Row, Column, Color, Font> model) {
		return 0;
	}

	/**
	 * Zero means the default labeling reserves no space at the left of children.
	 */
	public double getLeftSpace(TreeMapModel<N, Row, Column, Color, Font> model) {
		return 0;
	}

	/**
	 * Paints the groups in the order top, centre, bottom. If any group that has fields measures a
	 * height of zero, painting stops there, so later groups are never drawn.
	 */
	public void paintLeaf(TGraphics<Color, Font> g2, Shape shape, Rectangle drawingArea, N node, TreeMapView view) {

		TreeMapModel model = view.getModel();
		if (model.getFilter().isFiltered(node)) {
			return;
		}
		if (model.getSearch().isFiltered(node)) {
			return;
		}

		TreeMapField[] labelTreeMapFields = model.getSettings().getLabelTreeMapFields();

		if (labelTreeMapFields == null || labelTreeMapFields.length <= 0) {
			return;
		}

		// Starts at the drawing area's top. For non-root parents, the top is pushed down by the
		// header spacing that the parent's group-by labeling reports.
		int paintedTop = drawingArea.y;
		{
			Object parent = model.getParent(node);
			if (!model.isRoot(parent)) {
				TreeMapField parentTreeMapField = model.getGroupByField(parent);
				TreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(parentTreeMapField);
				Labeling labeling = fieldSettings.getLabeling();
				int offsetTop = (int) Math.round(labeling.getTopHeaderSpacing(parent, node, view, model));
				paintedTop += offsetTop;
			}
		}

		// top below the parent's header, used when measuring the middle and bottom fields
		final int contentTop = paintedTop;

		// Counts fields not yet placed, so the centre and bottom passes are skipped once earlier
		// groups have taken every field.
		int remainingTreeMapFields = labelTreeMapFields.length;

		{
			final int alignmentTop = SwingConstants.TOP;
			final List<TreeMapField> labelTreeMapFieldsTop = getTreeMapFieldsByVerticalAlignment(model, labelTreeMapFields, alignmentTop);

			// A null list means no field has this alignment; the helper never returns an empty
			// list.
			if (labelTreeMapFieldsTop != null) {
				final int textHeight = paintFields(g2, shape, drawingArea, node, view, model, labelTreeMapFieldsTop, true, paintedTop);
				// Zero height means no label in the group was drawn or measured, so the leaf's
				// labeling ends here.
				if (textHeight <= 0) {
					return;
				} else {
					paintedTop += textHeight;
					remainingTreeMapFields -= labelTreeMapFieldsTop.size();
				}
			}
		}
		
		if (remainingTreeMapFields > 0)
		{
			final int alignmentMiddle = SwingConstants.CENTER;
			final List<TreeMapField> labelTreeMapFieldsMiddle = getTreeMapFieldsByVerticalAlignment(model, labelTreeMapFields, alignmentMiddle);

			if (labelTreeMapFieldsMiddle != null) {
				// Measuring pass: drawIt is false, so only the total height is computed.
				final int textHeight = paintFields(g2, shape, drawingArea, node, view, model, labelTreeMapFieldsMiddle, false, contentTop);
				if (textHeight <= 0) {
					return;
				} else {
					// Centres the block in the area. For y=100, height=80 and text 20, the top is
					// 100 + 30 = 130. It only ever moves down, so centred text never overlaps the
					// top group.
					int correctedPaintingTop = drawingArea.y + (drawingArea.height - textHeight) / 2;
					if (correctedPaintingTop > paintedTop) {
						paintedTop = correctedPaintingTop;
					}

					// Second pass paints at the settled top; its return value matches the
					// measuring pass.
					paintFields(g2, shape, drawingArea, node, view, model, labelTreeMapFieldsMiddle, true, paintedTop);
					
					paintedTop += textHeight;
					remainingTreeMapFields -= labelTreeMapFieldsMiddle.size();
				}
			}
		}

		if (remainingTreeMapFields > 0)
		{
			final int alignmentBottom = SwingConstants.BOTTOM;
			final List<TreeMapField> labelTreeMapFieldsBottom = getTreeMapFieldsByVerticalAlignment(model, labelTreeMapFields, alignmentBottom);

			if (labelTreeMapFieldsBottom != null) {
				final int textHeight = paintFields(g2, shape, drawingArea, node, view, model, labelTreeMapFieldsBottom, false, contentTop);
				if (textHeight <= 0) {
					return;
				} else {
					// Aligns the block's bottom with the area's bottom. For y=100, height=80 and
					// text 20, the top is 160. The block is still kept below the earlier groups.
					int correctedPaintingTop = drawingArea.y + (drawingArea.height - textHeight);
					if (correctedPaintingTop > paintedTop) {
						paintedTop = correctedPaintingTop;
					}

					paintFields(g2, shape, drawingArea, node, view, model, labelTreeMapFieldsBottom, true, paintedTop);

					paintedTop += textHeight;
					remainingTreeMapFields -= labelTreeMapFieldsBottom.size();
				}
			}
		}
	}

	/**
	 * Keeps the order of the input array and returns null rather than an empty list when nothing
	 * matches.
	 */
	protected List<TreeMapField> getTreeMapFieldsByVerticalAlignment(TreeMapModel model, TreeMapField[] treeMapFields, int alignment) {
		List<TreeMapField> result = null;
		for (TreeMapField treeMapField : treeMapFields) {
			TreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(treeMapField);
			if (fieldSettings.getLabelingVerticalAlignment() == alignment) {
				if (result == null) {
					result = new ArrayList<>();
				}
				result.add(treeMapField);
			}
		}
		return result;
	}

	/**
	 * Returns the summed height of the non-floating labels in this group. When drawIt is false,
	 * nothing is painted, so the same call serves for measuring. Invalid fields and fields without
	 * a foreground are skipped.
	 */
	protected int paintFields(TGraphics<Color, Font> g2, Shape shape, Rectangle drawingArea, N node, TreeMapView view, TreeMapModel<N, Row, Column, Color, Font> model, List<TreeMapField> treeMapFields, boolean drawIt, int paintTop) {
		int textHeight = 0;

		for (TreeMapField treeMapField : treeMapFields) {
			if (!treeMapField.isValid()) {
				continue;
			}

			TreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(treeMapField);

			CPColor labelingBackground = fieldSettings.getLabelingEffectColor();
			CPColor labelingForeground = fieldSettings.getLabelingForeground();

			if (labelingForeground == null) {
				continue;
			}

			CPFont fontToSet = fieldSettings.getLabelingFont();
			Boolean shrink = fieldSettings.getLabelingShrinkTextToFitShape();
			Boolean resize = fieldSettings.getLabelingResizeTextToFitShape();

			// Both settings are unboxed here, so a null value throws NullPointerException. When
			// neither is set, the fixed or zoomed font path below is used.
			if (shrink || resize) {
				// sanity checking
				int height = drawingArea.height;
				int width = drawingArea.width;

				// No label goes into an area of 5 pixels or less in either direction. No label is
				// drawn either when resize is set, shrink is not, and the area is lower than the
				// font.
				if (width <= 5 || height <= 5 ||
						(resize && height < fontToSet.getSize2D()) && !shrink) {
					continue;
				}

				// A renderer that returns no label for this field makes the field be skipped.
				EnhancedLabel label = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, treeMapField, node, new Dimension((int) drawingArea.getWidth(),
						(int) drawingArea.getHeight()));
				if (label == null) {
					continue;
				}
				final java.awt.Insets insets = label.getInsets();
				int availableWidth, availableHeight;
				int marginX = 0, marginY = 0;
				if (insets != null) {
					marginX = insets.right + insets.left;
					marginY = insets.top + insets.bottom;
					availableWidth = drawingArea.width - marginX;
					availableHeight = drawingArea.height - marginY;
				} else {
					availableWidth = drawingArea.width;
					availableHeight = drawingArea.height;
				}

				label.setFont(fontToSet);
				CPColor labelingColor = model.getColor(node);
				// Contrast adjustment happens only when no effect colour is set and the node has a
				// colour.
				if (labelingBackground == null && labelingColor != null) {
					labelingForeground = adjustLabelColor(fieldSettings, labelingForeground, labelingColor);
				}
				label.setForeground(labelingForeground);
				label.setBackground(labelingBackground);

				// Measures the label at its current font against the full drawing area; the scale
				// factor below is based on this size.
				PreferredSize preferredSize = g2.sizeLabel(label, drawingArea.width, drawingArea.height);
				boolean fixedSize = true;

				double fontSize;
				final double missingSpaceIsTooBig = 0.90;
				if (fieldSettings.getLabelingRendering() != EnhancedLabel.Rendering.WordWrap) {
					if (fixedSize) {
						Dimension size = preferredSize.getPreferredSize();
						// Scales the font by the tighter of the two ratios, then takes 90%. For a
						// 200x40 area and a 100x40 preferred size at 10pt, the factors are 2 and
						// 1, so 10 * 1 * 0.9 = 9pt.
						final float widthFactor = (float) drawingArea.getWidth() / (float) size.getWidth();
						final float heightFactor = (float) drawingArea.getHeight() / (float) size.getHeight();
						float factor = Math.min(widthFactor, heightFactor);
						fontSize = fontToSet.getSize2D() * factor * missingSpaceIsTooBig;
					} else {
						Dimension size = preferredSize.getPreferredSize();
						final float widthFactor = (float) availableWidth / (float) (size.getWidth() - marginX);
						final float heightFactor = (float) availableHeight / (float) (size.getHeight() - marginY);
						float factor = Math.min(widthFactor, heightFactor);
						fontSize = Math.floor(fontToSet.getSize2D() * factor * 1.0);
					}
				} else {
					// For word-wrapped text, fitting the font to the rectangle is done by the
					// graphics backend.
					fontSize = g2.fitTextInsideRectangle(label, preferredSize, fontToSet, drawingArea, missingSpaceIsTooBig, resize);
				}

				// When shrink is false the size can only grow from the configured one; when resize
				// is false it can only decrease.
				if (!shrink) {
					fontSize = Math.max(fontToSet.getSize2D(), fontSize);
				}
				if (!resize) {
					fontSize = Math.min(fontToSet.getSize2D(), fontSize);
				}

				// Fonts below 5pt are neither drawn nor counted in the group height.
				if (fontSize >= 5) {
					label.setFont(fontToSet.deriveFontSize(fontSize));
					if (fieldSettings.getLabelingRendering() != EnhancedLabel.Rendering.WordWrap) {
					}

					// This size was measured with the font before it was derived, so the height
					// that is added reflects that measurement.
					Dimension size = preferredSize.getPreferredSize();
					if (drawIt) {
						// Each label in the group stacks directly below the ones already counted
						// in this call.
						final int localPaintTop = paintTop + textHeight;
						Rectangle enclosedRectangle = findEnclosedRectangle(shape, localPaintTop, size.height);
						paintLabel(g2, node, treeMapField, label, drawingArea, enclosedRectangle);
					}

					// Floating labels are drawn but add no height, so the next label starts at the
					// same top.
					if (!fieldSettings.getLabelingFloat()) {
						textHeight += size.height;
					}
				}
			} else if (fontToSet.getSize2D() <= drawingArea.height) {
				if (drawingArea.width > 4) {
					final CPFont originalFont = fontToSet;
					CPFont fontToUse;
					float zoomFactor = view.getZoomFactor();
					if (zoomFactor != 1.0) {
						// Damps the zoom: at zoom 0.25, sqrt is 0.5, giving 1 - 0.5 * 0.15 = 0.925
						// times the font size.
						final double zoomedFontSize = originalFont.getSize2D() * (1.0f + ((float) Math.sqrt(zoomFactor) - 1.0f) * SHARE_OF_ZOOM_FACTOR);
						if (zoomedFontSize != originalFont.getSize2D()) {
							fontToUse = originalFont.deriveFontSize(zoomedFontSize);
						} else {
							fontToUse = originalFont;
						}
					} else {
						fontToUse = originalFont;
					}

					if (fontToUse.getSize2D() <= drawingArea.height) {
						EnhancedLabel label = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, treeMapField, node, new Dimension((int) drawingArea.getWidth(),
								(int) drawingArea.getHeight()));
						if (label == null) {
							continue;
						}
						CPColor labelingColor = model.getColor(node);
						if (labelingBackground == null && labelingColor != null) {
							labelingForeground = adjustLabelColor(fieldSettings, labelingForeground, labelingColor);
						}

						label.setFont(fontToUse);
						label.setForeground(labelingForeground);
						label.setBackground(labelingBackground);

						final PreferredSize preferredSize = g2.sizeLabel(label, drawingArea.width, drawingArea.height);
						final double lineHeight = preferredSize.getPreferredHeight();
						final int localPaintTop = paintTop + textHeight;
						// A line that would cross the area's bottom stops this group, so the
						// fields after it in the list are not placed.
						if (localPaintTop + lineHeight <= drawingArea.y + drawingArea.height) {
							if (drawIt) {
								Rectangle enclosedRectangle = findEnclosedRectangle(shape, localPaintTop, (int) lineHeight);
								paintLabel(g2, node, treeMapField, label, drawingArea, enclosedRectangle);
							}
							if (!fieldSettings.getLabelingFloat()) {
								// The compound assignment truncates the fractional line height
								// into the int total.
								textHeight += lineHeight;
							}
						} else {
							break;
						}
					}
				}
			}
		}

		return textHeight;
	}

	protected void paintLabel(TGraphics<Color, Font> g2, N node, TreeMapField<N, Column> treeMapField, EnhancedLabel<Color, Font> label, Rectangle drawingArea, Rectangle enclosedRectangle) {
		// By default the label is drawn into the enclosed rectangle; subclasses can use the other
		// arguments when overriding.
		g2.paintLabel(label, enclosedRectangle.x, enclosedRectangle.y, enclosedRectangle.width, enclosedRectangle.height);
	}

	protected CPColor<Color> adjustLabelColor(TreeMapFieldSettings<Color, Font> fieldSettings, CPColor<Color> labelForeground, CPColor<Color> nodeColor)  {
		// Delegates to the field's contrast enhancement, which picks a foreground against the
		// node's colour.
		labelForeground = fieldSettings.getLabelingContrastEnhancement().adjustLabelColor(labelForeground, nodeColor);

		return labelForeground;
	}

	/**
	 * Finds the rectangle spanning the given line that lies horizontally inside the provided shape.
	 * @param shape shape
	 * @param paintTop top of the line
	 * @param lineHeight height of the line
	 * @return the best-matching rectangle that fits into the shape
	 */
	protected static Rectangle findEnclosedRectangle(Shape shape, int paintTop, int lineHeight) {
		// For rectangles, the full width is used because every row spans the same x range.
		if (shape instanceof Rectangle) {
			Rectangle r = (Rectangle) shape;
			return new Rectangle(r.x, paintTop, r.width, lineHeight);
		} else if (shape instanceof Rectangle2D) {
			Rectangle2D r = (Rectangle2D) shape;
			// The x is rounded up and the width down, so the line stays within whole pixels of the
			// rectangle.
			return new Rectangle((int) Math.ceil(r.getX()), paintTop, (int) Math.floor(r.getWidth()), lineHeight);
		}
		// General shapes are probed with thin 0.001-high strips at the top and bottom edges of the
		// line. Each strip is intersected with the shape, and the overlap of their x ranges gives
		// a span that fits at both edges.
		Rectangle2D r2d = shape.getBounds2D();
		final double t = 0.001;
		Rectangle2D.Double topRectangle = new Rectangle2D.Double(r2d.getX(), paintTop, r2d.getWidth(), t);
		Rectangle2D.Double bottomRectangle = new Rectangle2D.Double(r2d.getX(), paintTop + lineHeight - t, r2d.getWidth(), t);

		Area s = new Area(shape);

		Area topArea = new Area(topRectangle);
		topArea.intersect(s);

		Area bottomArea = new Area(bottomRectangle);
		bottomArea.intersect(s);

		r2d = topArea.getBounds2D();
		Rectangle2D b2d = bottomArea.getBounds2D();
		// Taking the larger left edge and the smaller right edge of the two strips keeps the text
		// inside where the shape narrows, as in a triangle.
		int x1 = (int) Math.ceil(Math.max(r2d.getMinX(), b2d.getMinX()));
		int x2 = (int) Math.floor(Math.min(r2d.getMaxX(), b2d.getMaxX()));
		return new Rectangle(x1, paintTop, x2 - x1, lineHeight);
	}

	public double getTopHeaderSpacing(N parent, N node, TreeMapView view, TreeMapModel model) {
		return 0;
	}

	/**
	 * Returns the signed area of the shape's vertices, or 0 for null. The sign depends on point
	 * order, and curve control points count as vertices.
	 */
	public static double getArea(Shape shape) {
		if (shape != null) {
			Point2D[] points = getPoints(shape);
			return calcSignedArea(points);
		}
		return 0;
	}


	/**
	 * Shoelace formula. For the square (0,0),(2,0),(2,2),(0,2), the terms are 0, 4, 4 and 0,
	 * giving 8 / 2 = 4. The repeated closing point from getPoints adds a zero term.
	 */
	private static double calcSignedArea(Point2D[] points) {
		int i;
		final int n = points.length;
		int k;
		double area = 0;


		for (i = 0; i < n; i++) {
			k = (i + 1) % n;
			area = area + points[i].getX() * points[k].getY()
					- points[i].getY() * points[k].getX();
		}
		area /= 2;
		return (area);
	}


	/* calcCenterOfMass:
	 * Calculate centre-of-mass of a polygon.
	 */
	public static Point2D calcCenterOfMass(Point2D[] p) {
		int i;
		final int n = p.length;
		int k;

		double area = 0;
		double a;													/* Partial area of segment */

		double centreX=0.0;
		double centreY=0.0;

		Point2D mass = new Point2D.Double();								/* Centre-of-Mass */
		double sixa;

		area = calcSignedArea(p);

		for (i = 0; i < n; i++) {
			k = (i + 1) % n;
			a = p[i].getX() * p[k].getY()
					- p[k].getX() * p[i].getY();
			centreX += (p[i].getX() + p[k].getX()) * a;
			centreY += (p[i].getY() + p[k].getY()) * a;
		}

		// A zero-area polygon makes this 1/0 = infinity, so the resulting coordinates become
		// infinite or NaN.
		sixa = 1 / (6.0 * area);
		mass.setLocation(centreX*sixa,centreY*sixa);

		return (mass);
	}

	public static Point2D getCentroid(Shape shape) {
		// The centroid is taken from the path's vertices, with curve control points treated as
		// polygon vertices.
		Point2D[] points = getPoints(shape);
		return calcCenterOfMass(points);
	}

	/**
	 * Returns an array of Point2D for the segments of this shape's path.
	 *
	 * @return The array of Point2D.
	 */
	public static Point2D[] getPoints(Shape shape) {
		ArrayList<Point2D> points = new ArrayList<>(32);
		PathIterator i = shape.getPathIterator(null);
		int startIndex = -1;
		while (!i.isDone()) {
			// A fresh array per segment, because the points below are built from its values.
			double[] coords = new double[6];
			int code = i.currentSegment(coords);
			switch (code) {
				case PathIterator.SEG_MOVETO:
					startIndex = points.size();
					points.add(new Point2D.Double(coords[0], coords[1]));
					break;

				case PathIterator.SEG_LINETO:
					points.add(new Point2D.Double(coords[0], coords[1]));
					break;

				case PathIterator.SEG_QUADTO:
					points.add(new Point2D.Double(coords[0], coords[1]));
					points.add(new Point2D.Double(coords[2], coords[3]));
					break;

				case PathIterator.SEG_CUBICTO:
					points.add(new Point2D.Double(coords[0], coords[1]));
					points.add(new Point2D.Double(coords[2], coords[3]));
					points.add(new Point2D.Double(coords[4], coords[5]));
					break;

				case PathIterator.SEG_CLOSE:
					// A close segment without a preceding move adds nothing.
					if (startIndex >= 0) {
						points.add(points.get(startIndex));
					}
					break;
			}

			i.next();
		}

		Point2D[] array = new Point2D[points.size()];
		points.toArray(array);
		return array;
	}
}
