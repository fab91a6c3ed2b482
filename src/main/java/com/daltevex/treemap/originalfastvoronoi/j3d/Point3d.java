/*
 * Immutable point of three double coordinates, fixed at construction and read through public
 * fields.
 */
package com.daltevex.treemap.originalfastvoronoi.j3d;

public class Point3d
	{
	public final double x, y, z;
	public Point3d(final double x, final double y, final double z)
		{
		this.x = x;
		this.y = y;
		this.z = z;
		}
	}
