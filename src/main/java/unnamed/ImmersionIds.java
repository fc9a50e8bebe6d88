package unnamed;

/**
 * Gives the status bar and navigation bar view ids fixed names taken from ImmersionResources.
 */
public class ImmersionIds {

    public static final int statusBarViewId = ImmersionResources.immersion_status_bar_view;
    public static final int navigationBarViewId = ImmersionResources.immersion_navigation_bar_view;

}
