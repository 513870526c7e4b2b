/*
 * Holds named integer values for view and menu-item identifiers, grouped loosely by screen:
 * toolbar and menu entries, location inputs, pickers, settings toggles, output-view parts and the
 * favorites list. Each field is a static, non-final int, so code that compares against these
 * values reads them at run time, and reassigning one would change every later lookup that uses it.
 */
package app.resources;

public abstract class IdRes {
    public static int button_bar_bkg = 2131296357;

	public static int tab_layout = 2131296742;

	/**
	 * These four menu names also appear in StringRes with different values; because both are plain
	 * ints, using one class's field where the other's is meant compiles without any error.
	 */
	public static int menu_fav = 2131296564;
	public static int menu_map = 2131296566;
	public static int menu_settings = 2131296567;
	public static int menu_help = 2131296565;

	public static int toolbar = 2131296778;
	public static int value_picker_label = 2131296796;
	public static int value_picker_spinner = 2131296797;

    public static int get_current_loc_button_placeholder = 2131296486;
    public static int get_current_loc_button = 2131296485;
    public static int lat_input = 2131296523;
    public static int lon_input = 2131296536;
    public static int pager = 2131296646;
    public static int fragmentContainer = 2131296481;
    public static int detailFragmentContainer = 2131296420;
    public static int focus_thief = 2131296479;


	/**
	 * Each toggle is paired with its own label entry, one pair for location accuracy and one for
	 * exporting labels.
	 */
	public static int locationAccuracyToggle = 2131296535;
	public static int locationAccuracyLabel = 2131296534;
	public static int exportLabelsToggle = 2131296455;
	public static int exportLabelsLabel = 2131296454;

	public static int recents_list = 2131296667;

    public static int favorites_toolbar = 2131296466;
    public static int f2pickerid = 2131296456;
    public static int f3pickerid = 2131296457;
    public static int f4pickerid = 2131296458;
    public static int f5pickerid = 2131296459;
    public static int f6pickerid = 2131296460;
    public static int f7pickerid = 2131296461;
    public static int quarterpickerid = 2131296663;
    public static int townshippickerid = 2131296782;
    public static int sectionpickerid = 2131296698;
    public static int rangepickerid = 2131296665;
    public static int meridianpickerid = 2131296568;
    public static int lsdpickerid = 2131296537;
    public static int coord_picker1 = 2131296389;
    public static int coord_picker2 = 2131296390;
    public static int coord_picker3 = 2131296391;
    public static int coord_picker4 = 2131296392;
    public static int coord_picker5 = 2131296393;
    public static int coord_picker6 = 2131296394;
    public static int coord_picker_value = 2131296397;
    public static int coord_picker_container = 2131296395;
    public static int coord_picker_done_button = 2131296396;
    public static int fav_menu_export = 2131296463;
    public static int fav_menu_sort_order = 2131296464;

	public static int input_label = 2131296515;
	public static int output_view_labels = 2131296641;
	public static int output_view_root = 2131296642;
	public static int output_label = 2131296640;
	public static int inputSpinnerButton = 2131296514;
	public static int convertButton = 2131296388;
	public static int copyButton = 2131296399;
	public static int moreMenuButton = 2131296578;

	public static int favorites_list = 2131296465;
	public static int starbutton = 2131296729;
}
