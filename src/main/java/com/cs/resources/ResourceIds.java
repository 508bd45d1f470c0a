/*
 * Integer constants for resource ids, split into view ids and string ids. Each value must match
 * the resource of the same meaning packaged with the app; a wrong value fails to resolve or finds
 * the wrong resource. Because these are static final int constants, the Java compiler copies their
 * values into the code that uses them, so a changed value takes effect only after every caller is
 * compiled again.
 */
package com.cs.resources;

public final class ResourceIds {
	/**
	 * View ids used to find views in a layout; each one should be unique among the app's view ids.
	 */
	public static final class Ids {
		public static final int left_slider = 2131296258;
		public static final int botton_slider = 2131296257;
		public static final int adbaner_view = 2131296256;
		public static final int none = 2131296261;
		public static final int adjust_width = 2131296260;
		public static final int adjust_height = 2131296259;
	}
	/**
	 * String resource ids. Each must refer to a string resource that exists in the packaged app,
	 * or a lookup by it throws.
	 */
	public static final class Strings{
		public static final int ga_trackingId = 2131034170;
		public static final int policy = 2131034177;
		public static final int dialog_button = 2131034169;
		public static final int file_saved = 2131034146;
		public static final int exit = 2131034145;
		public static final int noremind = 2131034148;
		public static final int rate = 2131034149;
		public static final int remind = 2131034151;
		public static final int rate_desc1 = 2131034150;
		public static final int app_name = 2131034112;
		public static final int auth_google_play_services_client_facebook_display_name = 2131034156;
		public static final int auth_google_play_services_client_google_display_name = 2131034157;
		public static final int common_android_wear_notification_needs_update_text = 2131034113;
		public static final int common_android_wear_update_text = 2131034114;
		public static final int common_android_wear_update_title = 2131034115;
		public static final int common_google_play_services_api_unavailable_text = 2131034116;
		public static final int common_google_play_services_enable_button = 2131034117;
		public static final int common_google_play_services_enable_text = 2131034118;
		public static final int common_google_play_services_enable_title = 2131034119;
		public static final int common_google_play_services_error_notification_requested_by_msg = 2131034120;
		public static final int common_google_play_services_install_button = 2131034121;
		public static final int common_google_play_services_install_text_phone = 2131034122;
		public static final int common_google_play_services_install_text_tablet = 2131034123;
		public static final int common_google_play_services_install_title = 2131034124;
		public static final int common_google_play_services_invalid_account_text = 2131034125;
		public static final int common_google_play_services_invalid_account_title = 2131034126;
		public static final int common_google_play_services_needs_enabling_title = 2131034127;
		public static final int common_google_play_services_network_error_text = 2131034128;
		public static final int common_google_play_services_network_error_title = 2131034129;
		public static final int common_google_play_services_notification_needs_update_title = 2131034130;
		public static final int common_google_play_services_notification_ticker = 2131034131;
		public static final int common_google_play_services_sign_in_failed_text = 2131034132;
		public static final int common_google_play_services_sign_in_failed_title = 2131034133;
		public static final int common_google_play_services_unknown_issue = 2131034134;
		public static final int common_google_play_services_unsupported_text = 2131034135;
		public static final int common_google_play_services_unsupported_title = 2131034136;
		public static final int common_google_play_services_update_button = 2131034137;
		public static final int common_google_play_services_update_text = 2131034138;
		public static final int common_google_play_services_update_title = 2131034139;
		public static final int common_google_play_services_updating_text = 2131034140;
		public static final int common_google_play_services_updating_title = 2131034141;
		public static final int common_open_on_phone = 2131034142;
		public static final int common_signin_button_text = 2131034143;
		public static final int common_signin_button_text_long = 2131034144;
	}
}
