/*
 * Holds fixed int identifiers in the nested Drawables class so other code can refer to them by
 * field name. Values climb in declaration order, mostly one at a time with a few gaps, and two
 * fields are filled in a static block instead of at their declarations. There are no methods and
 * nothing can change after class initialization, so reading a field is the whole interface.
 */
package com.dratedor.support.android;

/**
 * Declared final and holding only a nested class, so it serves as a namespace; callers write
 * ResourceIds.Drawables.name to reach a value.
 */
public final class ResourceIds
{
	/**
	 * Every field is public static final int, so no instance is needed. The JVM initializes this
	 * class, including the static block below, before the first read of ic_warning or ic_error, so
	 * readers never see those two unset.
	 */
	public static final class Drawables
	{
		/**
		 * First value of an unbroken run: from here through googleg_standard_color_18, each field
		 * is exactly one above the field before. A field's value is therefore 2131230726 plus its
		 * zero-based position; for example, abc_vector_test, 82 fields later, is 2131230808.
		 * Initializing a field in its declaration like this makes it a compile-time constant,
		 * which the Java compiler copies into every class that reads it, so changing a value means
		 * recompiling those readers.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
		public static final int abc_action_bar_item_background_material = 2131230727;
		public static final int abc_btn_borderless_material = 2131230728;
		public static final int abc_btn_check_material = 2131230729;
		public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
		public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
		public static final int abc_btn_colored_material = 2131230732;
		public static final int abc_btn_default_mtrl_shape = 2131230733;
		public static final int abc_btn_radio_material = 2131230734;
		public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
		public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
		public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
		public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
		public static final int abc_cab_background_internal_bg = 2131230739;
		public static final int abc_cab_background_top_material = 2131230740;
		public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
		public static final int abc_control_background_material = 2131230742;
		public static final int abc_dialog_material_background = 2131230743;
		public static final int abc_edit_text_material = 2131230744;
		public static final int abc_ic_ab_back_material = 2131230745;
		public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
		public static final int abc_ic_clear_material = 2131230747;
		public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
		public static final int abc_ic_go_search_api_material = 2131230749;
		public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
		public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
		public static final int abc_ic_menu_overflow_material = 2131230752;
		public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
		public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
		public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
		public static final int abc_ic_search_api_material = 2131230756;
		public static final int abc_ic_star_black_16dp = 2131230757;
		public static final int abc_ic_star_black_36dp = 2131230758;
		public static final int abc_ic_star_black_48dp = 2131230759;
		public static final int abc_ic_star_half_black_16dp = 2131230760;
		public static final int abc_ic_star_half_black_36dp = 2131230761;
		public static final int abc_ic_star_half_black_48dp = 2131230762;
		public static final int abc_ic_voice_search_api_material = 2131230763;
		public static final int abc_item_background_holo_dark = 2131230764;
		public static final int abc_item_background_holo_light = 2131230765;
		public static final int abc_list_divider_mtrl_alpha = 2131230766;
		public static final int abc_list_focused_holo = 2131230767;
		public static final int abc_list_longpressed_holo = 2131230768;
		public static final int abc_list_pressed_holo_dark = 2131230769;
		public static final int abc_list_pressed_holo_light = 2131230770;
		public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
		public static final int abc_list_selector_background_transition_holo_light = 2131230772;
		public static final int abc_list_selector_disabled_holo_dark = 2131230773;
		public static final int abc_list_selector_disabled_holo_light = 2131230774;
		public static final int abc_list_selector_holo_dark = 2131230775;
		public static final int abc_list_selector_holo_light = 2131230776;
		public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
		public static final int abc_popup_background_mtrl_mult = 2131230778;
		public static final int abc_ratingbar_indicator_material = 2131230779;
		public static final int abc_ratingbar_material = 2131230780;
		public static final int abc_ratingbar_small_material = 2131230781;
		public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
		public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
		public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
		public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
		public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
		public static final int abc_seekbar_thumb_material = 2131230787;
		public static final int abc_seekbar_tick_mark_material = 2131230788;
		public static final int abc_seekbar_track_material = 2131230789;
		public static final int abc_spinner_mtrl_am_alpha = 2131230790;
		public static final int abc_spinner_textfield_background_material = 2131230791;
		public static final int abc_switch_thumb_material = 2131230792;
		public static final int abc_switch_track_mtrl_alpha = 2131230793;
		public static final int abc_tab_indicator_material = 2131230794;
		public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
		public static final int abc_text_cursor_material = 2131230796;
		public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
		public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
		public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
		public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
		public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
		public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
		public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
		public static final int abc_textfield_default_mtrl_alpha = 2131230804;
		public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
		public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
		public static final int abc_textfield_search_material = 2131230807;
		public static final int abc_vector_test = 2131230808;
		/**
		 * Continues the run directly after abc_vector_test, at 2131230809 and 2131230810.
		 */
		public static final int avd_hide_password = 2131230809;
		public static final int avd_show_password = 2131230810;
		public static final int calendar_bg_selector = 2131230811;
		/**
		 * The com_facebook_ fields take 2131230812 through 2131230839, 28 consecutive values.
		 */
		public static final int com_facebook_auth_dialog_background = 2131230812;
		public static final int com_facebook_auth_dialog_cancel_background = 2131230813;
		public static final int com_facebook_auth_dialog_header_background = 2131230814;
		public static final int com_facebook_button_background = 2131230815;
		public static final int com_facebook_button_icon = 2131230816;
		public static final int com_facebook_button_icon_blue = 2131230817;
		public static final int com_facebook_button_icon_white = 2131230818;
		public static final int com_facebook_button_like_background = 2131230819;
		public static final int com_facebook_button_like_icon_selected = 2131230820;
		public static final int com_facebook_button_login_background = 2131230821;
		public static final int com_facebook_button_login_logo = 2131230822;
		public static final int com_facebook_button_login_silver_background = 2131230823;
		public static final int com_facebook_button_send_background = 2131230824;
		public static final int com_facebook_button_send_icon_blue = 2131230825;
		public static final int com_facebook_button_send_icon_white = 2131230826;
		public static final int com_facebook_close = 2131230827;
		public static final int com_facebook_favicon_blue = 2131230828;
		public static final int com_facebook_profile_picture_blank_portrait = 2131230829;
		public static final int com_facebook_profile_picture_blank_square = 2131230830;
		public static final int com_facebook_send_button_icon = 2131230831;
		public static final int com_facebook_tooltip_black_background = 2131230832;
		public static final int com_facebook_tooltip_black_bottomnub = 2131230833;
		public static final int com_facebook_tooltip_black_topnub = 2131230834;
		public static final int com_facebook_tooltip_black_xout = 2131230835;
		public static final int com_facebook_tooltip_blue_background = 2131230836;
		public static final int com_facebook_tooltip_blue_bottomnub = 2131230837;
		public static final int com_facebook_tooltip_blue_topnub = 2131230838;
		public static final int com_facebook_tooltip_blue_xout = 2131230839;
		/**
		 * The common_ fields run from 2131230840 to 2131230858, 19 values with no gaps.
		 */
		public static final int common_full_open_on_phone = 2131230840;
		public static final int common_google_signin_btn_icon_dark = 2131230841;
		public static final int common_google_signin_btn_icon_dark_focused = 2131230842;
		public static final int common_google_signin_btn_icon_dark_normal = 2131230843;
		public static final int common_google_signin_btn_icon_dark_normal_background = 2131230844;
		public static final int common_google_signin_btn_icon_disabled = 2131230845;
		public static final int common_google_signin_btn_icon_light = 2131230846;
		public static final int common_google_signin_btn_icon_light_focused = 2131230847;
		public static final int common_google_signin_btn_icon_light_normal = 2131230848;
		public static final int common_google_signin_btn_icon_light_normal_background = 2131230849;
		public static final int common_google_signin_btn_text_dark = 2131230850;
		public static final int common_google_signin_btn_text_dark_focused = 2131230851;
		public static final int common_google_signin_btn_text_dark_normal = 2131230852;
		public static final int common_google_signin_btn_text_dark_normal_background = 2131230853;
		public static final int common_google_signin_btn_text_disabled = 2131230854;
		public static final int common_google_signin_btn_text_light = 2131230855;
		public static final int common_google_signin_btn_text_light_focused = 2131230856;
		public static final int common_google_signin_btn_text_light_normal = 2131230857;
		public static final int common_google_signin_btn_text_light_normal_background = 2131230858;
		public static final int continue_with_facebook = 2131230859;
		/**
		 * The design_ fields follow at 2131230860 to 2131230865.
		 */
		public static final int design_bottom_navigation_item_background = 2131230860;
		public static final int design_fab_background = 2131230861;
		public static final int design_ic_visibility = 2131230862;
		public static final int design_ic_visibility_off = 2131230863;
		public static final int design_password_eye = 2131230864;
		public static final int design_snackbar_background = 2131230865;
		/**
		 * The run ends at googleg_standard_color_18 with 2131230867. The next initialized value is
		 * 2131230873, so 2131230868 to 2131230872 are used by no field initialized here.
		 */
		public static final int googleg_disabled_color_18 = 2131230866;
		public static final int googleg_standard_color_18 = 2131230867;
		/**
		 * From here the values skip. ic_facebook_logo_blue and ic_facebook_thumb are 2131230873
		 * and 2131230874, ic_info jumps to 2131230883, and ic_twitter_blue to 2131230898, so
		 * neighbouring fields can no longer be assumed to differ by one.
		 */
		public static final int ic_facebook_logo_blue = 2131230873;
		public static final int ic_facebook_thumb = 2131230874;
		public static final int ic_info = 2131230883;
		public static final int ic_twitter_blue = 2131230898;
		/**
		 * Starts another unbroken run, from 2131230903 up to notify_panel_notification_icon_bg at
		 * 2131230928.
		 */
		public static final int mdtp_done_background_color = 2131230903;
		public static final int mdtp_done_background_color_dark = 2131230904;
		public static final int mdtp_material_button_background = 2131230905;
		public static final int mdtp_material_button_selected = 2131230906;
		public static final int messenger_bubble_large_blue = 2131230907;
		public static final int messenger_bubble_large_white = 2131230908;
		public static final int messenger_bubble_small_blue = 2131230909;
		public static final int messenger_bubble_small_white = 2131230910;
		public static final int messenger_button_blue_bg_round = 2131230911;
		public static final int messenger_button_blue_bg_selector = 2131230912;
		public static final int messenger_button_send_round_shadow = 2131230913;
		public static final int messenger_button_white_bg_round = 2131230914;
		public static final int messenger_button_white_bg_selector = 2131230915;
		public static final int navigation_empty_icon = 2131230916;
		public static final int notification_action_background = 2131230917;
		public static final int notification_bg = 2131230918;
		public static final int notification_bg_low = 2131230919;
		public static final int notification_bg_low_normal = 2131230920;
		public static final int notification_bg_low_pressed = 2131230921;
		public static final int notification_bg_normal = 2131230922;
		public static final int notification_bg_normal_pressed = 2131230923;
		public static final int notification_icon_background = 2131230924;
		public static final int notification_template_icon_bg = 2131230925;
		public static final int notification_template_icon_low_bg = 2131230926;
		public static final int notification_tile_bg = 2131230927;
		public static final int notify_panel_notification_icon_bg = 2131230928;
		/**
		 * Resumes at 2131230932 after three skipped values; tooltip_frame_light, at 2131230933, is
		 * the highest value in the class.
		 */
		public static final int tooltip_frame_dark = 2131230932;
		public static final int tooltip_frame_light = 2131230933;

		/**
		 * A blank final with no initializer, so it is not a compile-time constant. Other classes
		 * read it from this class at run time instead of having the number copied in when they
		 * compile, and it cannot be used as a case label in a switch.
		 */
		public static final int ic_warning;
		/**
		 * Same blank-final form as ic_warning; Java requires it to be assigned exactly once in the
		 * static block below, or the class does not compile.
		 */
		public static final int ic_error;

		/**
		 * Runs once, when Drawables is initialized, and fills the two blank finals declared above.
		 */
		static
		{
			// 2131230900 lies in the gap between ic_twitter_blue at 2131230898 and
			// mdtp_done_background_color at 2131230903, so it matches no initialized field.
			ic_warning = 2131230900;
			// 2131230872 is the top of the gap between googleg_standard_color_18 at 2131230867 and
			// ic_facebook_logo_blue at 2131230873.
			ic_error = 2131230872;
		}
	}
}
