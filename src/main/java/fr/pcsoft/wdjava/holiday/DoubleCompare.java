/*
 * Compares numbers for equality within a fixed absolute tolerance of 0.000001; the int and long
 * overloads widen to double before subtracting.
 */
package fr.pcsoft.wdjava.holiday;

public class DoubleCompare {

	private static double EPSILON = 0.000001d;
	
	public static boolean isEqual(final double a, final double b)
	{
		// NaN on either side makes this false.
		return Math.abs( a-b ) < EPSILON;
	}

	public static boolean isEqual(final double a, final int b)
	{
		return Math.abs( a-b ) < EPSILON;
	}

	public static boolean isEqual(final double a, final long b)
	{
		return Math.abs( a-b ) < EPSILON;
	}

	public static boolean isEqual(final int a, final double b)
	{
		return Math.abs( a-b ) < EPSILON;
	}

	public static boolean isEqual(final long a, final double b)
	{
		return Math.abs( a-b ) < EPSILON;
	}

}
