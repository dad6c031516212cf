package nz.co.zenmeto.genie.utils.math;

/**
 * Mutable polar point with theta in radians. appendRadius and appendTheta change this instance and
 * return it.
 */
public class PolarPoint
{
	// Fields
	public float r;
	public float theta;

	// Constructor
	public PolarPoint(float r, float theta)
	{
		this.r = r;
		this.theta = theta;
	}

	// Constructor
	public PolarPoint()
	{
		this.r = 0f;
		this.theta = 0f;
	}

	public static float getRadsBetween(PolarPoint p1, PolarPoint p2)
	{
		// The difference is not wrapped, so thetas 0.1 and 6.2 give 6.1 rather than the short way
		// round of about 0.18.
		return Math.abs(p1.theta - p2.theta);
	}

	// Append the radius of this polar point
	public PolarPoint appendRadius(float addR)
	{
		this.r += addR;

		//return this to allow concatenation of calls eg. point.appendRadius(x).appendTheta(y)
		return this;
	}

	// Append the theta of this polar point
	public PolarPoint appendTheta(float addTheta)
	{
		this.theta += addTheta;

		//return this to allow concatenation of calls eg. point.appendRadius(x).appendTheta(y)
		return this;
	}

	// Equality between two Polar points
	@Override
	public boolean equals(Object o)
	{
		PolarPoint op2 = (PolarPoint) o;
		return op2.theta == theta && op2.r == r;
	}

	// Hash built from the integer parts of theta and r; the pairing term is multiplied
	// by zero, so the result is the integer part of r
	@Override
	public int hashCode()
	{
		int sumnPlusOne = ((int)this.theta + (int)this.r) * (((int)this.theta + (int)this.r) + 1);
		return (0 * sumnPlusOne) + (int)this.r;
	}

	// Euclidean coordinate projection of this PolarPoint
	public EuclideanPoint toEuclidian(EuclideanPoint offset)
	{
		// For example, r 2, theta π/2 and offset (1,1) give roughly (1,3).
		return new EuclideanPoint(
				r * (float) Math.cos(theta) + offset.x,
				r * (float) Math.sin(theta) + offset.y);
	}

	// Converts this PolarPoint's radian theta into degrees
	public float toDegrees()
	{
		return (float) Math.toDegrees(theta);
	}
}
