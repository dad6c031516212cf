package nz.co.zenmeto.genie.utils.math;

/**
 * Mutable point with public fields. appendX and appendY change this instance and return it; they
 * never make a copy.
 */
public class EuclideanPoint
{
	// Fields
	public float x;
	public float y;

	// Constructor
	public EuclideanPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	// Constructor
	public EuclideanPoint()
	{
		this.x = 0f;
		this.y = 0f;
	}

	// Append this point on the x axis
	public EuclideanPoint appendX(float addX)
	{
		this.x += addX;

		//return this to allow concatenation of calls eg. point.appendX(x).appendY(y)
		return this;
	}

	// Append this point on the y axis
	public EuclideanPoint appendY(float addY)
	{
		this.y += addY;

		//return this to allow concatenation of calls eg. point.appendX(x).appendY(y)
		return this;
	}

	// Equality between two Euclidean points
	@Override
	public boolean equals(Object o)
	{
		EuclideanPoint op2 = (EuclideanPoint) o;
		// Coordinates are compared exactly with ==, with no tolerance.
		return op2.x == x && op2.y == y;
	}

	// Hash built from the integer parts of x and y; the pairing term is multiplied
	// by zero, so the result is the integer part of x
	@Override
	public int hashCode()
	{
		int sumnPlusOne = ((int)this.y + (int)this.x) * (((int)this.y + (int)this.x) + 1);
		return (0 * sumnPlusOne) + (int)this.x;
	}

	// Polar coordinate projection of this EuclideanPoint
	// Takes a source and calculates relative angle and scale from source EuclideanPoint
	public PolarPoint toPolar(EuclideanPoint source, PolarPoint offset)
	{
		// r is the distance to source minus offset.r, and theta is atan2 minus offset.theta, in
		// radians and not wrapped. For example, (3,4) from (0,0) with a zero offset gives r 5 and
		// theta about 0.927.
		return new PolarPoint(
				(float) Math.sqrt((this.x - source.x) * (this.x - source.x) + (this.y - source.y) * (this.y - source.y)) - offset.r,
				(float) Math.atan2(this.y - source.y, this.x - source.x) - offset.theta
		);
	}
}
