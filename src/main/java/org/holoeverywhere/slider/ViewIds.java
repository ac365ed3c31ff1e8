/*
 * Holds fixed int identifiers for named views and related markers as compile-time constants,
 * declared roughly in alphabetical name order while their values follow no such order. Every value
 * is distinct and lies between 2131296257 and 2131296476, above every value in LayoutIds. As with
 * LayoutIds, the compiler inlines each static final literal into the code that reads it, so an
 * edited value reaches only recompiled callers.
 */
package org.holoeverywhere.slider;

/**
 * Entries such as always, never, ifRoom and withText (2131296269 to 2131296272) share one number
 * space with names like action_bar; the int type does not separate them, so only the value tells
 * them apart.
 */
public final class ViewIds {

    public static final int action_bar = 2131296321;
    public static final int action_bar_activity_content = 2131296275;
    public static final int action_bar_container = 2131296320;
    public static final int action_bar_overlay_layout = 2131296324;
    public static final int action_bar_root = 2131296319;
    public static final int action_bar_subtitle = 2131296328;
    public static final int action_bar_title = 2131296327;
    public static final int action_context_bar = 2131296322;
    public static final int action_menu_divider = 2131296276;
    public static final int action_menu_presenter = 2131296277;
    public static final int action_mode_bar = 2131296342;
    public static final int action_mode_bar_stub = 2131296341;
    public static final int action_mode_close_button = 2131296329;
    public static final int activity_chooser_view_content = 2131296330;
    public static final int alertTitle = 2131296390;
    public static final int always = 2131296271;
    public static final int amPm = 2131296476;
    public static final int atThumb = 2131296278;
    public static final int bottom = 2131296280;
    /**
     * The digit in a button name does not follow its value: button1 is 2131296401, button2 is
     * 2131296399 and button3 is 2131296400, so sorting by id gives the order 2, 3, 1.
     */
    public static final int button1 = 2131296401;
    public static final int button2 = 2131296399;
    public static final int button3 = 2131296400;
    public static final int buttonPanel = 2131296397;
    public static final int buttonPanelTopDivivder = 2131296398;
    public static final int button_always = 2131296463;
    public static final int button_bar = 2131296457;
    public static final int button_once = 2131296464;
    public static final int calendar_view = 2131296416;
    public static final int center = 2131296281;
    public static final int center_horizontal = 2131296282;
    public static final int center_vertical = 2131296283;
    public static final int checkbox = 2131296338;
    public static final int clip = 2131296284;
    public static final int clip_horizontal = 2131296285;
    public static final int clip_vertical = 2131296286;
    public static final int collapseActionView = 2131296273;
    public static final int contentPanel = 2131296392;
    public static final int contentView = 2131296317;
    public static final int custom = 2131296396;
    public static final int customPanel = 2131296395;
    public static final int dark = 2131296295;
    public static final int datePicker = 2131296411;
    public static final int day = 2131296414;
    public static final int day_names = 2131296408;
    public static final int decrement = 2131296307;
    public static final int default_activity_button = 2131296333;
    public static final int dialog = 2131296300;
    public static final int disableHome = 2131296268;
    public static final int divider = 2131296474;
    public static final int dropdown = 2131296301;
    public static final int edit = 2131296302;
    public static final int edit_query = 2131296349;
    public static final int empty = 2131296308;
    public static final int end = 2131296287;
    public static final int expand_activities_button = 2131296331;
    public static final int expanded_menu = 2131296337;
    public static final int fill = 2131296288;
    public static final int fill_horizontal = 2131296289;
    public static final int fill_vertical = 2131296290;
    public static final int floating = 2131296279;
    /**
     * fontLoaderFont is 2131296309, but fontLoaderFontFamily (2131296311) is above
     * fontLoaderFontStyle (2131296310), the reverse of the order in which they are declared here.
     */
    public static final int fontLoaderFont = 2131296309;
    public static final int fontLoaderFontFamily = 2131296311;
    public static final int fontLoaderFontStyle = 2131296310;
    public static final int home = 2131296274;
    public static final int homeAsUp = 2131296265;
    public static final int hour = 2131296473;
    public static final int icon = 2131296335;
    public static final int ifRoom = 2131296270;
    public static final int image = 2131296332;
    public static final int increment = 2131296306;
    public static final int internalEmpty = 2131296439;
    public static final int invalid = 2131296296;
    public static final int left = 2131296291;
    public static final int leftSpacer = 2131296303;
    public static final int leftView = 2131296315;
    public static final int left_icon = 2131296344;
    public static final int light = 2131296297;
    public static final int list = 2131296409;
    public static final int listContainer = 2131296438;
    public static final int listMode = 2131296261;
    public static final int list_item = 2131296334;
    public static final int message = 2131296394;
    public static final int minute = 2131296475;
    public static final int mixed = 2131296298;
    public static final int month = 2131296413;
    public static final int month_name = 2131296407;
    public static final int never = 2131296269;
    public static final int normal = 2131296257;
    public static final int numberpicker_input = 2131296448;
    /**
     * parentPanel opens a contiguous block from 2131296386 to 2131296404 that also holds topPanel,
     * the title, content and button entries and the three progress entries. These names are spread
     * through the alphabetical list, so finding an id's value neighbours means scanning the whole
     * class.
     */
    public static final int parentPanel = 2131296386;
    public static final int pickers = 2131296412;
    public static final int preference = 2131296299;
    public static final int progress = 2131296402;
    public static final int progressContainer = 2131296437;
    public static final int progress_circular = 2131296347;
    public static final int progress_horizontal = 2131296348;
    public static final int progress_number = 2131296404;
    public static final int progress_percent = 2131296403;
    public static final int radio = 2131296340;
    public static final int resolver_grid = 2131296462;
    public static final int right = 2131296292;
    public static final int rightSpacer = 2131296304;
    public static final int rightView = 2131296316;
    public static final int right_container = 2131296345;
    public static final int right_icon = 2131296346;
    public static final int scrollView = 2131296393;
    /**
     * The ten search_ entries, together with edit_query and submit_area, fill 2131296349 to
     * 2131296360 with no gaps and no other names among them.
     */
    public static final int search_badge = 2131296351;
    public static final int search_bar = 2131296350;
    public static final int search_button = 2131296352;
    public static final int search_close_btn = 2131296357;
    public static final int search_edit_frame = 2131296353;
    public static final int search_go_btn = 2131296359;
    public static final int search_mag_icon = 2131296354;
    public static final int search_plate = 2131296355;
    public static final int search_src_text = 2131296356;
    public static final int search_voice_btn = 2131296360;
    public static final int select_dialog_listview = 2131296465;
    public static final int selectionHandler = 2131296447;
    public static final int shortcut = 2131296339;
    public static final int showCustom = 2131296267;
    public static final int showHome = 2131296264;
    public static final int showTitle = 2131296266;
    public static final int slider = 2131296318;
    public static final int split_action_bar = 2131296323;
    public static final int start = 2131296293;
    public static final int submit_area = 2131296358;
    public static final int tabMode = 2131296262;
    public static final int tabSwipePager = 2131296471;
    /**
     * timePicker (2131296472) is followed in value by hour, divider, minute and amPm, 2131296473
     * to 2131296476, which are the highest ids in the class.
     */
    public static final int timePicker = 2131296472;
    public static final int title = 2131296336;
    public static final int titleDivider = 2131296391;
    public static final int titleDividerTop = 2131296388;
    public static final int title_container = 2131296343;
    public static final int title_template = 2131296389;
    public static final int top = 2131296294;
    public static final int topPanel = 2131296387;
    public static final int top_action_bar = 2131296325;
    public static final int typeface = 2131296305;
    public static final int up = 2131296326;
    public static final int useLogo = 2131296263;
    public static final int withText = 2131296272;
    /**
     * year (2131296415) sits just above month (2131296413) and day (2131296414) and just below
     * calendar_view (2131296416). datePicker is 2131296411 and pickers is 2131296412.
     */
    public static final int year = 2131296415;
}
