package nz.co.zenmeto.genie.utils.math;

import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.middleware.Point;

/**
 * Class that contains various math operations not provided by the Math library
 * These methods include mapping a value from one range to another, the distances
 */
public class MathUtils
{
	/**
	 * Holds the same value as FLOAT_PI.
	 */
	public static final float ODD_DELTA_THETA = Double.valueOf(Math.PI).floatValue();
	public static final float FLOAT_PI = (float)Math.PI;
	public static final float FLOAT_2_PI = (float)(2 * Math.PI);

	/**
	 * Returns the distance between two offsets given starting offset angle and ending offset angle
	 * @param from offset we are rotating from
	 * @param to offset that we are rotating to
	 * @return distance to travel clockwise from zero heading to heading parsed in offset angle
	 */
	public static float getDistanceToAngleClockwiseFromOffset(float from, float to)
	{
		// Convert angles between -359 and 359 to 0 to 359
		from = getDegreesAs0To359(from);
		// Both angles are now in [0,360). For example, from 350 to 10 becomes 370 - 350 = 20.
		// Equal angles give 0.
		to = getDegreesAs0To359(to);

		// Add 360 to heading if heading is small than zero offset degree
		// to achieve correct calculation
		to = to < from ? to + 360 : to;

		// clockwise
		return to-from;
	}

	/**
	 * Returns the distance between two offsets given starting offset angle and ending offset angle
	 * @param from offset we are rotating from
	 * @param to offset that we are rotating to
	 * @return distance to travel counter clockwise from zero heading to heading parsed in offset angle
	 */
	public static float getDistanceToAngleCounterClockwiseFromOffset(float from, float to)
	{
		// Convert angles between -359 and 359 to 0 to 359
		from = getDegreesAs0To359(from);
		// For example, from 10 to 350 becomes 370 - 350 = 20.
		to = getDegreesAs0To359(to);

		// Add 360 to heading if heading is small than zero offset degree
		// to achieve correct calculation
		from = from < to ? from + 360 : from;

		// counter clockwise
		return from - to;
	}

	public static double getThetaAs0To359Degrees(float theta)
	{
		return Math.toDegrees(getThetaAs0To2Pi(theta));
	}

	/**
	 * The first two checks handle the wrap at 0/360 degrees. For example, 2 and 358 with threshold
	 * 5 differ by 4, so they match. The wrap checks accept a difference equal to threshold, while
	 * the final check needs it strictly smaller.
	 */
	public static boolean isThetasSameAngle(float theta1, float theta2, float threshold)
	{
		float degs1 = (float)Math.toDegrees(getThetaAs0To2Pi(theta1));
		float degs2 = (float)Math.toDegrees(getThetaAs0To2Pi(theta2));

		if (degs1 <= threshold && degs2 >= 360-threshold)
			return degs1 + 360 - degs2 > threshold ? false : true;

		if (degs2 <= threshold && degs1 >= 360-threshold)
			return degs2 + 360 - degs1 > threshold ? false : true;

		return Math.abs(degs1-degs2) < threshold ? true : false;
	}

	/**
	 * Returns distance from between two points
	 * Finds the shortest distance between point p2 and line segment p -> p1
	 * @param p Point start of line segment
	 * @param p1 Point end of line segment
	 * @param p2 Point to measure the distance from
	 * @return distance between p2 and line segment
	 */
	public static double shortestDistance(Point p, Point p1, Point p2)
	{
		return shortestDistance(p.getX(), p.getY(), p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

	/**
	 * Returns distance from between two points
	 * Finds the shortest distance between point p2 and line segment p -> p1
	 * @param p AxisEntry start of line segment
	 * @param p1 AxisEntry end of line segment
	 * @param p2 Point to measure the distance from
	 * @return distance between p2 and line segment
	 */
	public static double shortestDistance(AxisEntry p, AxisEntry p1, Point p2)
	{
		return shortestDistance(p.getX(), p.getY(), p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

	/**
	 * Returns the distance between two points
	 * Finds the shortest distance between point (px, py) and line segment (p1x, p1y) -> (p2x, p2y)
	 * @param p1x x of the line segment start
	 * @param p1y y of the line segment start
	 * @param p2x x of the line segment end
	 * @param p2y y of the line segment end
	 * @param px x of the point to measure from
	 * @param py y of the point to measure from
	 * @return distance between the point and line segment
	 */
	public static double shortestDistance(float p1x, float p1y, float p2x, float p2y, float px, float py)
	{
		float dx = p2x - p1x;
		float dy = p2y - p1y;
		// u is the projection of the point onto the line, as a fraction of the segment, where 0 is
		// the start and 1 is the end.
		float u = ((px - p1x) * dx + ((py - p1y)) * dy) / (( dx * dx) + (dy * dy));

		// Clamp
		if (u > 1)
			u = 1;
		else if (u < 0 || Float.isNaN(u))
			u = 0;

		// After clamping, the nearest point lies on the segment rather than the infinite line. For
		// example, segment (0,0)-(10,0) and point (15,3) give u 1.5, clamped to 1, so the distance
		// is sqrt(25+9) ≈ 5.83.
		float finalx = (p1x + (u * dx)) - px;
		float finaly = (p1y + (u * dy)) - py;

		return Math.sqrt((finalx * finalx) + (finaly * finaly));
	}

	/**
	 * Convets a range from negative 360 degres to positive 360 degrees into a
	 * range of zero to positive 360 degrees
	 * @param offset angle in degrees
	 * @return angle between 0 and 360 degrees
	 */
	public static float getDegreesAs0To359(float offset)
	{
		while(offset <= -360.0f) offset += 360.0f;
		while(offset >= 360.0f) offset -= 360.0f;
		// The result is in [0,360). For example, -450 gives -90, which becomes 270.
		return offset < 0.f ? offset + 360.f : offset;
	}

	/**
	 * Converts from theta at range of -2pi to 2pi to range 0 to 2pi
	 * @param theta angle in radians
	 * @return returns theta between ranges 0 to 2pi
	 */
	public static float getThetaAs0To2Pi(float theta)
	{
		// Ensure that our theta is between ranges of 2Pi and -2Pi
		double value = theta;
		while(value <= -2 * Math.PI) value += 2 * Math.PI;
		while(value >= 2 * Math.PI) value -= 2 * Math.PI;

		// Ensure our theta is now in range of 0 and 2 PI
		return (float) (value < 0.0 ? value + 2 * Math.PI : value);
	}

	public static float rangeMapping(float rawValue, float rawMin, float rawMax, float rangeMin, float rangeMax)
	{
		// Both differences are taken min minus max, so their signs cancel. For example, 5 mapped
		// from [0,10] to [100,200] gives 5 * (-100 / -10) + 100 = 150.
		float rawRange = rawMin - rawMax;
		float range = rangeMin - rangeMax;
		return ((rawValue - rawMin) * (range / rawRange)) + rangeMin;
	}
}
