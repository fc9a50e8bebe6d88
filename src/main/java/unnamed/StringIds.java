/*
 * Declares named int constants and nothing else; other code refers to the values through these
 * names. The values rise in declaration order, mostly by one but with jumps at several points, so
 * they do not form a dense index and one value should not be computed from its neighbor. As static
 * final ints set from literals they are constant variables, which Java copies into every class
 * that reads them when that class is built. A changed value here therefore reaches those classes
 * only after they are rebuilt.
 */
package unnamed;

public final class StringIds {

	/**
	 * The first run starts here: from this field through abc_toolbar_collapse_description each
	 * value is one more than the previous one, from 2131755008 up to 2131755046.
	 */
	public static final int abc_action_bar_home_description = 2131755008;

	public static final int abc_action_bar_up_description = 2131755009;

	public static final int abc_action_menu_overflow_description = 2131755010;

	public static final int abc_action_mode_done = 2131755011;

	public static final int abc_activity_chooser_view_see_all = 2131755012;

	public static final int abc_activitychooserview_choose_application = 2131755013;

	public static final int abc_capital_off = 2131755014;

	public static final int abc_capital_on = 2131755015;

	public static final int abc_font_family_body_1_material = 2131755016;

	public static final int abc_font_family_body_2_material = 2131755017;

	public static final int abc_font_family_button_material = 2131755018;

	public static final int abc_font_family_caption_material = 2131755019;

	public static final int abc_font_family_display_1_material = 2131755020;

	public static final int abc_font_family_display_2_material = 2131755021;

	public static final int abc_font_family_display_3_material = 2131755022;

	public static final int abc_font_family_display_4_material = 2131755023;

	public static final int abc_font_family_headline_material = 2131755024;

	public static final int abc_font_family_menu_material = 2131755025;

	public static final int abc_font_family_subhead_material = 2131755026;

	public static final int abc_font_family_title_material = 2131755027;

	public static final int abc_menu_alt_shortcut_label = 2131755028;

	public static final int abc_menu_ctrl_shortcut_label = 2131755029;

	public static final int abc_menu_delete_shortcut_label = 2131755030;

	public static final int abc_menu_enter_shortcut_label = 2131755031;

	public static final int abc_menu_function_shortcut_label = 2131755032;

	public static final int abc_menu_meta_shortcut_label = 2131755033;

	public static final int abc_menu_shift_shortcut_label = 2131755034;

	public static final int abc_menu_space_shortcut_label = 2131755035;

	public static final int abc_menu_sym_shortcut_label = 2131755036;

	public static final int abc_prepend_shortcut_label = 2131755037;

	public static final int abc_search_hint = 2131755038;

	public static final int abc_searchview_description_clear = 2131755039;

	public static final int abc_searchview_description_query = 2131755040;

	public static final int abc_searchview_description_search = 2131755041;

	public static final int abc_searchview_description_submit = 2131755042;

	public static final int abc_searchview_description_voice = 2131755043;

	public static final int abc_shareactionprovider_share_with = 2131755044;

	public static final int abc_shareactionprovider_share_with_application = 2131755045;

	public static final int abc_toolbar_collapse_description = 2131755046;

	/**
	 * The consecutive run ends here, since this value is eight above the previous field; from here
	 * on, single fields and short runs follow with gaps between them.
	 */
	public static final int appbar_scrolling_view_behavior = 2131755054;

	public static final int bottom_sheet_behavior = 2131755058;

	/**
	 * These two fields form a consecutive pair, and the next field jumps well past them.
	 */
	public static final int character_counter_content_description = 2131755066;

	public static final int character_counter_pattern = 2131755067;

	/**
	 * Another consecutive pair, followed by a larger jump to the next field.
	 */
	public static final int fab_transformation_scrim_behavior = 2131755091;

	public static final int fab_transformation_sheet_behavior = 2131755092;

	public static final int hide_bottom_view_on_scroll_behavior = 2131755136;

	public static final int mtrl_chip_close_icon_content_description = 2131755148;

	/**
	 * This starts five consecutive values, running through path_password_strike_through.
	 */
	public static final int password_toggle_content_description = 2131755155;

	public static final int path_password_eye = 2131755156;

	public static final int path_password_eye_mask_strike_through = 2131755157;

	public static final int path_password_eye_mask_visible = 2131755158;

	public static final int path_password_strike_through = 2131755159;

	public static final int search_menu_title = 2131755190;

	/**
	 * A consecutive pair with srl_content_empty, set apart from the values on either side.
	 */
	public static final int srl_component_falsify = 2131755196;

	public static final int srl_content_empty = 2131755197;

	/**
	 * Highest value in the class, reached after one more jump from the previous field.
	 */
	public static final int status_bar_notification_info_overflow = 2131755213;
}
