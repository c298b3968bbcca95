/*
 * Holds 344 int constants that name Android resources of a single type, with no behavior, no
 * mutable state and no call order behind them. Each value follows the platform's resource ID
 * layout: package byte 0x7f, then a type byte that is 0x07 for every field here, then a 16-bit
 * entry index running from 0x0070 to 0x02c7. Other code passes these numbers to the platform's
 * resource lookup to read values defined in resource files, and this class only supplies the
 * numbers. The list is ordered by name and the values rise with it, but the indices skip in
 * several places, so no code may treat them as one dense range.
 */
package com.nhn.android.login;

/**
 * Final and static-only, so nothing can subclass it and it carries no per-instance data. Every
 * field is a public static final int with a constant initializer, which makes each one a
 * compile-time constant that Java copies into any class that references it when that class is
 * compiled. A changed value here reaches those callers only after they are recompiled as well;
 * until then their copies would point lookups at whatever entry the old number names.
 */
public final class R$dimen {
    /**
     * Lowest value in the class. 0x7f070070 splits into package byte 0x7f, type byte 0x07 and
     * entry index 0x0070, which is 112 in decimal, so entries 0 through 111 of this type have no
     * constant here. Every other field shares the same 0x7f07 upper half and differs only in its
     * low 16 bits.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070070;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070071;
    public static final int abc_action_bar_default_height_material = 0x7f070072;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070073;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070074;
    public static final int abc_action_bar_elevation_material = 0x7f070075;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070076;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070077;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070078;
    public static final int abc_action_bar_progress_bar_size = 0x7f070079;
    public static final int abc_action_bar_stacked_max_height = 0x7f07007a;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07007b;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07007c;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07007d;
    public static final int abc_action_button_min_height_material = 0x7f07007e;
    public static final int abc_action_button_min_width_material = 0x7f07007f;
    /**
     * From 0x7f070070 down to 0x7f07008e the values step by exactly one per field, so within this
     * stretch a name's position in the list and its index agree. That stops holding at the first
     * skip a few lines below.
     */
    public static final int abc_action_button_min_width_overflow_material = 0x7f070080;
    public static final int abc_alert_dialog_button_bar_height = 0x7f070081;
    public static final int abc_button_inset_horizontal_material = 0x7f070082;
    public static final int abc_button_inset_vertical_material = 0x7f070083;
    public static final int abc_button_padding_horizontal_material = 0x7f070084;
    public static final int abc_button_padding_vertical_material = 0x7f070085;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070086;
    public static final int abc_config_prefDialogWidth = 0x7f070087;
    public static final int abc_control_corner_material = 0x7f070088;
    public static final int abc_control_inset_material = 0x7f070089;
    public static final int abc_control_padding_material = 0x7f07008a;
    public static final int abc_dialog_fixed_height_major = 0x7f07008b;
    public static final int abc_dialog_fixed_height_minor = 0x7f07008c;
    public static final int abc_dialog_fixed_width_major = 0x7f07008d;
    public static final int abc_dialog_fixed_width_minor = 0x7f07008e;
    /**
     * The values jump from 0x7f07008e on the line above to 0x7f070091 here, a step of 3, so
     * 0x7f07008f and 0x7f070090 have no constant in this class. Code that computed an ID by adding
     * an offset to a neighbour would reach a number with no name here, so each resource must be
     * reached through its own field.
     */
    public static final int abc_dialog_min_width_major = 0x7f070091;
    public static final int abc_dialog_min_width_minor = 0x7f070092;
    public static final int abc_dialog_padding_material = 0x7f070093;
    public static final int abc_dialog_padding_top_material = 0x7f070094;
    /**
     * Another skip: 0x7f070094 above, then 0x7f070096 here, leaving 0x7f070095 without a constant.
     * Like every field, this one is only a lookup key; what the resource holds is set in resource
     * files, not in this class.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070096;
    public static final int abc_disabled_alpha_material_light = 0x7f070097;
    public static final int abc_dropdownitem_icon_width = 0x7f070098;
    public static final int abc_dropdownitem_text_padding_left = 0x7f070099;
    public static final int abc_dropdownitem_text_padding_right = 0x7f07009a;
    public static final int abc_edit_text_inset_bottom_material = 0x7f07009b;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f07009c;
    public static final int abc_edit_text_inset_top_material = 0x7f07009d;
    public static final int abc_floating_window_z = 0x7f07009e;
    public static final int abc_list_item_padding_horizontal_material = 0x7f07009f;
    public static final int abc_panel_menu_list_width = 0x7f0700a0;
    public static final int abc_progress_bar_height_material = 0x7f0700a1;
    public static final int abc_search_view_preferred_height = 0x7f0700a2;
    public static final int abc_search_view_preferred_width = 0x7f0700a3;
    public static final int abc_seekbar_track_background_height_material = 0x7f0700a4;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0700a5;
    public static final int abc_select_dialog_padding_start_material = 0x7f0700a6;
    public static final int abc_switch_padding = 0x7f0700a7;
    public static final int abc_text_size_body_1_material = 0x7f0700a8;
    public static final int abc_text_size_body_2_material = 0x7f0700a9;
    public static final int abc_text_size_button_material = 0x7f0700aa;
    public static final int abc_text_size_caption_material = 0x7f0700ab;
    public static final int abc_text_size_display_1_material = 0x7f0700ac;
    public static final int abc_text_size_display_2_material = 0x7f0700ad;
    public static final int abc_text_size_display_3_material = 0x7f0700ae;
    public static final int abc_text_size_display_4_material = 0x7f0700af;
    public static final int abc_text_size_headline_material = 0x7f0700b0;
    public static final int abc_text_size_large_material = 0x7f0700b1;
    public static final int abc_text_size_medium_material = 0x7f0700b2;
    public static final int abc_text_size_menu_header_material = 0x7f0700b3;
    public static final int abc_text_size_menu_material = 0x7f0700b4;
    public static final int abc_text_size_small_material = 0x7f0700b5;
    public static final int abc_text_size_subhead_material = 0x7f0700b6;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0700b7;
    public static final int abc_text_size_title_material = 0x7f0700b8;
    /**
     * Last of the abc_ constants, at index 0x00b9. They cover 0x7f070070 to 0x7f0700b9, which is
     * 74 slots, and hold 71 fields, because the three values 0x8f, 0x90 and 0x95 are passed over.
     */
    public static final int abc_text_size_title_material_toolbar = 0x7f0700b9;
    /**
     * The index leaps from 0x00b9 to 0x00e4, so the 42 values 0x7f0700ba through 0x7f0700e3 carry
     * no name in this class. The three cardview_ constants then take 0x00e4 to 0x00e6 in a row.
     */
    public static final int cardview_compat_inset_shadow = 0x7f0700e4;
    public static final int cardview_default_elevation = 0x7f0700e5;
    public static final int cardview_default_radius = 0x7f0700e6;
    /**
     * This block opens at 0x7f0700f9, after a run of 18 unnamed values from 0x00e7 to 0x00f8. It
     * then stays contiguous for 22 fields up to 0x7f07010e: 0x10e minus 0xf9 plus one is 0x16,
     * which is 22.
     */
    public static final int com_facebook_auth_dialog_corner_radius = 0x7f0700f9;
    public static final int com_facebook_auth_dialog_corner_radius_oversized = 0x7f0700fa;
    public static final int com_facebook_button_corner_radius = 0x7f0700fb;
    public static final int com_facebook_likeboxcountview_border_radius = 0x7f0700fc;
    public static final int com_facebook_likeboxcountview_border_width = 0x7f0700fd;
    public static final int com_facebook_likeboxcountview_caret_height = 0x7f0700fe;
    public static final int com_facebook_likeboxcountview_caret_width = 0x7f0700ff;
    public static final int com_facebook_likeboxcountview_text_padding = 0x7f070100;
    public static final int com_facebook_likeboxcountview_text_size = 0x7f070101;
    public static final int com_facebook_likeview_edge_padding = 0x7f070102;
    public static final int com_facebook_likeview_internal_padding = 0x7f070103;
    public static final int com_facebook_likeview_text_size = 0x7f070104;
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f070105;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f070106;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f070107;
    public static final int com_facebook_share_button_compound_drawable_padding = 0x7f070108;
    public static final int com_facebook_share_button_padding_bottom = 0x7f070109;
    public static final int com_facebook_share_button_padding_left = 0x7f07010a;
    public static final int com_facebook_share_button_padding_right = 0x7f07010b;
    public static final int com_facebook_share_button_padding_top = 0x7f07010c;
    public static final int com_facebook_share_button_text_size = 0x7f07010d;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f07010e;
    /**
     * After 0x7f07010e the index jumps to 0x7f07012e, leaving 31 values unnamed, and the design_
     * constants begin here.
     */
    public static final int design_appbar_elevation = 0x7f07012e;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f07012f;
    public static final int design_bottom_navigation_active_text_size = 0x7f070130;
    /**
     * 0x7f070131 is skipped between the line above (0x7f070130) and this one (0x7f070132). A
     * lookup by that number would find no field in this class to name it, so callers should go
     * through the field names rather than do arithmetic on them.
     */
    public static final int design_bottom_navigation_height = 0x7f070132;
    public static final int design_bottom_navigation_item_max_width = 0x7f070133;
    public static final int design_bottom_navigation_item_min_width = 0x7f070134;
    public static final int design_bottom_navigation_margin = 0x7f070135;
    /**
     * Again a single value, 0x7f070136, is passed over, between 0x7f070135 on the line above and
     * 0x7f070137 here.
     */
    public static final int design_bottom_navigation_text_size = 0x7f070137;
    public static final int design_bottom_sheet_modal_elevation = 0x7f070138;
    public static final int design_bottom_sheet_peek_height_min = 0x7f070139;
    public static final int design_fab_border_width = 0x7f07013a;
    public static final int design_fab_elevation = 0x7f07013b;
    public static final int design_fab_image_size = 0x7f07013c;
    public static final int design_fab_size_mini = 0x7f07013d;
    public static final int design_fab_size_normal = 0x7f07013e;
    public static final int design_fab_translation_z_pressed = 0x7f07013f;
    public static final int design_navigation_elevation = 0x7f070140;
    public static final int design_navigation_icon_padding = 0x7f070141;
    public static final int design_navigation_icon_size = 0x7f070142;
    public static final int design_navigation_max_width = 0x7f070143;
    public static final int design_navigation_padding_bottom = 0x7f070144;
    public static final int design_navigation_separator_vertical_padding = 0x7f070145;
    public static final int design_snackbar_action_inline_max_width = 0x7f070146;
    public static final int design_snackbar_background_corner_radius = 0x7f070147;
    public static final int design_snackbar_elevation = 0x7f070148;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f070149;
    public static final int design_snackbar_max_width = 0x7f07014a;
    public static final int design_snackbar_min_width = 0x7f07014b;
    public static final int design_snackbar_padding_horizontal = 0x7f07014c;
    public static final int design_snackbar_padding_vertical = 0x7f07014d;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f07014e;
    public static final int design_snackbar_text_size = 0x7f07014f;
    public static final int design_tab_max_width = 0x7f070150;
    public static final int design_tab_scrollable_min_width = 0x7f070151;
    public static final int design_tab_text_size = 0x7f070152;
    /**
     * Closes the design_ run at 0x7f070153. Counting from 0x7f07012e gives 38 slots, of which 36
     * have fields; the two single skips at 0x131 and 0x136 account for the rest.
     */
    public static final int design_tab_text_size_2line = 0x7f070153;
    /**
     * Resumes at 0x7f070165, past the 17 unnamed values 0x7f070154 through 0x7f070164. The _dark
     * and _light pair take adjacent slots, so their order in the list matches their order by
     * value.
     */
    public static final int disabled_alpha_material_dark = 0x7f070165;
    public static final int disabled_alpha_material_light = 0x7f070166;
    /**
     * Thirty values, 0x7f070167 to 0x7f070184, lie between the previous pair and this trio, which
     * then takes 0x7f070185 to 0x7f070187 without a break.
     */
    public static final int highlight_alpha_material_colored = 0x7f070185;
    public static final int highlight_alpha_material_dark = 0x7f070186;
    public static final int highlight_alpha_material_light = 0x7f070187;
    /**
     * Two unnamed values, 0x7f070188 and 0x7f070189, separate this block of four (0x7f07018a to
     * 0x7f07018d) from the trio above.
     */
    public static final int hint_alpha_material_dark = 0x7f07018a;
    public static final int hint_alpha_material_light = 0x7f07018b;
    public static final int hint_pressed_alpha_material_dark = 0x7f07018c;
    public static final int hint_pressed_alpha_material_light = 0x7f07018d;
    /**
     * Thirteen values, 0x7f07018e through 0x7f07019a, are skipped before these three, which fill
     * 0x7f07019b to 0x7f07019d.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07019b;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07019c;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f07019d;
    /**
     * The largest gap in the class: after 0x7f07019d the next value is 0x7f0701ff, so 97 values go
     * unnamed. From here the nloginresource_ constants are fully contiguous: 185 fields from
     * 0x7f0701ff to 0x7f0702b7 with no skipped index, and each line's value is the previous one
     * plus one.
     */
    public static final int nloginresource_checkbox_margin_left = 0x7f0701ff;
    public static final int nloginresource_common_button_fontsize = 0x7f070200;
    public static final int nloginresource_common_button_height = 0x7f070201;
    public static final int nloginresource_common_horizontalline_height = 0x7f070202;
    public static final int nloginresource_common_inputbox_button_margin_right = 0x7f070203;
    public static final int nloginresource_common_inputbox_fontsize = 0x7f070204;
    public static final int nloginresource_common_inputbox_height = 0x7f070205;
    public static final int nloginresource_common_inputbox_padding_left = 0x7f070206;
    public static final int nloginresource_common_inputbox_padding_right = 0x7f070207;
    public static final int nloginresource_common_verticalline_height = 0x7f070208;
    public static final int nloginresource_common_verticalline_width = 0x7f070209;
    /**
     * Worked step: the field above ends at 0x7f070209 and this one takes 0x7f07020a. The last hex
     * digit rolls from 9 to a while the decimal entry index goes from 521 to 522.
     */
    public static final int nloginresource_dimen_backimg_height = 0x7f07020a;
    public static final int nloginresource_dimen_backimg_padding_bottom = 0x7f07020b;
    public static final int nloginresource_dimen_backimg_padding_left = 0x7f07020c;
    public static final int nloginresource_dimen_backimg_padding_right = 0x7f07020d;
    public static final int nloginresource_dimen_backimg_width = 0x7f07020e;
    public static final int nloginresource_dimen_closebtn_padding_bottom = 0x7f07020f;
    public static final int nloginresource_dimen_closebtn_padding_left = 0x7f070210;
    public static final int nloginresource_dimen_closebtn_padding_right = 0x7f070211;
    public static final int nloginresource_dimen_fingerprint_btn_fontsize = 0x7f070212;
    public static final int nloginresource_dimen_fingerprint_btn_height = 0x7f070213;
    public static final int nloginresource_dimen_fingerprint_desc_font_spacing = 0x7f070214;
    public static final int nloginresource_dimen_fingerprint_desc_font_spacing_for_naverpay = 0x7f070215;
    public static final int nloginresource_dimen_fingerprint_desc_fontsize = 0x7f070216;
    public static final int nloginresource_dimen_fingerprint_desc_margin_bottom = 0x7f070217;
    public static final int nloginresource_dimen_fingerprint_desc_margin_bottom_for_naverpay = 0x7f070218;
    public static final int nloginresource_dimen_fingerprint_desc_margin_left = 0x7f070219;
    public static final int nloginresource_dimen_fingerprint_desc_margin_right = 0x7f07021a;
    public static final int nloginresource_dimen_fingerprint_desc_width = 0x7f07021b;
    public static final int nloginresource_dimen_fingerprint_fragmentdialog_width = 0x7f07021c;
    public static final int nloginresource_dimen_fingerprint_icon_margin_bottom = 0x7f07021d;
    public static final int nloginresource_dimen_fingerprint_icon_margin_bottom_for_naverpay = 0x7f07021e;
    public static final int nloginresource_dimen_fingerprint_icon_margin_top = 0x7f07021f;
    public static final int nloginresource_dimen_fingerprint_title_fontsize = 0x7f070220;
    public static final int nloginresource_dimen_fingerprint_title_margin_bottom = 0x7f070221;
    public static final int nloginresource_dimen_fingerprint_title_margin_bottom_for_naverpay = 0x7f070222;
    /**
     * Index 0x0223, which is 547 in decimal. The snslogin_ block that starts here runs unbroken to
     * 0x7f070233, seventeen fields in all.
     */
    public static final int nloginresource_dimen_snslogin_arrow_margin_top = 0x7f070223;
    public static final int nloginresource_dimen_snslogin_arrow_padding_right = 0x7f070224;
    public static final int nloginresource_dimen_snslogin_btn_gap_between = 0x7f070225;
    public static final int nloginresource_dimen_snslogin_btn_height = 0x7f070226;
    public static final int nloginresource_dimen_snslogin_btn_icon_height = 0x7f070227;
    public static final int nloginresource_dimen_snslogin_btn_icon_margin_left = 0x7f070228;
    public static final int nloginresource_dimen_snslogin_btn_icon_margin_right = 0x7f070229;
    public static final int nloginresource_dimen_snslogin_btn_icon_width = 0x7f07022a;
    public static final int nloginresource_dimen_snslogin_btn_margin_bottom = 0x7f07022b;
    public static final int nloginresource_dimen_snslogin_btn_textsize = 0x7f07022c;
    public static final int nloginresource_dimen_snslogin_more_padding_left = 0x7f07022d;
    public static final int nloginresource_dimen_snslogin_more_padding_right = 0x7f07022e;
    public static final int nloginresource_dimen_snslogin_snsidpview_margin_bottom = 0x7f07022f;
    public static final int nloginresource_dimen_snslogin_snsidpview_margin_top = 0x7f070230;
    public static final int nloginresource_dimen_snslogin_title_padding_bottom = 0x7f070231;
    public static final int nloginresource_dimen_snslogin_title_padding_left = 0x7f070232;
    public static final int nloginresource_dimen_snslogin_title_textsize = 0x7f070233;
    public static final int nloginresource_dimen_titleimage_height = 0x7f070234;
    public static final int nloginresource_dimen_titleimage_width = 0x7f070235;
    /**
     * Entries with an _en suffix sit directly after their unsuffixed twins, for example 0x7f070238
     * then 0x7f070239. The same holds for each of the four such pairs below, so each pair is
     * adjacent in value as well as in name.
     */
    public static final int nloginresource_findandjoin_fontsize = 0x7f070236;
    public static final int nloginresource_findandjoin_margin_top = 0x7f070237;
    public static final int nloginresource_findandjoin_seperator_margin_bottom = 0x7f070238;
    public static final int nloginresource_findandjoin_seperator_margin_bottom_en = 0x7f070239;
    public static final int nloginresource_findandjoin_textview_padding_left = 0x7f07023a;
    public static final int nloginresource_findandjoin_textview_padding_left_en = 0x7f07023b;
    public static final int nloginresource_findandjoin_textview_padding_right = 0x7f07023c;
    public static final int nloginresource_findandjoin_textview_padding_right_en = 0x7f07023d;
    public static final int nloginresource_findandjoin_verticalline_height = 0x7f07023e;
    public static final int nloginresource_findandjoin_verticalline_margin_top = 0x7f07023f;
    public static final int nloginresource_findandjoin_verticalline_margin_top_en = 0x7f070240;
    public static final int nloginresource_footer_fontsize = 0x7f070241;
    public static final int nloginresource_footer_margin_bottom = 0x7f070242;
    public static final int nloginresource_footer_margin_top = 0x7f070243;
    public static final int nloginresource_footer_spacing = 0x7f070244;
    /**
     * The idpwlogin_ block takes eleven consecutive values, 0x7f070245 to 0x7f07024f.
     */
    public static final int nloginresource_idpwlogin_errormsgbox_margin_top = 0x7f070245;
    public static final int nloginresource_idpwlogin_errormsgbox_noid_margin_bottom = 0x7f070246;
    public static final int nloginresource_idpwlogin_errormsgbox_noid_margin_top = 0x7f070247;
    public static final int nloginresource_idpwlogin_errorview_fontsize = 0x7f070248;
    public static final int nloginresource_idpwlogin_errorview_margin_left = 0x7f070249;
    public static final int nloginresource_idpwlogin_errorview_margin_right = 0x7f07024a;
    public static final int nloginresource_idpwlogin_idinputbox_margin_bottom = 0x7f07024b;
    public static final int nloginresource_idpwlogin_login_btn_margin_bottom = 0x7f07024c;
    public static final int nloginresource_idpwlogin_login_btn_margin_top = 0x7f07024d;
    public static final int nloginresource_idpwlogin_pwinputbox_margin_bottom = 0x7f07024e;
    public static final int nloginresource_idpwlogin_pwinputbox_margin_top = 0x7f07024f;
    /**
     * The maxwidth and minwidth names are ordinary, separate constants at 0x7f070250 and
     * 0x7f070251. Nothing in this class ties the two together or compares the resources they name.
     */
    public static final int nloginresource_innerbox_maxwidth = 0x7f070250;
    public static final int nloginresource_innerbox_minwidth = 0x7f070251;
    public static final int nloginresource_keyboard_arrow_img_height = 0x7f070252;
    public static final int nloginresource_keyboard_arrow_img_width = 0x7f070253;
    public static final int nloginresource_keyboard_arrow_margin_top = 0x7f070254;
    public static final int nloginresource_keyboard_fontsize = 0x7f070255;
    public static final int nloginresource_keyboard_image_margin_bottom = 0x7f070256;
    public static final int nloginresource_keyboard_image_margin_top = 0x7f070257;
    public static final int nloginresource_keyboard_nonkorean_space = 0x7f070258;
    public static final int nloginresource_keyboard_padding_bottom = 0x7f070259;
    public static final int nloginresource_keyboard_spacing_btn = 0x7f07025a;
    public static final int nloginresource_keyboard_spacing_keyboard_image = 0x7f07025b;
    public static final int nloginresource_keyboard_textview_margin_bottom = 0x7f07025c;
    public static final int nloginresource_keyboard_textview_margin_top = 0x7f07025d;
    public static final int nloginresource_keyboard_textview_padding_bottom = 0x7f07025e;
    public static final int nloginresource_keyboard_textview_padding_top = 0x7f07025f;
    public static final int nloginresource_keyboard_verticalline_height = 0x7f070260;
    /**
     * The logout_dialog_ block spans 0x7f070261 to 0x7f070269, nine fields in all.
     */
    public static final int nloginresource_logout_dialog_description_margin_top = 0x7f070261;
    public static final int nloginresource_logout_dialog_margin = 0x7f070262;
    public static final int nloginresource_logout_dialog_padding = 0x7f070263;
    public static final int nloginresource_logout_dialog_padding_top = 0x7f070264;
    public static final int nloginresource_logout_dialog_second_content_margin_bottom = 0x7f070265;
    public static final int nloginresource_logout_dialog_second_content_margin_top = 0x7f070266;
    public static final int nloginresource_logout_dialog_second_content_spacing = 0x7f070267;
    public static final int nloginresource_logout_dialog_second_title_margin_top = 0x7f070268;
    public static final int nloginresource_logout_dialog_seperator_margin_top = 0x7f070269;
    /**
     * The otnlogin_ block holds 25 fields, from 0x7f07026a to 0x7f070282; 0x282 minus 0x26a plus
     * one is 0x19, which is 25.
     */
    public static final int nloginresource_otnlogin_bottom_desc_margin_bottom = 0x7f07026a;
    public static final int nloginresource_otnlogin_bottom_desc_margin_top = 0x7f07026b;
    public static final int nloginresource_otnlogin_bottom_desc_text_veri_gap = 0x7f07026c;
    public static final int nloginresource_otnlogin_help_checkbox_marginright = 0x7f07026d;
    public static final int nloginresource_otnlogin_help_checkbox_text_size = 0x7f07026e;
    public static final int nloginresource_otnlogin_help_hline_marginbottom = 0x7f07026f;
    public static final int nloginresource_otnlogin_help_hline_margintop = 0x7f070270;
    public static final int nloginresource_otnlogin_help_img_paddingtop = 0x7f070271;
    public static final int nloginresource_otnlogin_help_sub_title_text_size = 0x7f070272;
    public static final int nloginresource_otnlogin_help_title_margin_top = 0x7f070273;
    public static final int nloginresource_otnlogin_help_title_paddingtop = 0x7f070274;
    public static final int nloginresource_otnlogin_help_title_text_size = 0x7f070275;
    /**
     * The _2 suffix marks a separate constant at 0x7f070276. Its value is its neighbour's plus one
     * only because of list order; nothing here derives one resource from the other.
     */
    public static final int nloginresource_otnlogin_help_title_text_size_2 = 0x7f070276;
    public static final int nloginresource_otnlogin_view_between_text_margin_top = 0x7f070277;
    public static final int nloginresource_otnlogin_view_bottom_content_margin_top = 0x7f070278;
    public static final int nloginresource_otnlogin_view_help_btn_padding_bottom = 0x7f070279;
    public static final int nloginresource_otnlogin_view_help_btn_padding_left = 0x7f07027a;
    public static final int nloginresource_otnlogin_view_help_btn_padding_right = 0x7f07027b;
    public static final int nloginresource_otnlogin_view_help_btn_padding_top = 0x7f07027c;
    public static final int nloginresource_otnlogin_view_number_margin_top = 0x7f07027d;
    public static final int nloginresource_otnlogin_view_progress_margin_top = 0x7f07027e;
    public static final int nloginresource_otnlogin_view_remained_time_margin_top = 0x7f07027f;
    public static final int nloginresource_otnlogin_view_seperat_line_margin_top = 0x7f070280;
    public static final int nloginresource_otnlogin_view_title_margin_right = 0x7f070281;
    public static final int nloginresource_otnlogin_view_title_margin_top = 0x7f070282;
    /**
     * The otp_ block follows directly at 0x7f070283 and runs twelve fields, to 0x7f07028e.
     */
    public static final int nloginresource_otp_bottom_desc_fontsize = 0x7f070283;
    public static final int nloginresource_otp_bottom_desc_margin_bottom = 0x7f070284;
    public static final int nloginresource_otp_bottom_desc_margin_top = 0x7f070285;
    public static final int nloginresource_otp_bottom_desc_text_linespacing = 0x7f070286;
    public static final int nloginresource_otp_bottom_desc_title_margin_top = 0x7f070287;
    public static final int nloginresource_otp_bottom_setting_desc_margin_top = 0x7f070288;
    public static final int nloginresource_otp_help_sub_title_text_size = 0x7f070289;
    public static final int nloginresource_otp_view_between_text_margin_top = 0x7f07028a;
    public static final int nloginresource_otp_view_description_margin_top = 0x7f07028b;
    public static final int nloginresource_otp_view_register_otp_padding = 0x7f07028c;
    public static final int nloginresource_otp_view_register_otp_padding_top = 0x7f07028d;
    public static final int nloginresource_otp_view_register_otp_text_size = 0x7f07028e;
    public static final int nloginresource_outerbox_padding_left = 0x7f07028f;
    public static final int nloginresource_outerbox_padding_right = 0x7f070290;
    public static final int nloginresource_outerbox_padding_top = 0x7f070291;
    /**
     * signin_info_ holds four values, 0x7f070292 to 0x7f070295, and is followed by a single
     * simpleidlist_ entry at 0x7f070296.
     */
    public static final int nloginresource_signin_info_btn_height = 0x7f070292;
    public static final int nloginresource_signin_info_btn_margin_bottom = 0x7f070293;
    public static final int nloginresource_signin_info_btn_margin_top = 0x7f070294;
    public static final int nloginresource_signin_info_myinfo_margin_top = 0x7f070295;
    public static final int nloginresource_simpleidlist_description_margin_top = 0x7f070296;
    /**
     * The simplelogin_ block is the longest run that shares one prefix within this contiguous
     * group: 30 fields, from 0x7f070297 to 0x7f0702b4.
     */
    public static final int nloginresource_simplelogin_add_other_id_padding_bottom = 0x7f070297;
    public static final int nloginresource_simplelogin_add_other_id_padding_right = 0x7f070298;
    public static final int nloginresource_simplelogin_add_other_id_padding_top = 0x7f070299;
    public static final int nloginresource_simplelogin_bottom_desc_fontsize = 0x7f07029a;
    public static final int nloginresource_simplelogin_bottom_desc_margin_bottom = 0x7f07029b;
    public static final int nloginresource_simplelogin_bottom_desc_margin_top = 0x7f07029c;
    public static final int nloginresource_simplelogin_bottom_desc_padding_left = 0x7f07029d;
    public static final int nloginresource_simplelogin_bottom_desc_padding_right = 0x7f07029e;
    public static final int nloginresource_simplelogin_bottom_desc_point = 0x7f07029f;
    public static final int nloginresource_simplelogin_bottom_desc_point_marginleft = 0x7f0702a0;
    public static final int nloginresource_simplelogin_bottom_desc_text_hori_gap = 0x7f0702a1;
    public static final int nloginresource_simplelogin_bottom_desc_text_linespacing = 0x7f0702a2;
    public static final int nloginresource_simplelogin_bottom_desc_text_veri_gap = 0x7f0702a3;
    public static final int nloginresource_simplelogin_bottom_margin_top = 0x7f0702a4;
    public static final int nloginresource_simplelogin_bottom_other_login_btn_fontsize = 0x7f0702a5;
    public static final int nloginresource_simplelogin_bottom_other_login_btn_padding_left = 0x7f0702a6;
    public static final int nloginresource_simplelogin_bottom_other_login_btn_text_gap = 0x7f0702a7;
    public static final int nloginresource_simplelogin_idlist_button_fontsize = 0x7f0702a8;
    /**
     * The _small variant sits at 0x7f0702a9, right after the plain fontsize at 0x7f0702a8. This
     * class holds no logic, so choosing between the two is left to the calling code.
     */
    public static final int nloginresource_simplelogin_idlist_button_fontsize_small = 0x7f0702a9;
    public static final int nloginresource_simplelogin_idlist_button_height = 0x7f0702aa;
    public static final int nloginresource_simplelogin_idlist_button_padding_left = 0x7f0702ab;
    public static final int nloginresource_simplelogin_idlist_button_padding_right = 0x7f0702ac;
    public static final int nloginresource_simplelogin_idlist_button_text_gap = 0x7f0702ad;
    public static final int nloginresource_simplelogin_idlist_button_text_padding_bottom = 0x7f0702ae;
    public static final int nloginresource_simplelogin_idlist_button_text_padding_left = 0x7f0702af;
    public static final int nloginresource_simplelogin_top_desc_font_linespacing = 0x7f0702b0;
    public static final int nloginresource_simplelogin_top_desc_fontsize = 0x7f0702b1;
    public static final int nloginresource_simplelogin_top_desc_margin_bottom = 0x7f0702b2;
    public static final int nloginresource_simplelogin_top_desc_padding_left = 0x7f0702b3;
    public static final int nloginresource_simplelogin_top_desc_padding_right = 0x7f0702b4;
    public static final int nloginresource_titleimage_margin_bottom = 0x7f0702b5;
    public static final int nloginresource_titleimage_margin_bottom_help = 0x7f0702b6;
    /**
     * Ends the contiguous nloginresource_ group. 0x7f0702b7 is entry 695, and 695 minus 511 gives
     * the 185 fields of the group.
     */
    public static final int nloginresource_titleimage_margin_top = 0x7f0702b7;
    /**
     * The notification_ constants start at 0x7f0702b8, directly after the previous group with no
     * gap.
     */
    public static final int notification_action_icon_size = 0x7f0702b8;
    public static final int notification_action_text_size = 0x7f0702b9;
    public static final int notification_big_circle_margin = 0x7f0702ba;
    /**
     * 0x7f0702bb is skipped: the field above holds 0x7f0702ba and this one holds 0x7f0702bc.
     */
    public static final int notification_content_margin_start = 0x7f0702bc;
    public static final int notification_large_icon_height = 0x7f0702bd;
    public static final int notification_large_icon_width = 0x7f0702be;
    public static final int notification_main_column_padding_top = 0x7f0702bf;
    public static final int notification_media_narrow_margin = 0x7f0702c0;
    public static final int notification_right_icon_size = 0x7f0702c1;
    public static final int notification_right_side_padding_top = 0x7f0702c2;
    public static final int notification_small_icon_background_padding = 0x7f0702c3;
    public static final int notification_small_icon_size_as_large = 0x7f0702c4;
    public static final int notification_subtext_size = 0x7f0702c5;
    public static final int notification_top_pad = 0x7f0702c6;
    /**
     * Highest value in the class, 0x7f0702c7, which is entry 711. From entry 112 up to this one
     * there are 600 slots, and the 344 fields leave 256 of them without a constant.
     */
    public static final int notification_top_pad_large_text = 0x7f0702c7;

    /**
     * Private and empty, so no code outside the class can create an instance. With the class final
     * and every member static, callers can only read the constants through the class name.
     */
    private R$dimen() {
    }
}
