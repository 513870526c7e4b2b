/*
 * Holds named integer values for padding and font-size entries used by input controls, the output
 * view, settings, the reverse panel and spinners. As in the other holder classes, the fields are
 * static and non-final, so each value is read at run time rather than copied into callers by the
 * compiler.
 */
package app.resources;

public abstract class DimenRes {
	public static int inputControlPaddingHorizontal = 2131165338;
	public static int inputControlPaddingVertical = 2131165339;
	public static int inputPickerOutputPadding = 2131165341;
	public static int inputPickerOutputFontSize = 2131165340;

	public static int outputViewInputSize = 2131165977;
	public static int outputViewOutputSize = 2131165978;
	public static int outputViewOutputSizeSmall = 2131165979;
	public static int outputControlPadding = 2131165976;

	public static int settingsPadding = 2131165981;

	public static int reversePanelFontSize = 2131165980;

	/* Spinner Dimens */
	public static int spinnerLabelFontSize = 2131165986;
	public static int spinnerFlatFontSize = 2131165984;
	public static int spinnerFlatLeftPadding = 2131165985;

	public static int spinnerDropDownFontSize = 2131165982;
	public static int spinnerDropDownVerticalPadding = 2131165983;
}
