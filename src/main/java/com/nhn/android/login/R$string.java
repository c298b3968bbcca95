/*
 * Maps string resource names to int resource ids that Android's Resources.getString(int) and
 * Context.getString(int) accept in place of the text itself. The class holds only static final int
 * constants and a private constructor, so it has no state to share and no call order to follow.
 * Values rise strictly from top to bottom, and names run in alphabetical order, so the file reads
 * as a sorted table. They are not dense: runs of consecutive ids are separated by gaps, and only a
 * lookup by field name is sure to find the right string.
 */
package com.nhn.android.login;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated;
 * only its static fields are reachable. Each field is a static final int set from a literal, so
 * Java treats it as a compile-time constant: any class reading it gets the number copied in, and
 * it can serve as a switch case label. A class compiled against one value keeps that number even
 * if this file later changes, so readers must be rebuilt with it.
 */
public final class R$string {
    /**
     * Opens a run of 29 abc_ ids from 2131820549 to 2131820577; the last minus the first is 28,
     * which proves the run has no gaps.
     */
    public static final int abc_action_bar_home_description = 2131820549;
    public static final int abc_action_bar_up_description = 2131820550;
    public static final int abc_action_menu_overflow_description = 2131820551;
    public static final int abc_action_mode_done = 2131820552;
    public static final int abc_activity_chooser_view_see_all = 2131820553;
    public static final int abc_activitychooserview_choose_application = 2131820554;
    public static final int abc_capital_off = 2131820555;
    public static final int abc_capital_on = 2131820556;
    /**
     * The twelve abc_font_family_ fields take 2131820557 through 2131820568 in name order. The
     * strings behind them are not shown here, so a lookup returns whatever text the resources hold
     * for that id.
     */
    public static final int abc_font_family_body_1_material = 2131820557;
    public static final int abc_font_family_body_2_material = 2131820558;
    public static final int abc_font_family_button_material = 2131820559;
    public static final int abc_font_family_caption_material = 2131820560;
    public static final int abc_font_family_display_1_material = 2131820561;
    public static final int abc_font_family_display_2_material = 2131820562;
    public static final int abc_font_family_display_3_material = 2131820563;
    public static final int abc_font_family_display_4_material = 2131820564;
    public static final int abc_font_family_headline_material = 2131820565;
    public static final int abc_font_family_menu_material = 2131820566;
    public static final int abc_font_family_subhead_material = 2131820567;
    public static final int abc_font_family_title_material = 2131820568;
    /**
     * The five abc_searchview_description_ fields sit at 2131820570 through 2131820574, right
     * after abc_search_hint at 2131820569, because names and values share the same order.
     */
    public static final int abc_search_hint = 2131820569;
    public static final int abc_searchview_description_clear = 2131820570;
    public static final int abc_searchview_description_query = 2131820571;
    public static final int abc_searchview_description_search = 2131820572;
    public static final int abc_searchview_description_submit = 2131820573;
    public static final int abc_searchview_description_voice = 2131820574;
    public static final int abc_shareactionprovider_share_with = 2131820575;
    public static final int abc_shareactionprovider_share_with_application = 2131820576;
    public static final int abc_toolbar_collapse_description = 2131820577;
    /**
     * The ids jump here from 2131820577 to 2131820713, a gap of 136. An id outside one run cannot
     * be worked out from its neighbours, so code must use the field and not add an offset to
     * another id.
     */
    public static final int appbar_scrolling_view_behavior = 2131820713;
    public static final int bottom_sheet_behavior = 2131820739;
    /**
     * Another gap: bottom_sheet_behavior holds 2131820739 and this field 2131820942, 203 apart.
     */
    public static final int character_counter_pattern = 2131820942;
    /**
     * Starts a run of 25 consecutive ids, 2131820948 through 2131820972. It ends at
     * com_facebook_tooltip_default, and the next value, 2131821329, breaks the run.
     */
    public static final int com_facebook_device_auth_instructions = 2131820948;
    public static final int com_facebook_image_download_unknown_error = 2131820949;
    public static final int com_facebook_internet_permission_error_message = 2131820950;
    public static final int com_facebook_internet_permission_error_title = 2131820951;
    public static final int com_facebook_like_button_liked = 2131820952;
    public static final int com_facebook_like_button_not_liked = 2131820953;
    public static final int com_facebook_loading = 2131820954;
    public static final int com_facebook_loginview_cancel_action = 2131820955;
    public static final int com_facebook_loginview_log_in_button = 2131820956;
    public static final int com_facebook_loginview_log_in_button_long = 2131820957;
    public static final int com_facebook_loginview_log_out_action = 2131820958;
    public static final int com_facebook_loginview_log_out_button = 2131820959;
    public static final int com_facebook_loginview_logged_in_as = 2131820960;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131820961;
    public static final int com_facebook_send_button_text = 2131820962;
    public static final int com_facebook_share_button_text = 2131820963;
    /**
     * The four numbered fields take 2131820964 to 2131820967 in suffix order, so base plus index 0
     * to 3 happens to match them. Only the values shown here bear that out, and the _or field that
     * follows at 2131820968 would also be hit by index 4.
     */
    public static final int com_facebook_smart_device_instructions_0 = 2131820964;
    public static final int com_facebook_smart_device_instructions_1 = 2131820965;
    public static final int com_facebook_smart_device_instructions_2 = 2131820966;
    public static final int com_facebook_smart_device_instructions_3 = 2131820967;
    public static final int com_facebook_smart_device_instructions_or = 2131820968;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131820969;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131820970;
    public static final int com_facebook_smart_login_confirmation_title = 2131820971;
    public static final int com_facebook_tooltip_default = 2131820972;
    /**
     * Stands alone: 2131821329 is 357 past the previous id and 274 before the next one.
     */
    public static final int messenger_send_button_text = 2131821329;
    /**
     * Four naveroauthlogin_ ids, 2131821603 to 2131821606, followed by a gap of ten before the
     * nid_ fields start at 2131821616.
     */
    public static final int naveroauthlogin_activity_name = 2131821603;
    public static final int naveroauthlogin_simpleid_add_str_desc = 2131821604;
    public static final int naveroauthlogin_str_login_desc = 2131821605;
    public static final int naveroauthlogin_string_getting_token = 2131821606;
    /**
     * Begins the longest unbroken run in the class: 2131821616 through 2131821828, 213 ids across
     * the nid_, nloginglobal_ and nloginresource_ prefixes. The nid_ part alone is 65 ids, ending
     * at 2131821680.
     */
    public static final int nid_activity_idp_facebook = 2131821616;
    public static final int nid_activity_idp_line = 2131821617;
    public static final int nid_activity_idp_wechat = 2131821618;
    public static final int nid_activity_idp_weibo = 2131821619;
    public static final int nid_activity_in_app_browser = 2131821620;
    public static final int nid_activity_normal_sign_in = 2131821621;
    public static final int nid_activity_otn = 2131821622;
    public static final int nid_activity_otn_help = 2131821623;
    public static final int nid_activity_sign_in_info = 2131821624;
    public static final int nid_activity_simple_add = 2131821625;
    public static final int nid_activity_simple_sign_in = 2131821626;
    public static final int nid_common_auth_name = 2131821627;
    public static final int nid_common_cancel = 2131821628;
    public static final int nid_common_delete = 2131821629;
    public static final int nid_common_help = 2131821630;
    public static final int nid_common_just_login = 2131821631;
    public static final int nid_common_myinfo = 2131821632;
    public static final int nid_common_ok = 2131821633;
    public static final int nid_common_retry = 2131821634;
    public static final int nid_common_signin = 2131821635;
    /**
     * Like nid_google_server_client_id and nid_line_channel_id, this field holds a resource id,
     * not the identifier text its name suggests. The int is only a key, and the text itself comes
     * back from a resource lookup.
     */
    public static final int nid_facebook_app_id = 2131821636;
    public static final int nid_facebook_protocol_scheme = 2131821637;
    /**
     * The sixteen nid_fido_ fields fill 2131821638 through 2131821653. They stay in alphabetical
     * order, so btn_ precedes dialog_ and success precedes waiting.
     */
    public static final int nid_fido_btn_cancel = 2131821638;
    public static final int nid_fido_dialog_acquired_imager_dirty = 2131821639;
    public static final int nid_fido_dialog_acquired_insufficient = 2131821640;
    public static final int nid_fido_dialog_acquired_partial = 2131821641;
    public static final int nid_fido_dialog_acquired_too_fast = 2131821642;
    public static final int nid_fido_dialog_acquired_too_slow = 2131821643;
    public static final int nid_fido_dialog_error_canceled = 2131821644;
    public static final int nid_fido_dialog_error_hw_not_available = 2131821645;
    public static final int nid_fido_dialog_error_lockout = 2131821646;
    public static final int nid_fido_dialog_error_no_space = 2131821647;
    public static final int nid_fido_dialog_error_timeout = 2131821648;
    public static final int nid_fido_dialog_error_unable_to_process = 2131821649;
    public static final int nid_fido_naverpay_title = 2131821650;
    public static final int nid_fido_retry = 2131821651;
    public static final int nid_fido_success = 2131821652;
    public static final int nid_fido_waiting_fingerprint = 2131821653;
    public static final int nid_google_server_client_id = 2131821654;
    public static final int nid_group_id_not_available_simple_id = 2131821655;
    public static final int nid_idp_cancel = 2131821656;
    public static final int nid_idp_container_more = 2131821657;
    public static final int nid_idp_container_title = 2131821658;
    public static final int nid_idp_error = 2131821659;
    public static final int nid_idp_name_facebook = 2131821660;
    public static final int nid_idp_name_google = 2131821661;
    public static final int nid_idp_name_line = 2131821662;
    public static final int nid_idp_name_wechat = 2131821663;
    public static final int nid_idp_name_weibo = 2131821664;
    public static final int nid_idp_no_data = 2131821665;
    public static final int nid_idp_no_result = 2131821666;
    public static final int nid_idp_retry = 2131821667;
    public static final int nid_idp_token_empty = 2131821668;
    public static final int nid_line_channel_id = 2131821669;
    public static final int nid_simple_id_another_account = 2131821670;
    public static final int nid_simple_id_description = 2131821671;
    public static final int nid_simple_id_security_exception = 2131821672;
    /**
     * The eight nid_url_ fields, 2131821673 to 2131821680, are string resource ids as well.
     * Whatever each one stands for lives in the resource text, not here, and must be fetched with
     * a lookup before use.
     */
    public static final int nid_url_account_info = 2131821673;
    public static final int nid_url_found_id = 2131821674;
    public static final int nid_url_found_pw = 2131821675;
    public static final int nid_url_help_groupid = 2131821676;
    public static final int nid_url_help_nid = 2131821677;
    public static final int nid_url_help_otn = 2131821678;
    public static final int nid_url_help_otp = 2131821679;
    public static final int nid_url_sign_up = 2131821680;
    /**
     * Opens the 72 nloginglobal_ ids, 2131821681 to 2131821752, which carry on directly from the
     * last nid_ value of 2131821680.
     */
    public static final int nloginglobal_adding_token = 2131821681;
    public static final int nloginglobal_common_cancel = 2131821682;
    public static final int nloginglobal_common_delete = 2131821683;
    public static final int nloginglobal_common_just_login = 2131821684;
    public static final int nloginglobal_common_ok = 2131821685;
    public static final int nloginglobal_common_signin = 2131821686;
    public static final int nloginglobal_common_use_application = 2131821687;
    public static final int nloginglobal_deleting_token = 2131821688;
    public static final int nloginglobal_logout_id_deleted = 2131821689;
    public static final int nloginglobal_logout_toast_id_delete_fail = 2131821690;
    public static final int nloginglobal_logoutpopup_check_delete_all_id = 2131821691;
    public static final int nloginglobal_logoutpopup_check_delete_id = 2131821692;
    public static final int nloginglobal_logoutpopup_ok = 2131821693;
    public static final int nloginglobal_otn_fail_dialog_cancel_str = 2131821694;
    public static final int nloginglobal_otn_fail_dialog_confirm_str = 2131821695;
    public static final int nloginglobal_otn_fail_dialog_msg = 2131821696;
    public static final int nloginglobal_otn_fail_dialog_msg_error = 2131821697;
    public static final int nloginglobal_otn_login_description_1 = 2131821698;
    public static final int nloginglobal_otn_login_description_2 = 2131821699;
    public static final int nloginglobal_otn_login_description_3 = 2131821700;
    /**
     * Names such as centent and, later, sound_captchar_notavilable are used exactly as spelled. A
     * reference must match the spelling, or it fails to compile, since a field is found only by
     * its exact name.
     */
    public static final int nloginglobal_otn_login_number_centent_1 = 2131821701;
    public static final int nloginglobal_otn_login_number_centent_2 = 2131821702;
    /**
     * The three time_ fields take 2131821703, 2131821704 and 2131821705 in suffix order; the
     * otp_time_ trio further on follows the same pattern at 2131821726 to 2131821728.
     */
    public static final int nloginglobal_otn_login_number_time_1 = 2131821703;
    public static final int nloginglobal_otn_login_number_time_2 = 2131821704;
    public static final int nloginglobal_otn_login_number_time_3 = 2131821705;
    public static final int nloginglobal_otn_login_number_title = 2131821706;
    public static final int nloginglobal_otn_progress_dialog_msg = 2131821707;
    public static final int nloginglobal_otndesc_description_1 = 2131821708;
    public static final int nloginglobal_otndesc_description_2 = 2131821709;
    public static final int nloginglobal_otndesc_description_title = 2131821710;
    public static final int nloginglobal_otndesc_dontshow_anymore = 2131821711;
    public static final int nloginglobal_otp_centent_1 = 2131821712;
    public static final int nloginglobal_otp_centent_2 = 2131821713;
    public static final int nloginglobal_otp_desc_description1 = 2131821714;
    public static final int nloginglobal_otp_desc_description2 = 2131821715;
    public static final int nloginglobal_otp_desc_description_title = 2131821716;
    public static final int nloginglobal_otp_desc_dontshow_anymore = 2131821717;
    public static final int nloginglobal_otp_description_1 = 2131821718;
    public static final int nloginglobal_otp_device_id = 2131821719;
    public static final int nloginglobal_otp_device_id_title = 2131821720;
    public static final int nloginglobal_otp_fail_dialog_cancel_str = 2131821721;
    public static final int nloginglobal_otp_fail_dialog_confirm_str = 2131821722;
    public static final int nloginglobal_otp_fail_dialog_msg = 2131821723;
    public static final int nloginglobal_otp_fail_dialog_msg_error = 2131821724;
    public static final int nloginglobal_otp_progress_dialog_msg = 2131821725;
    public static final int nloginglobal_otp_time_1 = 2131821726;
    public static final int nloginglobal_otp_time_2 = 2131821727;
    public static final int nloginglobal_otp_time_3 = 2131821728;
    public static final int nloginglobal_otp_title = 2131821729;
    public static final int nloginglobal_signin_group_id_not_available_msg = 2131821730;
    public static final int nloginglobal_signin_hint_id = 2131821731;
    public static final int nloginglobal_signin_hint_pw = 2131821732;
    public static final int nloginglobal_signin_info_otn = 2131821733;
    public static final int nloginglobal_signin_info_signout = 2131821734;
    public static final int nloginglobal_signin_logging_out = 2131821735;
    public static final int nloginglobal_signin_need_login = 2131821736;
    public static final int nloginglobal_signin_not_support_otn = 2131821737;
    public static final int nloginglobal_signin_signing_in = 2131821738;
    public static final int nloginglobal_signin_sound_captchar_notavilable = 2131821739;
    public static final int nloginglobal_signin_upgrade_to_simple_id_failed = 2131821740;
    public static final int nloginglobal_simple_add_id_limited_max_num = 2131821741;
    public static final int nloginglobal_simple_change_id_str_desc = 2131821742;
    public static final int nloginglobal_simple_delete_id_str_desc_logout = 2131821743;
    public static final int nloginglobal_simple_id_add_already_added = 2131821744;
    public static final int nloginglobal_simple_id_disappeared_when_reboot = 2131821745;
    public static final int nloginglobal_simple_id_disappeared_when_reboot_for_sdk_under_14 = 2131821746;
    public static final int nloginglobal_simple_id_str_btn_done = 2131821747;
    public static final int nloginglobal_simple_id_str_desc1 = 2131821748;
    public static final int nloginglobal_simple_id_str_desc2 = 2131821749;
    public static final int nloginglobal_simple_id_str_noid_desc = 2131821750;
    public static final int nloginglobal_simple_use_simple_signin = 2131821751;
    public static final int nloginglobal_token_added = 2131821752;
    /**
     * Starts the 76 nloginresource_ ids, 2131821753 to 2131821828, which close the unbroken run.
     * Names beginning with a digit, such as 2nd_, still sort first within this prefix.
     */
    public static final int nloginresource_2nd_auth_auth = 2131821753;
    public static final int nloginresource_2nd_auth_dialog_message = 2131821754;
    public static final int nloginresource_2nd_auth_dialog_positive = 2131821755;
    public static final int nloginresource_2nd_auth_dialog_title = 2131821756;
    public static final int nloginresource_2nd_auth_reg = 2131821757;
    public static final int nloginresource_common_help = 2131821758;
    public static final int nloginresource_common_myinfo = 2131821759;
    public static final int nloginresource_common_retry = 2131821760;
    /**
     * The eight connection_error_ fields span 2131821761 through 2131821768, in alphabetical order
     * rather than any order of severity.
     */
    public static final int nloginresource_connection_error_connection_fail = 2131821761;
    public static final int nloginresource_connection_error_connection_timeout = 2131821762;
    public static final int nloginresource_connection_error_error_none = 2131821763;
    public static final int nloginresource_connection_error_exceptional = 2131821764;
    public static final int nloginresource_connection_error_no_peer_certificate = 2131821765;
    public static final int nloginresource_connection_error_session_error = 2131821766;
    public static final int nloginresource_connection_error_user_cancel = 2131821767;
    public static final int nloginresource_connection_error_xml_parsing = 2131821768;
    public static final int nloginresource_description_textview_copyright = 2131821769;
    public static final int nloginresource_description_textview_delete_edittext = 2131821770;
    public static final int nloginresource_description_textview_delete_id = 2131821771;
    public static final int nloginresource_description_textview_simple_login = 2131821772;
    public static final int nloginresource_dpi = 2131821773;
    public static final int nloginresource_img_description_back_btn = 2131821774;
    public static final int nloginresource_img_description_bullet = 2131821775;
    public static final int nloginresource_img_description_check_btn = 2131821776;
    public static final int nloginresource_img_description_close_btn = 2131821777;
    public static final int nloginresource_img_description_delete_btn = 2131821778;
    public static final int nloginresource_img_description_id_add_btn = 2131821779;
    public static final int nloginresource_img_description_keyboard_ko_img = 2131821780;
    public static final int nloginresource_img_description_keyboard_sp_img = 2131821781;
    public static final int nloginresource_img_description_line_img = 2131821782;
    public static final int nloginresource_img_description_naver_logo = 2131821783;
    public static final int nloginresource_img_description_otn_question_btn = 2131821784;
    public static final int nloginresource_img_description_otp_question_btn = 2131821785;
    public static final int nloginresource_img_description_reg_otp_btn = 2131821786;
    public static final int nloginresource_img_description_show_keyboard_btn = 2131821787;
    public static final int nloginresource_img_description_title_img = 2131821788;
    public static final int nloginresource_login2regotp_btn_loginandreg = 2131821789;
    public static final int nloginresource_login2regotp_btn_otherid = 2131821790;
    public static final int nloginresource_login2regotp_btn_reg = 2131821791;
    public static final int nloginresource_login2regotp_normal_login_desc = 2131821792;
    public static final int nloginresource_login2regotp_simple_login_desc = 2131821793;
    public static final int nloginresource_login2regotp_simpleid_add_desc = 2131821794;
    public static final int nloginresource_logoutpopup_confirm_msg_desc = 2131821795;
    public static final int nloginresource_logoutpopup_confirm_msg_detail_id = 2131821796;
    public static final int nloginresource_logoutpopup_confirm_msg_title = 2131821797;
    public static final int nloginresource_network_state_not_available = 2131821798;
    public static final int nloginresource_otn_error_wrong_auth = 2131821799;
    public static final int nloginresource_otn_need_session = 2131821800;
    public static final int nloginresource_otntop_description_title1 = 2131821801;
    public static final int nloginresource_otntop_description_title2 = 2131821802;
    public static final int nloginresource_otp_btn_register_otp = 2131821803;
    public static final int nloginresource_otp_dialog_auth_2ndfactor_cancel = 2131821804;
    public static final int nloginresource_otp_dialog_auth_2ndfactor_desc = 2131821805;
    public static final int nloginresource_otp_dialog_auth_2ndfactor_ok = 2131821806;
    public static final int nloginresource_otp_dialog_progress = 2131821807;
    public static final int nloginresource_otp_fail_dailog_errormsg_remove_otp_file = 2131821808;
    public static final int nloginresource_otp_top_description_title1 = 2131821809;
    public static final int nloginresource_otp_top_description_title2 = 2131821810;
    public static final int nloginresource_signin_error_input_password = 2131821811;
    public static final int nloginresource_signin_error_input_username = 2131821812;
    public static final int nloginresource_signin_groupid_login = 2131821813;
    public static final int nloginresource_signin_id_forgot = 2131821814;
    public static final int nloginresource_signin_info_default_id = 2131821815;
    public static final int nloginresource_signin_info_is_onlyloginid = 2131821816;
    public static final int nloginresource_signin_keyboard_close = 2131821817;
    public static final int nloginresource_signin_keyboard_open = 2131821818;
    public static final int nloginresource_signin_keyboard_switch_ko = 2131821819;
    public static final int nloginresource_signin_keyboard_switch_sp = 2131821820;
    public static final int nloginresource_signin_pw_forgot = 2131821821;
    public static final int nloginresource_signin_signup = 2131821822;
    public static final int nloginresource_string_snslogin_cancel = 2131821823;
    public static final int nloginresource_string_snslogin_error = 2131821824;
    public static final int nloginresource_string_snslogin_nodata = 2131821825;
    public static final int nloginresource_string_snslogin_noresult = 2131821826;
    public static final int nloginresource_string_snslogin_retry = 2131821827;
    public static final int nloginresource_string_snslogin_token_empty = 2131821828;
    /**
     * The last two fields lie well past the long run: 2131822224 here and 2131822430 below, the
     * largest value in the class. Their size does not order the strings in any way beyond name
     * order.
     */
    public static final int search_menu_title = 2131822224;
    public static final int status_bar_notification_info_overflow = 2131822430;

    /**
     * Empty and private, so the class is never instantiated from outside. All access goes through
     * the static fields.
     */
    private R$string() {
    }
}
