package com.daltevex.treeplot;

import java.util.Vector;

/**
 * Point that is also a 2D vector, and a node in an x-ordered binary tree whose prev/next links
 * thread the same points as a list sorted by x.
 */
public final class Spoint {
	public final double x, y;

	public Spoint next, prev;

	private Spoint left, right, parent;
	
	public Spoint chnext, chprev;
	
	private Spoint closest;
	private Vector neighbors;
	private long neighborColor;
	
	private Vector sphereLinks;
	private long sphereLinkColor;

	public Spoint(double inx,double iny) {
		x = inx;
		y = iny;
		chnext = null;
		chprev = null;
		parent = null;
		right = null;
		left = null;
		prev = null;
		next = null;
		neighbors = null;
		sphereLinks = null;
		neighborColor = 0;
		sphereLinkColor = 0;
		closest = null;
	}
	
	/**
	 * Equal x goes right, so duplicates keep insertion order in the list. The new point's links
	 * are overwritten, so it must not already be in a tree. Always returns true.
	 */
	public boolean Insert(Spoint who) {
		if(who.x < this.x) {
			if(this.left == null) {
				this.left = who;
				who.parent = this;
				who.prev = this.prev;
				// Splice the new left child just before this point, so the list stays in x order.
				who.next = this;
				this.prev = who;
				if(who.prev != null) {
					who.prev.next = who;
				}
			} else {
				this.left.Insert(who);
			}
			
		} else {
			if(this.right == null) {
				this.right = who;
				who.parent = this;
				who.prev = this;
				who.next = this.next;
				this.next = who;
				if(who.next != null) {
					who.next.prev = who;
				}
			} else {
				this.right.Insert(who);
			}
		}
		return true;
	}
	
	/**
	 * Returns the point that Insert would attach who under, without changing any links.
	 */
	public Spoint VirtualInsert(Spoint who) {
		Spoint p = this, parent = null;
		while(p != null) {
			parent = p;
			if(who.x < p.x) {
				p = p.left;
			} else {
				p = p.right;
			}
		}
		return parent;
	}
	
	/**
	 * Unlinks this point from the tree and the list and returns the point now in its place (null
	 * for a leaf).
	 */
	public Spoint Delete() {
		Spoint result;
		if(left == null && right == null) {
			if(parent != null) {
				if(parent.left == this) {
					parent.left = null;
				} else {
					parent.right = null;
				}
			}
			result = null;
		} else if (left == null || right == null) {
			result = (right != null) ? right : left;
			if(parent != null) {
				if(parent.left == this) {
					parent.left = result;
				} else {
					parent.right = result;
				}
			}
			result.parent = parent;
		} else {		// both left and right are non-null. Hard case.
			// With two children, a list neighbour takes this point's place; x compared with y
			// picks which side.
			result = (this.x <= this.y) ? prev : next;
			if(parent != null) {
				if(parent.left == this) {
					parent.left = result;
				} else {
					parent.right = result;
				}
			}
			// Detach the replacement from its old parent before it adopts this point's children.
			Spoint child = (result.left != null) ? result.left : result.right;
			if(result.parent.left == result) {
				result.parent.left = child;
			} else {
				result.parent.right = child;
			}
			if(child != null) {
				child.parent = result.parent;
			}
			if(left != null) {
				left.parent = result;
			}
			if(right != null) {
				right.parent = result;
			}
			result.parent = this.parent;
			result.left = left;
			result.right = right;
		}
		if(prev != null) {
			prev.next = next;
		}
		if(next != null) {
			next.prev = prev;
		}
		// Clears every link so the removed point holds no references into the structure.
		right = left = parent = prev = next = null;
		return result;
	}
	
	public void AddClosest(Spoint who, long col) {
		// A new col value starts a fresh list, so lists from an earlier pass are dropped lazily
		// rather than cleared.
		if(neighbors == null || neighborColor != col) {
			neighbors = new Vector(6);
			neighborColor = col;
		}
		neighbors.addElement(who);
	}

	// Adds a point that has this point as its closest point
	void addNeighbor(Spoint who) {
		if(neighbors == null) {
			neighbors = new Vector(6);
		}
		neighbors.addElement(who);
	}

