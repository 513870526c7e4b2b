/*
 * Holds two named integer values, ltdb and ltdbr, as static non-final ints.
 */
package app.resources;

public abstract class RawRes {
	public static int ltdb = 2131820544;
	public static int ltdbr = 2131820545;
}
