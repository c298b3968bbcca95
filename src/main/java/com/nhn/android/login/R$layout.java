/*
 * Holds a fixed table of named int constants that callers read as static fields, with no behavior
 * beyond field access. Most constants get their value from an initializer on the declaration.
 * Twenty-one are blank finals that get their values in the static initializer block, so they are
 * assigned when the class is initialized and are not constant expressions. Across the whole table
 * the values rise as the names run in alphabetical order, from 2131558400 for the first abc entry
 * to 2131558904 for the last entry. The class is final and its only constructor is private, so it
 * is used only through its static members.
 */
package com.nhn.android.login;

public final class R$layout {
    /**
     * A field with an initializer like this one is a constant variable under the Java rules, so it
     * can be a switch case label or part of any other constant expression.
     */
    public static final int abc_action_bar_title_item = 2131558400;
    public static final int abc_action_bar_up_container = 2131558401;
    public static final int abc_action_menu_item_layout = 2131558402;
    public static final int abc_action_menu_layout = 2131558403;
    public static final int abc_action_mode_bar = 2131558404;
    public static final int abc_action_mode_close_item_material = 2131558405;
    public static final int abc_activity_chooser_view = 2131558406;
    public static final int abc_activity_chooser_view_list_item = 2131558407;
    public static final int abc_alert_dialog_button_bar_material = 2131558408;
    public static final int abc_alert_dialog_material = 2131558409;
    /**
     * Values are not contiguous: 2131558409 on the line above is followed by 2131558411 here, so
     * no code may assume a step of one between neighboring names.
     */
    public static final int abc_dialog_title_material = 2131558411;
    public static final int abc_expanded_menu_layout = 2131558412;
    public static final int abc_list_menu_item_checkbox = 2131558413;
    public static final int abc_list_menu_item_icon = 2131558414;
    public static final int abc_list_menu_item_layout = 2131558415;
    public static final int abc_list_menu_item_radio = 2131558416;
    public static final int abc_popup_menu_header_item_layout = 2131558417;
    public static final int abc_popup_menu_item_layout = 2131558418;
    public static final int abc_screen_content_include = 2131558419;
    public static final int abc_screen_simple = 2131558420;
    public static final int abc_screen_simple_overlay_action_mode = 2131558421;
    public static final int abc_screen_toolbar = 2131558422;
    public static final int abc_search_dropdown_item_icons_2line = 2131558423;
    public static final int abc_search_view = 2131558424;
    public static final int abc_select_dialog_material = 2131558425;
    /**
     * The values jump from 2131558425 to 2131558463 here, another gap between groups of names.
     */
    public static final int com_facebook_activity_layout = 2131558463;
    public static final int com_facebook_device_auth_dialog_fragment = 2131558464;
    public static final int com_facebook_login_fragment = 2131558465;
    public static final int com_facebook_smart_device_dialog_fragment = 2131558466;
    public static final int com_facebook_tooltip_bubble = 2131558467;
    public static final int design_bottom_navigation_item = 2131558490;
    public static final int design_bottom_sheet_dialog = 2131558491;
    public static final int design_layout_snackbar = 2131558492;
    public static final int design_layout_snackbar_include = 2131558493;
    public static final int design_layout_tab_icon = 2131558494;
    public static final int design_layout_tab_text = 2131558495;
    public static final int design_menu_item_action_area = 2131558496;
    public static final int design_navigation_item = 2131558497;
    public static final int design_navigation_item_header = 2131558498;
    public static final int design_navigation_item_separator = 2131558499;
    public static final int design_navigation_item_subheader = 2131558500;
    public static final int design_navigation_menu = 2131558501;
    public static final int design_navigation_menu_item = 2131558502;
    public static final int design_text_input_password_icon = 2131558503;
    public static final int linesdk_activity_lineauthentication = 2131558560;
    public static final int messenger_button_send_blue_large = 2131558643;
    public static final int messenger_button_send_blue_round = 2131558644;
    public static final int messenger_button_send_blue_small = 2131558645;
    public static final int messenger_button_send_white_large = 2131558646;
    public static final int messenger_button_send_white_round = 2131558647;
    public static final int messenger_button_send_white_small = 2131558648;
    /**
     * A blank final with no initializer is not a constant variable, so it cannot be a switch case
     * label. Its value comes from the static block, and the trailing comment mirrors the value
     * that block assigns.
     */
    public static final int nid_activity_web_browser;// 2131558738
    public static final int nid_view_idp_container;// 2131558739
    public static final int nloginglobal_browser_view;// 2131558740
    public static final int nloginresource_activity_otnlogin_help;// 2131558741
    public static final int nloginresource_activity_otnlogin_num_view;// 2131558742
    /**
     * Within the nloginresource group, initialized constants and blank finals interleave while the
     * values still run in order, as with 2131558742 on the line above and 2131558743 here.
     */
    public static final int nloginresource_activity_otp_help = 2131558743;
    public static final int nloginresource_activity_otp_view = 2131558744;
    public static final int nloginresource_activity_signin_info;// 2131558745
    public static final int nloginresource_activity_simple_id_add;// 2131558746
    public static final int nloginresource_activity_simple_signin;// 2131558747
    public static final int nloginresource_activity_two_factor = 2131558748;
    public static final int nloginresource_commonlayout_simple_id_list;// 2131558749
    public static final int nloginresource_commonlayout_title;// 2131558750
    public static final int nloginresource_commonlayout_title_with_close_btn = 2131558751;
    public static final int nloginresource_dialog_logout;// 2131558752
    public static final int nloginresource_fragmentdialog_fingerprint_auth = 2131558753;
    public static final int nloginresource_listview_row_simple_id;// 2131558754
    public static final int nloginresource_view_btn_login_otherid;// 2131558755
    public static final int nloginresource_view_btn_register_otp = 2131558756;
    public static final int nloginresource_view_checkbox_with_textview;// 2131558757
    public static final int nloginresource_view_copyright;// 2131558758
    public static final int nloginresource_view_editview;// 2131558759
    public static final int nloginresource_view_found_and_join;// 2131558760
    public static final int nloginresource_view_keyboard;// 2131558761
    public static final int nloginresource_view_sign_in_error;// 2131558762
    public static final int nloginresource_view_simpleid_description;// 2131558763
    public static final int nloginresource_view_snslogin = 2131558764;
    /**
     * The value skips 2131558765, coming right after nloginresource_view_snslogin at 2131558764.
     */
    public static final int notification_action = 2131558766;
    public static final int notification_action_tombstone = 2131558767;
    public static final int notification_media_action = 2131558768;
    public static final int notification_media_cancel_action = 2131558769;
    public static final int notification_template_big_media = 2131558770;
    public static final int notification_template_big_media_custom = 2131558771;
    public static final int notification_template_big_media_narrow = 2131558772;
    public static final int notification_template_big_media_narrow_custom = 2131558773;
    public static final int notification_template_custom_big = 2131558774;
    public static final int notification_template_icon_group = 2131558775;
    public static final int notification_template_lines_media = 2131558776;
    public static final int notification_template_media = 2131558777;
    public static final int notification_template_media_custom = 2131558778;
    public static final int notification_template_part_chronometer = 2131558779;
    public static final int notification_template_part_time = 2131558780;
    /**
     * This is the last blank final in the table. Its value falls between
     * notification_template_part_time at 2131558780 and select_dialog_item_material at 2131558846.
     */
    public static final int package_list_item;// 2131558782
    public static final int select_dialog_item_material = 2131558846;
    public static final int select_dialog_multichoice_material = 2131558847;
    public static final int select_dialog_singlechoice_material = 2131558848;
    /**
     * Largest value in the table, 56 above select_dialog_singlechoice_material at 2131558848.
     */
    public static final int support_simple_spinner_dropdown_item = 2131558904;

