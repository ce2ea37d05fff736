package com.sonyericsson.j2;

public final class R {
    public static final class array {
        public static final int listSelectKeyTTS = 2131296256;
        public static final int listSelectKeyTTSValues = 2131296257;
    }

    public static final class attr {
        public static final int filter = 2130771969;
        public static final int icon = 2130771968;
        public static final int url = 2130771970;
    }

    public static final class dimen {
        public static final int NavigationDotSize = 2131165207;
        public static final int asf_icon_size = 2131165204;
        public static final int asf_list_item_height = 2131165202;
        public static final int asf_list_item_image_padding = 2131165203;
        public static final int asf_list_item_margin = 2131165205;
        public static final int asf_list_padding = 2131165206;
        public static final int asf_row_height = 2131165201;
    }

    public static final class drawable {
        public static final int about = 2130837504;
        public static final int applications = 2130837505;
        public static final int battery_icon_notification_00 = 2130837508;
        public static final int battery_icon_notification_05 = 2130837509;
        public static final int battery_icon_notification_100 = 2130837510;
        public static final int battery_icon_notification_20 = 2130837511;
        public static final int battery_icon_notification_50 = 2130837512;
        public static final int battery_icon_notification_75 = 2130837513;
        public static final int battery_level_list_drawable = 2130837514;
        public static final int bottom_bar = 2130837515;
        public static final int button_home = 2130837516;
        public static final int button_left_normal = 2130837517;
        public static final int button_left_pressed = 2130837518;
        public static final int button_navigation_left = 2130837519;
        public static final int button_navigation_right = 2130837520;
        public static final int button_right_normal = 2130837521;
        public static final int button_right_pressed = 2130837522;
        public static final int collins_hostapp_renren_icn = 2130837525;
        public static final int collins_hostapp_weibo_icn = 2130837526;
        public static final int device_launcher_icn = 2130837528;
        public static final int dot = 2130837530;
        public static final int dot_highlight = 2130837531;
        public static final int grabber = 2130837537;
        public static final int missing_source_icon = 2130837547;
        public static final int newman_hostapp_calendar_icn = 2130837552;
        public static final int newman_hostapp_email_icn = 2130837553;
        public static final int newman_hostapp_fb_icn = 2130837554;
        public static final int newman_hostapp_find_phone_icn = 2130837555;
        public static final int newman_hostapp_messaging_icn = 2130837556;
        public static final int newman_hostapp_missed_call_icn = 2130837557;
        public static final int newman_hostapp_music_icn = 2130837558;
        public static final int newman_hostapp_phone_icn = 2130837559;
        public static final int newman_hostapp_phonebook_icn = 2130837560;
        public static final int newman_hostapp_twitter_icn = 2130837561;
        public static final int newman_hostapp_weather_icn = 2130837562;
        public static final int notification_icon_bg = 2130837604;
        public static final int notification_icon_bg_selector = 2130837563;
        public static final int notification_icon_pressed_bg = 2130837605;
        public static final int usage_tips = 2130837601;
    }

    public static final class id {
        public static final int action_divider = 2131492898;
        public static final int battery_icon = 2131492897;
        public static final int dot_highlighted = 2131492921;
        public static final int dots = 2131492920;
        public static final int downloadProgressBar = 2131492888;
        public static final int fotaAccessoryName = 2131492880;
        public static final int fotaAccessoryVersion = 2131492881;
        public static final int icon = 2131492892;
        public static final int image = 2131492884;
        public static final int imageView1 = 2131492891;
        public static final int layout = 2131492883;
        public static final int left_button = 2131492919;
        public static final int menu_info = 2131492923;
        public static final int menu_switch = 2131492900;
        public static final int navbar = 2131492918;
        public static final int notification_action_button = 2131492899;
        public static final int notification_icon = 2131492894;
        public static final int notification_text = 2131492896;
        public static final int notification_title = 2131492895;
        public static final int progess = 2131492886;
        public static final int right_button = 2131492922;
        public static final int searchButton = 2131492902;
        public static final int statusTextView = 2131492887;
        public static final int textView2 = 2131492870;
        public static final int textView4 = 2131492882;
        public static final int textView5 = 2131492879;
        public static final int title = 2131492885;
        public static final int title_text = 2131492916;
        public static final int usage_tips_layout = 2131492915;
        public static final int video = 2131492917;
    }

