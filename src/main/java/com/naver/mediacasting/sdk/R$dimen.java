/*
 * Maps fixed dimension resource names to integer resource identifiers, so code can name a
 * dimension by a constant field instead of a literal number. The class has no methods and no
 * mutable state: every field is a public static final int assigned a hexadecimal literal. A
 * private constructor stops instances from being made. Callers only read these constants and hand
 * them to Android resource lookups, which resolve each identifier to a concrete size for the
 * current device configuration.
 */
package com.naver.mediacasting.sdk;

/**
 * Declared final with only static members, so it cannot be subclassed and serves purely as a
 * namespace. Every field is a compile-time constant, so javac copies its value into any class that
 * reads it. Changing a value here without recompiling those readers leaves them holding the old
 * number.
 */
public final class R$dimen {
    /**
     * Android resource identifiers use the 0xPPTTEEEE layout: the top byte 0x7f is the package,
     * the next byte 0x07 is the resource type, and the low 16 bits are the entry index. This entry
     * therefore has index 0x0070, which is 112. Every field in the class shares the 0x7f07 prefix,
     * so all of them belong to one resource type.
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
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f07008f;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070090;
    public static final int abc_dialog_min_width_major = 0x7f070091;
    public static final int abc_dialog_min_width_minor = 0x7f070092;
    public static final int abc_dialog_padding_material = 0x7f070093;
    public static final int abc_dialog_padding_top_material = 0x7f070094;
    public static final int abc_dialog_title_divider_material = 0x7f070095;
    /**
     * Names ending in alpha are still declared here as dimension identifiers, so they resolve
     * through the same dimension lookups as the sizes around them. The int stored here only
     * identifies the resource and is not the alpha value itself.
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
    public static final int abc_text_size_title_material_toolbar = 0x7f0700b9;
    /**
     * The identifiers jump from 0x7f0700b9 on the line above to 0x7f0700e8 here, so entry indexes
     * are not contiguous across the class. Code must never derive one identifier from another by
     * adding an offset. It should only read the named field.
     */
    public static final int ccl_captions_dialog_no_message_text_size = 0x7f0700e8;
    public static final int ccl_captions_dialog_row_text_size = 0x7f0700e9;
    public static final int ccl_intro_button_margin_bottom = 0x7f0700ea;
    public static final int ccl_intro_button_margin_right = 0x7f0700eb;
    public static final int ccl_intro_overlay_focus_radius = 0x7f0700ec;
    public static final int ccl_intro_text_margin = 0x7f0700ed;
    public static final int ccl_mini_controller_font_size_line1 = 0x7f0700ee;
    public static final int ccl_mini_controller_font_size_line2 = 0x7f0700ef;
    public static final int ccl_mini_controller_icon_height = 0x7f0700f0;
    public static final int ccl_mini_controller_icon_width = 0x7f0700f1;
    public static final int ccl_mini_upcoming_play_margin = 0x7f0700f2;
    public static final int ccl_notification_image_size = 0x7f0700f3;
    public static final int ccl_pageview_width = 0x7f0700f4;
    /**
     * Another gap appears here: the previous field ends at 0x7f0700f4 and this one starts at
     * 0x7f07011a. Neighbouring fields in this listing can be far apart in index.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f07011a;
    public static final int compat_button_inset_vertical_material = 0x7f07011b;
    public static final int compat_button_padding_horizontal_material = 0x7f07011c;
    public static final int compat_button_padding_vertical_material = 0x7f07011d;
    public static final int compat_control_corner_material = 0x7f07011e;
    /**
     * These two fields differ from abc_disabled_alpha_material_dark and
     * abc_disabled_alpha_material_light, at 0x7f070096 and 0x7f070097, only by prefix, yet they
     * carry distinct identifiers. Each name maps to its own resource entry, so swapping one name
     * for the other selects a different entry.
     */
    public static final int disabled_alpha_material_dark = 0x7f070165;
    public static final int disabled_alpha_material_light = 0x7f070166;
    public static final int highlight_alpha_material_colored = 0x7f070185;
    public static final int highlight_alpha_material_dark = 0x7f070186;
    public static final int highlight_alpha_material_light = 0x7f070187;
    public static final int hint_alpha_material_dark = 0x7f07018a;
    public static final int hint_alpha_material_light = 0x7f07018b;
    public static final int hint_pressed_alpha_material_dark = 0x7f07018c;
    public static final int hint_pressed_alpha_material_light = 0x7f07018d;
    /**
     * The six mr_ fields run from 0x7f0701d9 to 0x7f0701de with no gap, one index per field in
     * declaration order.
     */
    public static final int mr_controller_volume_group_list_item_height = 0x7f0701d9;
    public static final int mr_controller_volume_group_list_item_icon_size = 0x7f0701da;
    public static final int mr_controller_volume_group_list_max_height = 0x7f0701db;
    public static final int mr_controller_volume_group_list_padding_top = 0x7f0701dc;
    public static final int mr_dialog_fixed_width_major = 0x7f0701dd;
    public static final int mr_dialog_fixed_width_minor = 0x7f0701de;
    public static final int notification_action_icon_size = 0x7f0702b8;
    public static final int notification_action_text_size = 0x7f0702b9;
    public static final int notification_big_circle_margin = 0x7f0702ba;
    /**
     * Index 0x7f0702bb is skipped between notification_big_circle_margin and this field, so even
     * inside one prefix group neighbouring names need not have neighbouring identifiers.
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
    public static final int notification_top_pad_large_text = 0x7f0702c7;
    /**
     * Within each group, identifiers rise in the same order as the names sort alphabetically. For
     * example, the eight tooltip_ fields run from tooltip_corner_radius at 0x7f07032a to
     * tooltip_y_offset_touch at 0x7f070331. That ordering holds across the whole class, from the
     * abc_ entries up to here.
     */
    public static final int tooltip_corner_radius = 0x7f07032a;
    public static final int tooltip_horizontal_padding = 0x7f07032b;
    public static final int tooltip_margin = 0x7f07032c;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f07032d;
    public static final int tooltip_precise_anchor_threshold = 0x7f07032e;
    public static final int tooltip_vertical_padding = 0x7f07032f;
    public static final int tooltip_y_offset_non_touch = 0x7f070330;
    public static final int tooltip_y_offset_touch = 0x7f070331;

    /**
     * Private and empty, so code outside the class cannot create an instance. All access goes
     * through the static fields by class name.
     */
    private R$dimen() {
    }
}
