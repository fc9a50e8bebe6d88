/*
 * Holds twelve int constants and no behavior; other code reads the values by field name. The
 * values rise by exactly one in declaration order, with no gaps.
 */
package unnamed;

public final class DrawableIds {

	/**
	 * Lowest value of the run; each later field is one more than the one before it.
	 */
	public static final int notification_action_background = 2131230917;

	public static final int notification_bg = 2131230918;

	public static final int notification_bg_low = 2131230919;

	public static final int notification_bg_low_normal = 2131230920;

	public static final int notification_bg_low_pressed = 2131230921;

	public static final int notification_bg_normal = 2131230922;

	public static final int notification_bg_normal_pressed = 2131230923;

	public static final int notification_icon_background = 2131230924;

	public static final int notification_template_icon_bg = 2131230925;

	public static final int notification_template_icon_low_bg = 2131230926;

	public static final int notification_tile_bg = 2131230927;

	public static final int notify_panel_notification_icon_bg = 2131230928;
}