	//
	//	Recomputes the closest point and registers this point as its neighbor
	//
	void updateClosest() {
		if(closest != null) {
			closest.neighbors.removeElement(this);
		}
		closest = findClosest();
		if(closest != null) {
			closest.addNeighbor(this);
		}
	}
	
	/**
	 * Each updateClosest removes that neighbour from this list. The loop ends only if findClosest
	 * no longer returns this point, so this point must already be out of the prev/next list.
	 */
	public void NNDelete() {
		// Remove us from our closest neighbor
		if(closest != null) {
			closest.neighbors.removeElement(this);
		}
		if(neighbors != null) {
			// Update the closest point for all our neighbors
			while(neighbors.size() > 0) {
				((Spoint)neighbors.firstElement()).updateClosest();
			}
		}
		closest = null;
		neighbors = null;
		neighborColor = 0;
	}

	public void AddSpheresLink(Spoint who, long col) {
		// Same col scheme as AddClosest; the Vector starts at 10 and grows by 10.
		if(sphereLinks == null || sphereLinkColor != col) {
			sphereLinks = new Vector(10,10);
			sphereLinkColor = col;
		}
		sphereLinks.addElement(who);
	}

	public void AddSpheresLink(Spoint who) {
		if(sphereLinks == null) {
			sphereLinks = new Vector(10,10);
		}
		sphereLinks.addElement(who);
	}

	//
	//	This function finds the closest point to us.
	//	This returns null only if it is the only point in the set.
	//
	Spoint findClosest() {
		// Scans outward in x order on both sides. This returns null only when the point has no
		// list neighbours.
		Spoint l = prev != null ? prev : next;
		
		if(l == null) {
			return null;
		} else {
			Spoint left = this.prev;
			Spoint right = this.next;
			double bestDist = this.squaredDistance(l);
			while(left != null || right != null) {
				if(left != null) {
					double d = this.squaredDistance(left);
					if(d < bestDist) {
						bestDist = d;
						l = left;
					}
					// Stop a side once the x gap alone squared reaches the best squared distance.
					// E.g. best 4, gap 3 gives 9 >= 4, and no further point that way can be
					// closer.
					if( (this.x - left.x) * (this.x - left.x) < bestDist ) {
						left = left.prev;
					} else {
						left = null;
					}
				}
				if(right != null) {
					double d = this.squaredDistance(right);
					if(d < bestDist) {
						bestDist = d;
						l = right;
					}
					if( (this.x - right.x) * (this.x - right.x) < bestDist ) {
						right = right.next;
					} else {
						right = null;
					}
				}
			}
			return l;
		}
	}

	// Return the squared distance (so we don't have to call Math.sqrt())
	double squaredDistance(Spoint p) {
		return (p.x-x)*(p.x-x) + (p.y-y)*(p.y-y);
	}

	// Return the distance
	public double distance(Spoint p) {
		return Math.sqrt(squaredDistance(p));
	}
	
	// Add the point p
	public Spoint add(Spoint p) {
	    return new Spoint(this.x + p.x, this.y + p.y);
	}
	
	// Subtract the point p
	public Spoint subtract(Spoint p) {
	    return new Spoint(this.x - p.x, this.y - p.y);
	}
	
	// Print the point
	public String toString() {
		return x+","+y;
	}
	
	double magnitude() {
		return Math.sqrt(x*x + y*y);
	}
	
	// Scale the point by 'what'
	public Spoint scale(double what) {
	    return new Spoint(what*x,what*y);
	}
	
	// Return the vector normal to this one if the viewer is standing
	// at the base if the vector pointing right
	public Spoint NormalRight() {
		// Rotates by +90 degrees: (1,0) becomes (0,1).
		return new Spoint(-y,x);
	}
	
	// Return the vector normal to this one if the viewer is standing
	// at the base if the vector pointing left
	public Spoint normalLeft() {
		return new Spoint(y,-x);
	}
	
	// Return a normalized version of this vector
	public Spoint Normalize() {
		// A zero vector gives 1/0 = Infinity, so both components become NaN.
		return this.scale(1/magnitude());
	}

