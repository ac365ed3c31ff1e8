/*
 * Holds fixed int identifiers for named layouts as compile-time constants, declared in strictly
 * increasing value order from 2130903040 to 2130903151. Every field is a static final int set from
 * a literal, so the Java compiler copies each value into any class that reads it. A changed number
 * therefore takes effect only where the code that reads it is recompiled.
 */
package org.holoeverywhere.slider;

/**
 * Every value here is distinct and below every value in ViewIds, whose smallest is 2131296257, so
 * a layout id never equals a view id. Both are plain ints, though, so the compiler cannot stop one
 * being passed where the other is expected.
 */
public final class LayoutIds {

    /**
     * The abc_ entries from here through abc_search_view run without gaps, 2130903040 to
     * 2130903062, one value per name in declaration order.
     */
    public static final int abc_action_bar_decor = 2130903040;
    public static final int abc_action_bar_decor_include = 2130903041;
    public static final int abc_action_bar_decor_overlay = 2130903042;
    public static final int abc_action_bar_home = 2130903043;
    public static final int abc_action_bar_tab = 2130903044;
    public static final int abc_action_bar_tabbar = 2130903045;
    public static final int abc_action_bar_title_item = 2130903046;
    public static final int abc_action_bar_view_list_nav_layout = 2130903047;
    public static final int abc_action_menu_item_layout = 2130903048;
    public static final int abc_action_menu_layout = 2130903049;
    public static final int abc_action_mode_bar = 2130903050;
    public static final int abc_action_mode_close_item = 2130903051;
    public static final int abc_activity_chooser_view = 2130903052;
    public static final int abc_activity_chooser_view_list_item = 2130903053;
    public static final int abc_expanded_menu_layout = 2130903054;
    /**
     * abc_list_menu_item_checkbox (2130903055) and list_menu_item_checkbox below (2130903097) are
     * distinct ids despite the shared suffix, so the prefix decides which one is used.
     */
    public static final int abc_list_menu_item_checkbox = 2130903055;
    public static final int abc_list_menu_item_icon = 2130903056;
    public static final int abc_list_menu_item_layout = 2130903057;
    public static final int abc_list_menu_item_radio = 2130903058;
    public static final int abc_popup_menu_item_layout = 2130903059;
    public static final int abc_screen = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    /**
     * The sequence is not contiguous from here on: abc_search_view is 2130903062 and
     * alert_dialog_holo is 2130903069, so no id can be derived from a neighbour by adding an
     * offset.
     */
    public static final int alert_dialog_holo = 2130903069;
    public static final int alert_dialog_progress_holo = 2130903070;
    /**
     * ViewIds also has a calendar_view, with the value 2131296416, so a static import of both
     * classes makes the bare name ambiguous.
     */
    public static final int calendar_view = 2130903073;
    public static final int date_picker_dialog = 2130903075;
    public static final int date_picker_holo = 2130903076;
    public static final int expandable_list_content = 2130903077;
    public static final int expanded_menu_layout = 2130903078;
    public static final int grid_content = 2130903091;
    public static final int list_content = 2130903096;
    public static final int list_menu_item_checkbox = 2130903097;
    public static final int list_menu_item_icon = 2130903098;
    public static final int list_menu_item_layout = 2130903099;
    public static final int list_menu_item_radio = 2130903100;
    public static final int number_picker_with_selector_wheel = 2130903104;
    public static final int progress_dialog_holo = 2130903122;
    public static final int resolve_list_item = 2130903123;
    public static final int resolver_grid = 2130903124;
    public static final int select_dialog_holo = 2130903125;
    public static final int select_dialog_item_holo = 2130903126;
    public static final int select_dialog_multichoice_holo = 2130903127;
    public static final int select_dialog_singlechoice_holo = 2130903128;
    public static final int simple_dropdown_hint = 2130903130;
    public static final int simple_dropdown_item_1line = 2130903131;
    public static final int simple_list_item_1 = 2130903132;
    public static final int simple_list_item_2 = 2130903133;
    public static final int simple_list_item_2_single_choice = 2130903134;
    public static final int simple_list_item_activated_1 = 2130903135;
    public static final int simple_list_item_activated_2 = 2130903136;
    public static final int simple_list_item_checked = 2130903137;
    public static final int simple_list_item_multiple_choice = 2130903138;
    public static final int simple_list_item_single_choice = 2130903139;
    public static final int simple_spinner_dropdown_item = 2130903140;
    public static final int simple_spinner_item = 2130903141;
    /**
     * The three slider_ entries are consecutive, 2130903142 to 2130903144.
     */
    public static final int slider_default_layout = 2130903142;
    public static final int slider_default_list_layout = 2130903143;
    public static final int slider_menu_item = 2130903144;
    public static final int support_simple_spinner_dropdown_item = 2130903148;
    public static final int tab_swipe = 2130903149;
    public static final int time_picker_dialog = 2130903150;
    public static final int time_picker_holo = 2130903151;

}
