/*
 * Holds named integer values for theme, input-panel, output-view and card colors as public static
 * fields of an abstract class, which other code reads by name. The fields are not final, so they
 * are not compile-time constants: each reader fetches the current value at run time, and any
 * assignment to a field is seen by every later read.
 */
package app.resources;

public abstract class ColorRes {
	/*Main Theme Colors*/
	public static int colorPrimary = 2131099701;
	public static int colorPrimaryDark = 2131099702;
	public static int accentColor = 2131099673;

    public static int mainColor = 2131100199;
    public static int mainColorDark = 2131100200;
    public static int mainColorDarkAlt = 2131100201;

	public static int inputPanelTextColor = 2131099766;
	public static int editTextUnderlineNormal = 2131099759;
	public static int editTextUnderlineActive = 2131099757;
	public static int editTextUnderlineHighlight = 2131099758;
	public static int convertBarColor = 2131099714;

	public static int titlePrimaryTextColor = 2131100447;
	public static int slightlyDarken = 2131100439;

	public static int spinnerDropDownTextColor = 2131100440;

	/*Output View*/
	public static int outputViewBackgroundColor = 2131100423;
	public static int outputViewTextColor = 2131100424;

	/*Card Colors*/
	public static int cardColor1 = 2131099692;
	public static int cardColor2 = 2131099693;
	public static int cardColor3 = 2131099694;
	public static int cardColorDefault = 2131099695;
	public static int cardColorError = 2131099696;
}