    /**
     * Private, so no instance can be created and no other class can extend this one.
     */
    private R$layout() {
    }

    static {
        // Runs once when the class is initialized. It must assign each of the twenty-one blank
        // finals exactly once, or the class will not compile, so adding or removing a blank final
        // means editing this block in step. Each value set here should match the trailing comment
        // on that field's declaration, because readers of the declarations see only that comment.
        nid_activity_web_browser = 2131558738;
        nid_view_idp_container = 2131558739;
        nloginglobal_browser_view = 2131558740;
        nloginresource_activity_otnlogin_help = 2131558741;
        nloginresource_activity_otnlogin_num_view = 2131558742;
        nloginresource_activity_signin_info = 2131558745;
        nloginresource_activity_simple_id_add = 2131558746;
        nloginresource_activity_simple_signin = 2131558747;
        nloginresource_commonlayout_simple_id_list = 2131558749;
        nloginresource_commonlayout_title = 2131558750;
        nloginresource_dialog_logout = 2131558752;
        nloginresource_listview_row_simple_id = 2131558754;
        nloginresource_view_btn_login_otherid = 2131558755;
        nloginresource_view_checkbox_with_textview = 2131558757;
        nloginresource_view_copyright = 2131558758;
        nloginresource_view_editview = 2131558759;
        nloginresource_view_found_and_join = 2131558760;
        nloginresource_view_keyboard = 2131558761;
        nloginresource_view_sign_in_error = 2131558762;
        nloginresource_view_simpleid_description = 2131558763;
        // The final assignment covers the one blank final that sits outside the nid and nlogin
        // groups, keeping the count of assignments equal to the count of blank finals.
        package_list_item = 2131558782;
    }
}
