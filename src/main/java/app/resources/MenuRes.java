/*
 * Holds the named integer values for the main menu and the favorites menu.
 */
package app.resources;

public abstract class MenuRes {
	public static int mainmenu = 2131623937;
	public static int favoritesmenu = 2131623936;
}