    public static final class layout {
        public static final int fota_completed = 2130903043;
        public static final int fota_interrupted = 2130903044;
        public static final int fota_make_sure = 2130903045;
        public static final int fota_not_needed = 2130903046;
        public static final int fota_notification = 2130903047;
        public static final int fota_progress = 2130903048;
        public static final int fota_recommended = 2130903049;
        public static final int image = 2130903051;
        public static final int main = 2130903054;
        public static final int notif_mode = 2130903055;
        public static final int preference_icon = 2130903056;
        public static final int preference_icon_switch = 2130903057;
        public static final int search_button = 2130903059;
        public static final int usage_tips = 2130903063;
        public static final int usage_tips_videoview = 2130903064;
    }

    public static final class menu {
        public static final int action_menu = 2131427328;
    }

    public static final class raw {
        public static final int firmware = 2131034112;
    }

    public static final class string {
        public static final int about_accessory_item = 2131099692;
        public static final int about_accessory_title = 2131099693;
        public static final int accessory_bluetooth_address_pref = 2131099670;
        public static final int accessory_bluetooth_address_title = 2131099725;
        public static final int app_name = 2131099649;
        public static final int attributions_item = 2131099742;
        public static final int attributions_text = 2131099743;
        public static final int bundled_firmware_app_version = 2131099654;
        public static final int bundled_firmware_font_version = 2131099655;
        public static final int button_scan = 2131099750;
        public static final int call_notify_pref_key = 2131099663;
        public static final int connected_notification_content = 2131099678;
        public static final int connected_ticker_text = 2131099676;
        public static final int disconnected_notification_content = 2131099679;
        public static final int disconnected_ticker_text = 2131099677;
        public static final int display_as_application = 2131099689;
        public static final int display_as_widget = 2131099688;
        public static final int enable_aea_pref_key = 2131099658;
        public static final int enable_app_pref_key = 2131099661;
        public static final int enable_new_events = 2131099740;
        public static final int enable_new_events_summary = 2131099741;
        public static final int enable_tts_aea_pref_key = 2131099668;
        public static final int enable_tts_pref_key = 2131099667;
        public static final int enable_widget_pref_key = 2131099660;
        public static final int enter_dfu_mode_pref_key = 2131099666;
        public static final int extension_disabled = 2131099683;
        public static final int extension_download = 2131099684;
        public static final int extension_enabled = 2131099682;
        public static final int extension_general_settings_custom_settings = 2131099687;
        public static final int extension_general_settings_summary = 2131099686;
        public static final int extensions = 2131099680;
        public static final int extensions_preference_screen = 2131099685;
        public static final int extensions_summary = 2131099681;
        public static final int firmware = 2131099694;
        public static final int firmware_version_accessory_title = 2131099695;
        public static final int firmware_version_accessory_unknown = 2131099696;
        public static final int firmware_version_hostapp_title = 2131099697;
        public static final int fota_completed = 2131099715;
        public static final int fota_connecting = 2131099712;
        public static final int fota_dialog_title = 2131099710;
        public static final int fota_downloading = 2131099713;
        public static final int fota_interrupted = 2131099716;
        public static final int fota_make_sure = 2131099719;
        public static final int fota_make_sure_content = 2131099720;
        public static final int fota_not_needed = 2131099721;
        public static final int fota_please_wait = 2131099714;
        public static final int fota_preparing = 2131099711;
        public static final int fota_recommendation = 2131099718;
        public static final int fota_version = 2131099717;
        public static final int general_accessory_info = 2131099738;
        public static final int general_accessory_info_summary = 2131099737;
        public static final int general_accessory_info_title = 2131099736;
        public static final int hello = 2131099648;
        public static final int hide_name_pref_key = 2131099664;
        public static final int home_button_1 = 2131099726;
        public static final int home_button_2 = 2131099727;
        public static final int home_button_3 = 2131099728;
        public static final int home_button_4 = 2131099729;
        public static final int home_button_5 = 2131099730;
        public static final int home_button_6 = 2131099731;
        public static final int home_button_7 = 2131099732;
        public static final int home_button_8 = 2131099733;
        public static final int language_speech_engine_pref = 2131099669;
        public static final int lwm_upgrade_text = 2131099724;
        public static final int lwm_upgrade_title = 2131099723;
        public static final int menu_info = 2131099735;
        public static final int my_apps_pref_key = 2131099673;
        public static final int new_events_enabled_pref_key = 2131099671;
        public static final int new_events_extension_name = 2131099704;
        public static final int no_control_apps_available = 2131099701;
        public static final int no_widgets_available = 2131099700;
        public static final int none_found = 2131099747;
        public static final int none_paired = 2131099746;
        public static final int notification_battery_text_template = 2131099739;
        public static final int notify = 2131099707;
        public static final int notify_pref_key = 2131099662;
        public static final int notify_summary = 2131099708;
        public static final int permission_display_group_label = 2131099657;
        public static final int permission_display_label = 2131099656;
        public static final int popup_update = 2131099722;
        public static final int prelisted_extensions_pref_key = 2131099674;
        public static final int scanning = 2131099744;
        public static final int search_for_applications = 2131099709;
        public static final int search_for_apps_pref_key = 2131099672;
        public static final int select_device = 2131099745;
        public static final int show_in_new_event_flow = 2131099705;
        public static final int show_in_new_event_flow_key = 2131099659;
        public static final int show_in_new_event_flow_summary = 2131099706;
        public static final int sort_applications = 2131099691;
        public static final int sort_widgets = 2131099690;
        public static final int started_ticker_text = 2131099675;
        public static final int title_other_devices = 2131099749;
        public static final int title_paired_devices = 2131099748;
        public static final int update_accessory = 2131099702;
        public static final int update_accessory_summary = 2131099703;
        public static final int usage_tips_title = 2131099734;
        public static final int wbs_pref_key = 2131099665;
        public static final int widget_no_events = 2131099698;
        public static final int widget_not_configured = 2131099699;
    }

