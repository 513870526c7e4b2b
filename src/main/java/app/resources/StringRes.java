/*
 * Holds named integer values for text entries: button captions, screen and panel titles, menu
 * labels, status messages and favorites-screen text. All fields are static and non-final, so each
 * value is read at run time. The menu_fav, menu_help, menu_map and menu_settings names also exist
 * in IdRes with different values, so the class prefix decides which one is meant.
 */
package app.resources;

public abstract class StringRes {
	public static int app_name = 2131886109;
    public static int edit_message = 2131886156;
    public static int button_send = 2131886121;
    public static int button_location = 2131886120;
    public static int button_convert = 2131886119;
    public static int button_back = 2131886118;

    public static int settings_title = 2131886290;
	public static int export_labels_to_maps = 2131886160;
	public static int get_location = 2131886168;
	public static int accessibility_overflow = 2131886107;

    public static int reverse_title = 2131886285;
    public static int bcnts_title = 2131886111;
    public static int dls_title = 2131886155;

	public static int menu_fav = 2131886211;
	public static int menu_help = 2131886212;
	public static int menu_map = 2131886213;
	public static int menu_settings = 2131886214;

	public static int copied_to_clipboard = 2131886153;
	public static int recents_label = 2131886284;

	public static int detailed_location_string = 2131886154;
	public static int no_maps_installed = 2131886278;
	public static int company_name = 2131886151;

	/**
	 * This sort-order entry shares its name with an IdRes field; the two choices below it sort by
	 * name and by date, both descending.
	 */
	public static int fav_menu_sort_order = 2131886164;
	public static int no_favorites_available = 2131886277;
	public static int fav_sort_by_name_desc = 2131886166;
	public static int fav_sort_by_date_desc = 2131886165;
	public static int favorites_title = 2131886167;
	public static int import_fav = 2131886171;
	public static int export_fav = 2131886159;
	public static int coord_picker_done_title = 2131886152;

}
