/*
 * Computes the shape left for a group's children. When the group's algorithm contains children,
 * the nesting's subtract trims the group shape by the nesting amount. The labeling's subtract also
 * reserves label space, and when both results are Rectangle2D they are intersected. Otherwise the
 * group shape is returned unchanged.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Abstract superclass for nesting algorithms.
 */
public abstract class AbstractNesting<N, Row, Column, Color, Font> implements Nesting<N, Row, Column, Color, Font> {
	public abstract Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape shape, N group, double groupNestingAmount);

	public Shape getNested(TreeMapModel<N, Row, Column, Color, Font> model, N parent, N group, Shape groupShape) {
		// The parent itself keeps its own shape; trimming applies only to nested groups.
		if (group == parent) {
			return groupShape;
		}
		TreeMapFieldSettings<Color, Font> fieldSettings = model.getSettings().getFieldSettings(model.getGroupByField(group));

		Shape result;
		if (fieldSettings.getAlgorithm().isChildContained()) {
			result = subtract(model, groupShape, group, fieldSettings.getNestingAmount());
		} else {
			result = groupShape;
		}

		if (fieldSettings.getAlgorithm().isChildContained()) {
			Shape res = fieldSettings.getLabeling().subtract(model, groupShape, group);
			// Intersects the two trimmed rectangles. For out (0,0,100,100) and in (0,20,100,80),
			// the result is (0,20,100,80), so both the nesting margin and the label space are
			// honoured.
			if (res != result && res instanceof Rectangle2D && (result instanceof Rectangle2D)) {
				Rectangle2D out = (Rectangle2D) result;
				Rectangle2D in = (Rectangle2D) res;

				double x1 = Math.max(out.getMinX(), in.getMinX());
				double y1 = Math.max(out.getMinY(), in.getMinY());
				double x2 = Math.min(out.getMaxX(), in.getMaxX());
				double y2 = Math.min(out.getMaxY(), in.getMaxY());

				return new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
			} else {
				return result;
			}
		}

		return result;
	}
}
