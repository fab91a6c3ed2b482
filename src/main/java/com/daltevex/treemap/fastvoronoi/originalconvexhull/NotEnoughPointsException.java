/*
 * Unchecked exception with an optional message, so callers need not declare or catch it.
 */
package com.daltevex.treemap.fastvoronoi.originalconvexhull;

public class NotEnoughPointsException extends RuntimeException {
	public NotEnoughPointsException(final String message) {
		super(message);
	}

	public NotEnoughPointsException() {
	}
}
