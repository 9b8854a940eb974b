package ru.PrideRio;

/**
 * Stores the version of the library.
 *
 */
public final class PrideRioVersion
{
	/** The library version string. */
	public static final String string = "1.2.4-3";
		
}
