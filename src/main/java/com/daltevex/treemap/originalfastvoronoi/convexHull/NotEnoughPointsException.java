/*
 * Unchecked exception with an optional message; extending RuntimeException means methods need not
 * declare it.
 */
package com.daltevex.treemap.originalfastvoronoi.convexHull;

public class NotEnoughPointsException extends RuntimeException
	{
	public NotEnoughPointsException(final String message)
		{
		super(message);
		}

	public NotEnoughPointsException()
		{
		}
	}