    public static final class style {
        public static final int ASFListItem = 2131361793;
        public static final int ASFListItem_Highlight = 2131361794;
        public static final int ASFListStyle = 2131361792;
        public static final int CentralizedProgressDialog = 2131361800;
        public static final int HomeImageButton = 2131361797;
        public static final int NavigationDot = 2131361798;
        public static final int NavigationDotHighlighted = 2131361799;
        public static final int NotificationText = 2131361795;
        public static final int NotificationTitle = 2131361796;
        public static final int ThemeSelector = 2131361801;
        public static final int ThemeSelectorDialog = 2131361802;
        public static final int ThemeSelectorDialogHolo = 2131361807;
        public static final int ThemeSelectorDialogLight = 2131361805;
        public static final int ThemeSelectorHolo = 2131361806;
        public static final int ThemeSelectorLight = 2131361804;
        public static final int ThemeSelectorNoDisplay = 2131361803;
        public static final int ThemeSelectorNoDisplayLight = 2131361808;
    }

    public static final class styleable {
        public static final int[] IconPreference = {2130771968, 2130771969, 2130771970};
        public static final int IconPreference_filter = 1;
        public static final int IconPreference_icon = 0;
        public static final int IconPreference_url = 2;
    }

    public static final class xml {
        public static final int debug_preferences = 2130968577;
        public static final int extensions_preferences = 2130968579;
        public static final int firmware_preferences = 2130968580;
        public static final int prelisted_extensions = 2130968582;
        public static final int prelisted_non_google_play_extensions = 2130968583;
    }
}