	// Return the point halfway between this point and p
	public Spoint Average(Spoint p) {
		return new Spoint( (x+p.x)/2, (y+p.y)/2 );
	}

	public Spoint Negate() {
		return new Spoint(-x, -y);
	}

	
	//
	//	This routine finds the intersection of two infinite lines.
	//		base1, base2 are points on the lines
	//		dir1,dir2 are their directions
	//	Result is null iif they are parallel
	//
	public static Spoint infiniteLineIntersection(Spoint base1, Spoint dir1, Spoint base2, Spoint dir2) {
		// gotta guard against infinite slope.
		// The computation becomes simpler in this case anyway
		
		if(dir1.x == 0 && dir2.y == 0) {
			// dir1 vertical and dir2 horizontal: the crossing is at (base1.x, base2.y).
			return new Spoint( base1.x, base2.y);
		} else if(dir1.y == 0 && dir2.x == 0) {
			return new Spoint( base2.x, base1.y);
		}
		
		// A vertical direction gets slope 0 here as a placeholder; the dir.x == 0 checks below
		// replace its result.
		double slope1 = (dir1.x != 0) ? (dir1.y / dir1.x) : 0;
		double slope2 = (dir2.x != 0) ? (dir2.y / dir2.x) : 0;
	
		// Equal slopes mean parallel lines; two vertical lines also land here because both
		// placeholders are 0.
		if(slope1 == slope2) {
			return null;
		}
	
		double intercept1 = base1.y - slope1 * base1.x;
		double intercept2 = base2.y - slope2 * base2.x;
	
		double xh = (intercept2 - intercept1) / (slope1 - slope2);
		double yh = slope1 * xh + intercept1;
	
		if(dir1.x == 0) {
			return new Spoint( base1.x, base1.x * slope2 + intercept2 );
		}
		if(dir2.x == 0) {
			return new Spoint( base2.x, base2.x * slope1 + intercept1 );
		}
	
		return new Spoint( xh , yh );
	}
	
	///////////////////////////////////////////////////////////////////
	//
	//	Convert [angle,radius] to a vector
	//
	public static Spoint Polar2Vect(double r, double ang) {
		// Angle is in degrees; only one 360 is added, so inputs below -360 stay negative.
		if(ang<0) ang = ang+360;
		double rad = toRadians(ang);
		double x = java.lang.Math.abs(r*java.lang.Math.cos(rad));
		double y = java.lang.Math.abs(r*java.lang.Math.sin(rad));
		// Signs are set by quadrant on absolute values. E.g. r=2, ang=-90 becomes 270, giving
		// about (-0, -2).
		if(ang >= 90 && ang <= 270) {
			x = -x;
		}
		if(ang >= 180) {
			y = -y;
		}
		return new Spoint(x, y);
	}

	//
	//	Convert a vector to an angle
	//
	private static double polarAngle(Spoint v) {
		double ang;
		if(v.x == 0) {
			if(v.y > 0) {
				ang = 90;
			} else if(v.y < 0) {
				ang = 270;
			} else {
				ang = 0;
			}
		} else {
			// atan covers -90..90; the two adjustments map the result into [0,360). E.g. (-1,-1):
			// 45 + 180 = 225.
			ang = toDegrees(Math.atan(v.y/v.x));
			if(v.x < 0) ang += 180;
			if(ang < 0) ang += 360;
		}
		return ang;
	}
	
	//
	//	Find the angle between three points
	//
	public static double angleBetweenPoints(Spoint a, Spoint b, Spoint c) {
		Spoint v1 = a.subtract(b);
		Spoint v2 = c.subtract(b);
		double ang = polarAngle(v1) - polarAngle(v2);
		if(ang < 0) ang += 360;
		// Folds to the smaller angle in [0,180]. E.g. 350 becomes 10.
		if(ang > 180) ang = 360-ang;
		return ang;
	}


	private static double toRadians(double degrees) {
		return degrees * Math.PI / 180;
	}

	private static double toDegrees(double radians) {
		return radians * 180 / Math.PI;
	}
}
