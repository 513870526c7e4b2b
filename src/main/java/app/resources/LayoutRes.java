/*
 * Holds named integer values for activity, fragment, panel, picker and spinner-item layouts as
 * static non-final ints. The two spinner-item entries correspond by name to the flat and drop-down
 * spinner sizes in DimenRes.
 */
package app.resources;

public abstract class LayoutRes {
	public static int output_view = 2131492975;
	public static int activity_fragment = 2131492892;
	public static int activity_twopane = 2131492894;
	public static int activity_masterdetail = 2131492893;
    public static int mainconverterfragment = 2131492922;
    public static int favoritesfragment = 2131492914;
    public static int settingsfragment = 2131492980;
    public static int reverse_panel = 2131492976;
    public static int value_picker = 2131492984;
    public static int coordpickerfragment = 2131492896;
    public static int bcnts_panel = 2131492895;
    public static int dls_panel = 2131492913;
	public static int spinner_item_flat = 2131492982;
	public static int spinner_item_dropdown = 2131492981;
}
