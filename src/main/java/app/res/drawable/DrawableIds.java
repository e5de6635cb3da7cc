package app.res.drawable;

/**
 * Holds one int per drawable name as public static final fields, and the class cannot be
 * subclassed. Every value here is distinct. Values rise in the same order as the fields are
 * declared, with gaps, so neighbouring names are not always one apart. Most fields have a constant
 * initializer, so each class that reads them copies the number in when it is compiled. Changing a
 * value here therefore leaves already-compiled callers holding the old number until they are
 * rebuilt.
 */
public final class DrawableIds {
  /**
   * This is a compile-time constant. It can appear in switch case labels and annotation values,
   * and reading it does not cause this class to be initialized.
   */
  public final static int abc_ab_share_pack_mtrl_alpha = 2131230727;
  public final static int abc_action_bar_item_background_material = 2131230728;
  public final static int abc_btn_borderless_material = 2131230729;
  public final static int abc_btn_check_material = 2131230730;
  /**
   * The suffixes 000 and 015 do not act as offsets. The two values are adjacent, 2131230733 -
   * 2131230732 = 1, not 15. The same holds for the radio pair below, the switch pair 00001/00012
   * and the scrubber pair 000/005.
   */
  public final static int abc_btn_check_to_on_mtrl_000 = 2131230732;
  public final static int abc_btn_check_to_on_mtrl_015 = 2131230733;
  public final static int abc_btn_colored_material = 2131230734;
  public final static int abc_btn_default_mtrl_shape = 2131230735;
  public final static int abc_btn_radio_material = 2131230736;
  public final static int abc_btn_radio_to_on_mtrl_000 = 2131230738;
  public final static int abc_btn_radio_to_on_mtrl_015 = 2131230739;
  /**
   * Only these two switch frames exist, and their values are adjacent. Code that steps from one to
   * the other by adding the suffix difference would land on an unrelated name.
   */
  public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
  public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
  public final static int abc_cab_background_internal_bg = 2131230742;
  public final static int abc_cab_background_top_material = 2131230743;
  public final static int abc_cab_background_top_mtrl_alpha = 2131230744;
  public final static int abc_control_background_material = 2131230745;
  public final static int abc_dialog_material_background = 2131230746;
  public final static int abc_edit_text_material = 2131230747;
  public final static int abc_ic_ab_back_material = 2131230748;
  public final static int abc_ic_arrow_drop_right_black_24dp = 2131230749;
  public final static int abc_ic_clear_material = 2131230750;
  public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
  public final static int abc_ic_go_search_api_material = 2131230752;
  public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
  public final static int abc_ic_menu_cut_mtrl_alpha = 2131230754;
  public final static int abc_ic_menu_overflow_material = 2131230755;
  public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
  public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
  public final static int abc_ic_menu_share_mtrl_alpha = 2131230758;
  public final static int abc_ic_search_api_material = 2131230759;
  public final static int abc_ic_star_black_16dp = 2131230760;
  public final static int abc_ic_star_black_36dp = 2131230761;
  public final static int abc_ic_star_black_48dp = 2131230762;
  public final static int abc_ic_star_half_black_16dp = 2131230763;
  public final static int abc_ic_star_half_black_36dp = 2131230764;
  public final static int abc_ic_star_half_black_48dp = 2131230765;
  public final static int abc_ic_voice_search_api_material = 2131230766;
  public final static int abc_item_background_holo_dark = 2131230767;
  public final static int abc_item_background_holo_light = 2131230768;
  public final static int abc_list_divider_material = 2131230769;
  public final static int abc_list_divider_mtrl_alpha = 2131230770;
  public final static int abc_list_focused_holo = 2131230771;
  public final static int abc_list_longpressed_holo = 2131230772;
  public final static int abc_list_pressed_holo_dark = 2131230773;
  public final static int abc_list_pressed_holo_light = 2131230774;
  public final static int abc_list_selector_background_transition_holo_dark = 2131230775;
  public final static int abc_list_selector_background_transition_holo_light = 2131230776;
  public final static int abc_list_selector_disabled_holo_dark = 2131230777;
  public final static int abc_list_selector_disabled_holo_light = 2131230778;
  public final static int abc_list_selector_holo_dark = 2131230779;
  public final static int abc_list_selector_holo_light = 2131230780;
  public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
  public final static int abc_popup_background_mtrl_mult = 2131230782;
  public final static int abc_ratingbar_indicator_material = 2131230783;
  public final static int abc_ratingbar_material = 2131230784;
  public final static int abc_ratingbar_small_material = 2131230785;
  public final static int abc_scrubber_control_off_mtrl_alpha = 2131230786;
  public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
  public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
  public final static int abc_scrubber_primary_mtrl_alpha = 2131230789;
  public final static int abc_scrubber_track_mtrl_alpha = 2131230790;
  public final static int abc_seekbar_thumb_material = 2131230791;
  public final static int abc_seekbar_tick_mark_material = 2131230792;
  public final static int abc_seekbar_track_material = 2131230793;
  public final static int abc_spinner_mtrl_am_alpha = 2131230794;
  public final static int abc_spinner_textfield_background_material = 2131230795;
  public final static int abc_switch_thumb_material = 2131230796;
  public final static int abc_switch_track_mtrl_alpha = 2131230797;
  public final static int abc_tab_indicator_material = 2131230798;
  public final static int abc_tab_indicator_mtrl_alpha = 2131230799;
  public final static int abc_text_cursor_material = 2131230800;
  public final static int abc_text_select_handle_left_mtrl_dark = 2131230801;
  public final static int abc_text_select_handle_left_mtrl_light = 2131230802;
  public final static int abc_text_select_handle_middle_mtrl_dark = 2131230803;
  public final static int abc_text_select_handle_middle_mtrl_light = 2131230804;
  public final static int abc_text_select_handle_right_mtrl_dark = 2131230805;
  public final static int abc_text_select_handle_right_mtrl_light = 2131230806;
  public final static int abc_textfield_activated_mtrl_alpha = 2131230807;
  public final static int abc_textfield_default_mtrl_alpha = 2131230808;
  public final static int abc_textfield_search_activated_mtrl_alpha = 2131230809;
  public final static int abc_textfield_search_default_mtrl_alpha = 2131230810;
  public final static int abc_textfield_search_material = 2131230811;
  public final static int abc_vector_test = 2131230812;
  /**
   * Values jump here from 2131230812 to 2131230956. Nothing between them belongs to this class, so
   * no arithmetic may cross from the abc_ block into the ic_ block.
   */
  public final static int ic_audiotrack_dark = 2131230956;
  public final static int ic_audiotrack_light = 2131230957;
  public final static int ic_dialog_close_dark = 2131230966;
  public final static int ic_dialog_close_light = 2131230967;
  /**
   * The sixteen collapse frames are consecutive. ic_group_collapse_00 + n gives frame n for n in
   * 0..15, for example 2131230971 + 15 = 2131230986. Adding 16 reaches ic_group_expand_00 rather
   * than failing, so any such index must be range-checked by the caller.
   */
  public final static int ic_group_collapse_00 = 2131230971;
  public final static int ic_group_collapse_01 = 2131230972;
  public final static int ic_group_collapse_02 = 2131230973;
  public final static int ic_group_collapse_03 = 2131230974;
  public final static int ic_group_collapse_04 = 2131230975;
  public final static int ic_group_collapse_05 = 2131230976;
  public final static int ic_group_collapse_06 = 2131230977;
  public final static int ic_group_collapse_07 = 2131230978;
  public final static int ic_group_collapse_08 = 2131230979;
  public final static int ic_group_collapse_09 = 2131230980;
  public final static int ic_group_collapse_10 = 2131230981;
  public final static int ic_group_collapse_11 = 2131230982;
  public final static int ic_group_collapse_12 = 2131230983;
  public final static int ic_group_collapse_13 = 2131230984;
  public final static int ic_group_collapse_14 = 2131230985;
  public final static int ic_group_collapse_15 = 2131230986;
  /**
   * The sixteen expand frames follow directly after the last collapse frame and are consecutive
   * too. For example, 2131230987 + 15 = 2131231002 = ic_group_expand_15.
   */
  public final static int ic_group_expand_00 = 2131230987;
  public final static int ic_group_expand_01 = 2131230988;
  public final static int ic_group_expand_02 = 2131230989;
  public final static int ic_group_expand_03 = 2131230990;
  public final static int ic_group_expand_04 = 2131230991;
  public final static int ic_group_expand_05 = 2131230992;
  public final static int ic_group_expand_06 = 2131230993;
  public final static int ic_group_expand_07 = 2131230994;
  public final static int ic_group_expand_08 = 2131230995;
  public final static int ic_group_expand_09 = 2131230996;
  public final static int ic_group_expand_10 = 2131230997;
  public final static int ic_group_expand_11 = 2131230998;
  public final static int ic_group_expand_12 = 2131230999;
  public final static int ic_group_expand_13 = 2131231000;
  public final static int ic_group_expand_14 = 2131231001;
  public final static int ic_group_expand_15 = 2131231002;
  public final static int ic_media_pause_dark = 2131231009;
  public final static int ic_media_pause_light = 2131231010;
  public final static int ic_media_play_dark = 2131231011;
  public final static int ic_media_play_light = 2131231012;
  public final static int ic_media_stop_dark = 2131231013;
  public final static int ic_media_stop_light = 2131231014;
  /**
   * Dark and light entries alternate, so frame n dark is 2131231017 + 2n and its light twin is one
   * higher. For n = 30 that gives 2131231077 and 2131231078. Frame 31 would fall on
   * ic_mr_button_connecting_00_dark instead.
   */
  public final static int ic_mr_button_connected_00_dark = 2131231017;
  public final static int ic_mr_button_connected_00_light = 2131231018;
  public final static int ic_mr_button_connected_01_dark = 2131231019;
  public final static int ic_mr_button_connected_01_light = 2131231020;
  public final static int ic_mr_button_connected_02_dark = 2131231021;
  public final static int ic_mr_button_connected_02_light = 2131231022;
  public final static int ic_mr_button_connected_03_dark = 2131231023;
  public final static int ic_mr_button_connected_03_light = 2131231024;
  public final static int ic_mr_button_connected_04_dark = 2131231025;
  public final static int ic_mr_button_connected_04_light = 2131231026;
  public final static int ic_mr_button_connected_05_dark = 2131231027;
  public final static int ic_mr_button_connected_05_light = 2131231028;
  public final static int ic_mr_button_connected_06_dark = 2131231029;
  public final static int ic_mr_button_connected_06_light = 2131231030;
  public final static int ic_mr_button_connected_07_dark = 2131231031;
  public final static int ic_mr_button_connected_07_light = 2131231032;
  public final static int ic_mr_button_connected_08_dark = 2131231033;
  public final static int ic_mr_button_connected_08_light = 2131231034;
  public final static int ic_mr_button_connected_09_dark = 2131231035;
  public final static int ic_mr_button_connected_09_light = 2131231036;
  public final static int ic_mr_button_connected_10_dark = 2131231037;
  public final static int ic_mr_button_connected_10_light = 2131231038;
  public final static int ic_mr_button_connected_11_dark = 2131231039;
  public final static int ic_mr_button_connected_11_light = 2131231040;
  public final static int ic_mr_button_connected_12_dark = 2131231041;
  public final static int ic_mr_button_connected_12_light = 2131231042;
  public final static int ic_mr_button_connected_13_dark = 2131231043;
  public final static int ic_mr_button_connected_13_light = 2131231044;
  public final static int ic_mr_button_connected_14_dark = 2131231045;
  public final static int ic_mr_button_connected_14_light = 2131231046;
  public final static int ic_mr_button_connected_15_dark = 2131231047;
  public final static int ic_mr_button_connected_15_light = 2131231048;
  public final static int ic_mr_button_connected_16_dark = 2131231049;
  public final static int ic_mr_button_connected_16_light = 2131231050;
  public final static int ic_mr_button_connected_17_dark = 2131231051;
  public final static int ic_mr_button_connected_17_light = 2131231052;
  public final static int ic_mr_button_connected_18_dark = 2131231053;
  public final static int ic_mr_button_connected_18_light = 2131231054;
  public final static int ic_mr_button_connected_19_dark = 2131231055;
  public final static int ic_mr_button_connected_19_light = 2131231056;
  public final static int ic_mr_button_connected_20_dark = 2131231057;
  public final static int ic_mr_button_connected_20_light = 2131231058;
  public final static int ic_mr_button_connected_21_dark = 2131231059;
  public final static int ic_mr_button_connected_21_light = 2131231060;
  public final static int ic_mr_button_connected_22_dark = 2131231061;
  public final static int ic_mr_button_connected_22_light = 2131231062;
  public final static int ic_mr_button_connected_23_dark = 2131231063;
  public final static int ic_mr_button_connected_23_light = 2131231064;
  public final static int ic_mr_button_connected_24_dark = 2131231065;
  public final static int ic_mr_button_connected_24_light = 2131231066;
  public final static int ic_mr_button_connected_25_dark = 2131231067;
  public final static int ic_mr_button_connected_25_light = 2131231068;
  public final static int ic_mr_button_connected_26_dark = 2131231069;
  public final static int ic_mr_button_connected_26_light = 2131231070;
  public final static int ic_mr_button_connected_27_dark = 2131231071;
  public final static int ic_mr_button_connected_27_light = 2131231072;
  public final static int ic_mr_button_connected_28_dark = 2131231073;
  public final static int ic_mr_button_connected_28_light = 2131231074;
  public final static int ic_mr_button_connected_29_dark = 2131231075;
  public final static int ic_mr_button_connected_29_light = 2131231076;
  public final static int ic_mr_button_connected_30_dark = 2131231077;
  public final static int ic_mr_button_connected_30_light = 2131231078;
  /**
   * This block continues straight after connected_30_light, 2131231078 + 1 = 2131231079. It keeps
   * the same stride of 2, so frame 30 dark is 2131231079 + 60 = 2131231139.
   */
  public final static int ic_mr_button_connecting_00_dark = 2131231079;
  public final static int ic_mr_button_connecting_00_light = 2131231080;
  public final static int ic_mr_button_connecting_01_dark = 2131231081;
  public final static int ic_mr_button_connecting_01_light = 2131231082;
  public final static int ic_mr_button_connecting_02_dark = 2131231083;
  public final static int ic_mr_button_connecting_02_light = 2131231084;
  public final static int ic_mr_button_connecting_03_dark = 2131231085;
  public final static int ic_mr_button_connecting_03_light = 2131231086;
  public final static int ic_mr_button_connecting_04_dark = 2131231087;
  public final static int ic_mr_button_connecting_04_light = 2131231088;
  public final static int ic_mr_button_connecting_05_dark = 2131231089;
  public final static int ic_mr_button_connecting_05_light = 2131231090;
  public final static int ic_mr_button_connecting_06_dark = 2131231091;
  public final static int ic_mr_button_connecting_06_light = 2131231092;
  public final static int ic_mr_button_connecting_07_dark = 2131231093;
  public final static int ic_mr_button_connecting_07_light = 2131231094;
  public final static int ic_mr_button_connecting_08_dark = 2131231095;
  public final static int ic_mr_button_connecting_08_light = 2131231096;
  public final static int ic_mr_button_connecting_09_dark = 2131231097;
  public final static int ic_mr_button_connecting_09_light = 2131231098;
  public final static int ic_mr_button_connecting_10_dark = 2131231099;
  public final static int ic_mr_button_connecting_10_light = 2131231100;
  public final static int ic_mr_button_connecting_11_dark = 2131231101;
  public final static int ic_mr_button_connecting_11_light = 2131231102;
  public final static int ic_mr_button_connecting_12_dark = 2131231103;
  public final static int ic_mr_button_connecting_12_light = 2131231104;
  public final static int ic_mr_button_connecting_13_dark = 2131231105;
  public final static int ic_mr_button_connecting_13_light = 2131231106;
  public final static int ic_mr_button_connecting_14_dark = 2131231107;
  public final static int ic_mr_button_connecting_14_light = 2131231108;
  public final static int ic_mr_button_connecting_15_dark = 2131231109;
  public final static int ic_mr_button_connecting_15_light = 2131231110;
  public final static int ic_mr_button_connecting_16_dark = 2131231111;
  public final static int ic_mr_button_connecting_16_light = 2131231112;
  public final static int ic_mr_button_connecting_17_dark = 2131231113;
  public final static int ic_mr_button_connecting_17_light = 2131231114;
  public final static int ic_mr_button_connecting_18_dark = 2131231115;
  public final static int ic_mr_button_connecting_18_light = 2131231116;
  public final static int ic_mr_button_connecting_19_dark = 2131231117;
  public final static int ic_mr_button_connecting_19_light = 2131231118;
  public final static int ic_mr_button_connecting_20_dark = 2131231119;
  public final static int ic_mr_button_connecting_20_light = 2131231120;
  public final static int ic_mr_button_connecting_21_dark = 2131231121;
  public final static int ic_mr_button_connecting_21_light = 2131231122;
  public final static int ic_mr_button_connecting_22_dark = 2131231123;
  public final static int ic_mr_button_connecting_22_light = 2131231124;
  public final static int ic_mr_button_connecting_23_dark = 2131231125;
  public final static int ic_mr_button_connecting_23_light = 2131231126;
  public final static int ic_mr_button_connecting_24_dark = 2131231127;
  public final static int ic_mr_button_connecting_24_light = 2131231128;
  public final static int ic_mr_button_connecting_25_dark = 2131231129;
  public final static int ic_mr_button_connecting_25_light = 2131231130;
  public final static int ic_mr_button_connecting_26_dark = 2131231131;
  public final static int ic_mr_button_connecting_26_light = 2131231132;
  public final static int ic_mr_button_connecting_27_dark = 2131231133;
  public final static int ic_mr_button_connecting_27_light = 2131231134;
  public final static int ic_mr_button_connecting_28_dark = 2131231135;
  public final static int ic_mr_button_connecting_28_light = 2131231136;
  public final static int ic_mr_button_connecting_29_dark = 2131231137;
  public final static int ic_mr_button_connecting_29_light = 2131231138;
  public final static int ic_mr_button_connecting_30_dark = 2131231139;
  public final static int ic_mr_button_connecting_30_light = 2131231140;
  public final static int ic_mr_button_disabled_dark = 2131231141;
  public final static int ic_mr_button_disabled_light = 2131231142;
  public final static int ic_mr_button_disconnected_dark = 2131231143;
  public final static int ic_mr_button_disconnected_light = 2131231144;
  public final static int ic_mr_button_grey = 2131231145;
  /**
   * Here the order follows the names, not dark/light pairs. ic_vol_type_speaker_light is
   * ic_vol_type_speaker_dark + 3, not + 1, so the "light = dark + 1" pattern from the button
   * frames does not apply.
   */
  public final static int ic_vol_type_speaker_dark = 2131231156;
  public final static int ic_vol_type_speaker_group_dark = 2131231157;
  public final static int ic_vol_type_speaker_group_light = 2131231158;
  public final static int ic_vol_type_speaker_light = 2131231159;
  public final static int ic_vol_type_tv_dark = 2131231160;
  public final static int ic_vol_type_tv_light = 2131231161;
  /**
   * These mr_ entries follow the ic_ block after a gap and pair as dark then light. The pairing
   * holds only by name order and is not enforced anywhere in this class.
   */
  public final static int mr_button_connected_dark = 2131231195;
  public final static int mr_button_connected_light = 2131231196;
  public final static int mr_button_connecting_dark = 2131231197;
  public final static int mr_button_connecting_light = 2131231198;
  public final static int mr_button_dark = 2131231199;
  public final static int mr_button_light = 2131231200;
  public final static int mr_dialog_close_dark = 2131231201;
  public final static int mr_dialog_close_light = 2131231202;
  public final static int mr_dialog_material_background_dark = 2131231203;
  public final static int mr_dialog_material_background_light = 2131231204;
  /**
   * Unlike the fields around it, these two have no initializer and get their values in the static
   * block below. That makes them not compile-time constants. They cannot be used as switch case
   * labels or annotation values. Each read goes through the field at run time and first triggers
   * initialization of this class. Callers do see a changed value without being recompiled.
   */
  public final static int mr_group_collapse;
  public final static int mr_group_expand;
  public final static int mr_media_pause_dark = 2131231207;
  public final static int mr_media_pause_light = 2131231208;
  public final static int mr_media_play_dark = 2131231209;
  public final static int mr_media_play_light = 2131231210;
  public final static int mr_media_stop_dark = 2131231211;
  public final static int mr_media_stop_light = 2131231212;
  public final static int mr_vol_type_audiotrack_dark = 2131231213;
  public final static int mr_vol_type_audiotrack_light = 2131231214;
  public final static int notification_action_background = 2131231229;
  public final static int notification_bg = 2131231230;
  public final static int notification_bg_low = 2131231231;
  public final static int notification_bg_low_normal = 2131231232;
  public final static int notification_bg_low_pressed = 2131231233;
  public final static int notification_bg_normal = 2131231234;
  public final static int notification_bg_normal_pressed = 2131231235;
  public final static int notification_icon_background = 2131231236;
  public final static int notification_template_icon_bg = 2131231237;
  public final static int notification_template_icon_low_bg = 2131231238;
  public final static int notification_tile_bg = 2131231239;
  public final static int notify_panel_notification_icon_bg = 2131231240;
  /**
   * The last entries sit after a gap from 2131231240. Their values are the highest in the class.
   */
  public final static int tooltip_frame_dark = 2131231321;
  public final static int tooltip_frame_light = 2131231322;

  static {
    // These run once, when the class is initialized. The values 2131231205 and 2131231206 fill the
    // slot between mr_dialog_material_background_light (2131231204) and mr_media_pause_dark
    // (2131231207), so the ascending order of the whole class still holds. Both blank finals must
    // be assigned exactly once here, or the class does not compile.
    mr_group_collapse = 2131231205;
    mr_group_expand = 2131231206;
  }
}
