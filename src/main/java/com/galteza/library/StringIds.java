/*
 * Gives string entries fixed int identifiers as public static final fields, read directly as
 * StringIds.name with no instance required. Fields are listed in ASCII order of their names, which
 * puts the uppercase WEB_MAP_JS first, so the values do not follow declaration order. The 85
 * values together fill the range 2131361792 to 2131361876 exactly once each, with no gaps and no
 * repeats. That range does not overlap the values in LayoutIds or ViewIds, so a number alone shows
 * which of the three classes it came from.
 */
package com.galteza.library;

/**
 * The class is final and stateless, and nothing here is computed at run time. Each field is a
 * constant expression that is copied into its callers when they compile, so edits here need those
 * callers rebuilt.
 */
public final class StringIds {
    /**
     * This field is declared first only because uppercase letters sort before lowercase in ASCII.
     * Its value, 2131361876, is the highest in the class.
     */
    public static final int WEB_MAP_JS = 2131361876;
    public static final int abc_action_bar_home_description = 2131361819;
    public static final int abc_action_bar_up_description = 2131361820;
    public static final int abc_action_menu_overflow_description = 2131361821;
    /**
     * abc_action_mode_done comes after the other abc_action names but holds 2131361818, one below
     * abc_action_bar_home_description at 2131361819. Alphabetical position and numeric value are
     * independent.
     */
    public static final int abc_action_mode_done = 2131361818;
    public static final int abc_activity_chooser_view_see_all = 2131361828;
    public static final int abc_activitychooserview_choose_application = 2131361827;
    public static final int abc_searchview_description_clear = 2131361824;
    public static final int abc_searchview_description_query = 2131361823;
    public static final int abc_searchview_description_search = 2131361822;
    public static final int abc_searchview_description_submit = 2131361825;
    public static final int abc_searchview_description_voice = 2131361826;
    public static final int abc_shareactionprovider_share_with = 2131361830;
    public static final int abc_shareactionprovider_share_with_application = 2131361829;
    /**
     * ViewIds also has action_settings, holding 2131296479. The qualifier StringIds or ViewIds
     * decides which of the two numbers a reference gets.
     */
    public static final int action_settings = 2131361869;
    public static final int activity_resolver_use_always = 2131361831;
    public static final int activity_resolver_use_once = 2131361832;
    public static final int app_name = 2131361867;
    public static final int auth_client_needs_enabling_title = 2131361813;
    public static final int auth_client_needs_installation_title = 2131361814;
    public static final int auth_client_needs_update_title = 2131361815;
    public static final int auth_client_play_services_err_notification_msg = 2131361816;
    public static final int auth_client_requested_by_msg = 2131361817;
    public static final int auth_client_using_bad_version_title = 2131361812;
    public static final int back_button_label = 2131361864;
    public static final int cancelling_operation = 2131361874;
    public static final int candidates_style = 2131361833;
    public static final int capital_off = 2131361834;
    public static final int capital_on = 2131361835;
    public static final int chooseActivity = 2131361836;
    public static final int common_google_play_services_enable_button = 2131361798;
    public static final int common_google_play_services_enable_text = 2131361797;
    public static final int common_google_play_services_enable_title = 2131361796;
    public static final int common_google_play_services_install_button = 2131361795;
    public static final int common_google_play_services_install_text_phone = 2131361793;
    public static final int common_google_play_services_install_text_tablet = 2131361794;
    /**
     * 2131361792, the lowest value in the class, belongs to this field. The common_ and
     * auth_client_ entries together take every number from 2131361792 through 2131361817.
     */
    public static final int common_google_play_services_install_title = 2131361792;
    public static final int common_google_play_services_invalid_account_text = 2131361804;
    public static final int common_google_play_services_invalid_account_title = 2131361803;
    public static final int common_google_play_services_network_error_text = 2131361802;
    public static final int common_google_play_services_network_error_title = 2131361801;
    public static final int common_google_play_services_unknown_issue = 2131361805;
    public static final int common_google_play_services_unsupported_date_text = 2131361808;
    public static final int common_google_play_services_unsupported_text = 2131361807;
    public static final int common_google_play_services_unsupported_title = 2131361806;
    public static final int common_google_play_services_update_button = 2131361809;
    public static final int common_google_play_services_update_text = 2131361800;
    public static final int common_google_play_services_update_title = 2131361799;
    public static final int common_signin_button_text = 2131361810;
    public static final int common_signin_button_text_long = 2131361811;
    public static final int date_picker_decrement_day_button = 2131361837;
    public static final int date_picker_decrement_month_button = 2131361838;
    public static final int date_picker_decrement_year_button = 2131361839;
    public static final int date_picker_dialog_title = 2131361840;
    public static final int date_picker_increment_day_button = 2131361841;
    public static final int date_picker_increment_month_button = 2131361842;
    public static final int date_picker_increment_year_button = 2131361843;
    public static final int date_time_done = 2131361844;
    public static final int date_time_set = 2131361845;
    public static final int dialog_cancel = 2131361873;
    public static final int dialog_ok = 2131361872;
    public static final int hello_world = 2131361870;
    public static final int loading = 2131361846;
    public static final int location_settings = 2131361875;
    public static final int next_button_label = 2131361865;
    public static final int noApplications = 2131361847;
    public static final int number_picker_decrement_button = 2131361848;
    public static final int number_picker_increment_button = 2131361849;
    public static final int number_picker_increment_scroll_action = 2131361850;
    public static final int number_picker_increment_scroll_mode = 2131361851;
    public static final int please_wait = 2131361871;
    public static final int ringtone_default = 2131361852;
    public static final int ringtone_picker_title = 2131361853;
    public static final int ringtone_silent = 2131361854;
    public static final int skip_button_label = 2131361866;
    public static final int time_picker_decrement_hour_button = 2131361855;
    public static final int time_picker_decrement_minute_button = 2131361856;
    public static final int time_picker_decrement_set_am_button = 2131361857;
    public static final int time_picker_dialog_title = 2131361858;
    public static final int time_picker_increment_hour_button = 2131361859;
    public static final int time_picker_increment_minute_button = 2131361860;
    public static final int time_picker_increment_set_pm_button = 2131361861;
    public static final int time_picker_separator = 2131361862;
    public static final int title_activity_select_location = 2131361868;
    /**
     * Every number from 2131361792 to 2131361876 is already assigned. Reusing one for a new field
     * would give two names the same value, and nothing in the language prevents that.
     */
    public static final int whichApplication = 2131361863;

    /**
     * The constructor stores nothing. An instance gives no extra access, since every field is
     * static.
     */
    public StringIds() {
        super();
    }

}
