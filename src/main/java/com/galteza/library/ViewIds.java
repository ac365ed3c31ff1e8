/*
 * Assigns fixed int identifiers to view and option names as public static final fields, read as
 * ViewIds.name with no instance. Declaration order is the ASCII order of the names, so
 * LinearLayout1 comes first and underscores sort after capitals, as in buttonPanel before
 * button_always; the values are therefore not in numeric order. The 182 fields all fall within
 * 2131296256 to 2131296479, a span of 224 numbers, so some numbers in it belong to no field here.
 * The span lies between those of LayoutIds and StringIds, so the three sets of values do not
 * overlap.
 */
package com.galteza.library;

/**
 * The class is final and stateless. Every field is a compile-time constant that the compiler
 * copies into referencing classes, so a changed value takes effect in a caller only after that
 * caller is rebuilt, and the fields can label switch cases.
 */
public final class ViewIds {
    /**
     * This is the only name that begins with an uppercase letter, which is why it is declared
     * ahead of action_bar.
     */
    public static final int LinearLayout1 = 2131296378;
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
    /**
     * This field holds 2131296479, the highest value in the class. StringIds has a field with the
     * same name but the value 2131361869, so the two must not be swapped.
     */
    public static final int action_settings = 2131296479;
    public static final int activity_chooser_view_content = 2131296330;
    public static final int alertTitle = 2131296390;
    /**
     * always, never, ifRoom and withText form a tight group of values from 2131296269 to
     * 2131296272. They are plain constants like the rest and carry no behavior.
     */
    public static final int always = 2131296271;
    public static final int amPm = 2131296476;
    public static final int atThumb = 2131296278;
    public static final int auto = 2131296312;
    public static final int back_button = 2131296458;
    public static final int bottom = 2131296280;
    public static final int bottomButtonPanel = 2131296427;
    public static final int button1 = 2131296401;
    public static final int button2 = 2131296399;
    public static final int button3 = 2131296400;
    public static final int buttonPanel = 2131296397;
    public static final int buttonPanelTopDivivder = 2131296398;
    public static final int button_always = 2131296463;
    public static final int button_bar = 2131296457;
    public static final int button_once = 2131296464;
    /**
     * calendar_view is also declared in LayoutIds, with 2130903073; the one here is 2131296416.
     */
    public static final int calendar_view = 2131296416;
    public static final int cancelButton = 2131296429;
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
    /**
     * decrement is 2131296307 and increment is 2131296306, so increment has the smaller value even
     * though it is declared later. Code must not assume that name order matches value order.
     */
    public static final int decrement = 2131296307;
    public static final int default_activity_button = 2131296333;
    public static final int dialog = 2131296300;
    public static final int disableHome = 2131296268;
    public static final int divider = 2131296474;
    public static final int doneButton = 2131296428;
    public static final int dropdown = 2131296301;
    public static final int edit = 2131296302;
    public static final int edit_query = 2131296349;
    public static final int edittext_container = 2131296451;
    public static final int edtTxt1 = 2131296410;
    public static final int empty = 2131296308;
    public static final int end = 2131296287;
    public static final int errorText = 2131296446;
    public static final int expand_activities_button = 2131296331;
    public static final int expanded_menu = 2131296337;
    public static final int fill = 2131296288;
    public static final int fill_horizontal = 2131296289;
    public static final int fill_vertical = 2131296290;
    public static final int floating = 2131296279;
    /**
     * fontLoaderFont, fontLoaderFontStyle and fontLoaderFontFamily take 2131296309, 2131296310 and
     * 2131296311 in that order, while their declaration order puts Family before Style.
     */
    public static final int fontLoaderFont = 2131296309;
    public static final int fontLoaderFontFamily = 2131296311;
    public static final int fontLoaderFontStyle = 2131296310;
    public static final int footerWrap = 2131296419;
    public static final int fragment1 = 2131296380;
    public static final int headers = 2131296453;
    public static final int home = 2131296274;
    public static final int homeAsUp = 2131296265;
    public static final int hour = 2131296473;
    public static final int hybrid = 2131296260;
    public static final int icon = 2131296335;
    public static final int ifRoom = 2131296270;
    public static final int image = 2131296332;
    public static final int increment = 2131296306;
    public static final int inlineProgressContainer = 2131296440;
    public static final int inlineRetry = 2131296443;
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
    public static final int list_footer = 2131296454;
    public static final int list_item = 2131296334;
    public static final int map = 2131296426;
    public static final int mapFragmentContainer = 2131296379;
    public static final int message = 2131296394;
    public static final int minute = 2131296475;
    public static final int mixed = 2131296298;
    public static final int month = 2131296413;
    public static final int month_name = 2131296407;
    public static final int never = 2131296269;
    public static final int next_button = 2131296460;
    public static final int no = 2131296313;
    /**
     * none, normal, satellite, terrain and hybrid take the five lowest values, 2131296256 through
     * 2131296260, in that order.
     */
    public static final int none = 2131296256;
    public static final int normal = 2131296257;
    public static final int numberpicker_input = 2131296448;
    public static final int parentPanel = 2131296386;
    public static final int pickers = 2131296412;
    public static final int preference = 2131296299;
    public static final int prefs = 2131296456;
    public static final int prefs_frame = 2131296455;
    public static final int progress = 2131296402;
    public static final int progressBar = 2131296441;
    /**
     * progress, progressBar and progressBar1 are three separate fields with the values 2131296402,
     * 2131296441 and 2131296420. A trailing digit does not place a name next to its base name in
     * value.
     */
    public static final int progressBar1 = 2131296420;
    public static final int progressContainer = 2131296437;
    public static final int progressText = 2131296442;
    public static final int progress_circular = 2131296347;
    public static final int progress_horizontal = 2131296348;
    public static final int progress_number = 2131296404;
    public static final int progress_percent = 2131296403;
    public static final int radio = 2131296340;
    /**
     * resolver_grid also exists in LayoutIds, with 2130903124. A static import of both classes
     * would make the simple name ambiguous and fail to compile where it is used unqualified.
     */
    public static final int resolver_grid = 2131296462;
    public static final int retryButton = 2131296445;
    public static final int right = 2131296292;
    public static final int rightSpacer = 2131296304;
    public static final int rightView = 2131296316;
    public static final int right_container = 2131296345;
    public static final int right_icon = 2131296346;
    public static final int satellite = 2131296258;
    public static final int scrollView = 2131296393;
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
    public static final int seekbar = 2131296452;
    public static final int select_dialog_listview = 2131296465;
    public static final int selectionHandler = 2131296447;
    public static final int shortcut = 2131296339;
    public static final int showCustom = 2131296267;
    public static final int showHome = 2131296264;
    public static final int showTitle = 2131296266;
    public static final int skip_button = 2131296459;
    public static final int slider = 2131296318;
    public static final int split_action_bar = 2131296323;
    public static final int start = 2131296293;
    public static final int submit_area = 2131296358;
    public static final int summary = 2131296449;
    public static final int switchWidget = 2131296461;
    public static final int tabMode = 2131296262;
    public static final int tabSwipePager = 2131296471;
    public static final int terrain = 2131296259;
    public static final int textView1 = 2131296418;
    /**
     * timePicker, hour, divider, minute and amPm hold the consecutive values 2131296472 to
     * 2131296476, even though their names are spread across the alphabetical list.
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
    public static final int webView = 2131296424;
    public static final int widget_frame = 2131296450;
    public static final int withText = 2131296272;
    public static final int wrap = 2131296425;
    public static final int wrap1 = 2131296444;
    public static final int year = 2131296415;
    /**
     * yes, at 2131296314, closes the list alphabetically, and its partner no is 2131296313, one
     * lower. A new field appended here out of name order would break the ordering that every entry
     * above follows.
     */
    public static final int yes = 2131296314;

    /**
     * The constructor keeps no state. All information is in the static fields, so an instance is
     * never needed to read them.
     */
    public ViewIds() {
        super();
    }

}
