/*
 * Holds named integer values for the base and main themes and for the spinner, alert-dialog,
 * toolbar and edit-text styles.
 */
package app.resources;

public abstract class StyleRes {
	public static int LandTrackerBaseTheme = 2131951906;
	public static int LandTrackerTheme = 2131951907;
	public static int MySpinnerStyle = 2131951930;
	public static int MyAlertDialogStyle = 2131951928;
	public static int MyToolbarStyle = 2131951931;
	public static int MyEditTextStyle = 2131951929;
}
