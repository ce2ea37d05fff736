package com.velnenor.smartconnect.ryan;

public final class R {
    public static final class attr {
        public static final int icon=0x7f010000;
        public static final int filter=0x7f010001;
        public static final int url=0x7f010002;
    }
    public static final class array {
        public static final int listSelectKeyTTS=0x7f090000;
        public static final int listSelectKeyTTSValues=0x7f090001;
    }
    public static final class color {
        public static final int smart_watch_text_color_grey=0x7f080000;
        public static final int smart_watch_text_color_orange=0x7f080001;
        public static final int smart_watch_text_color_white=0x7f080002;
    }
    public static final class dimen {
        public static final int headset_pro_text_size=0x7f070000;
        public static final int headset_pro_control_width=0x7f070001;
        public static final int headset_pro_control_height=0x7f070002;
        public static final int smart_watch_control_width=0x7f070003;
        public static final int smart_watch_control_height=0x7f070004;
        public static final int smart_watch_widget_width_outer=0x7f070005;
        public static final int smart_watch_widget_height_outer=0x7f070006;
        public static final int smart_watch_widget_width_inner=0x7f070007;
        public static final int smart_watch_widget_height_inner=0x7f070008;
        public static final int smart_watch_widget_text_background_width=0x7f070009;
        public static final int smart_watch_widget_text_background_height=0x7f07000a;
        public static final int smart_watch_text_size_normal=0x7f07000b;
        public static final int smart_watch_text_size_small=0x7f07000c;
        public static final int smart_watch_text_size_widget_name=0x7f07000d;
        public static final int smart_watch_text_size_widget_time=0x7f07000e;
        public static final int smart_watch_text_size_widget_text=0x7f07000f;
        public static final int smart_watch_text_size_widget_badge=0x7f070010;
        public static final int asf_row_height=0x7f070011;
        public static final int asf_list_item_height=0x7f070012;
        public static final int asf_list_item_image_padding=0x7f070013;
        public static final int asf_icon_size=0x7f070014;
        public static final int asf_list_item_margin=0x7f070015;
        public static final int asf_list_padding=0x7f070016;
        public static final int NavigationDotSize=0x7f070017;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int applications=0x7f020001;
        public static final int applications_icn=0x7f020002;
        public static final int badge_counter=0x7f020003;
        public static final int battery_icon_notification_00=0x7f020004;
        public static final int battery_icon_notification_05=0x7f020005;
        public static final int battery_icon_notification_100=0x7f020006;
        public static final int battery_icon_notification_20=0x7f020007;
        public static final int battery_icon_notification_50=0x7f020008;
        public static final int battery_icon_notification_75=0x7f020009;
        public static final int battery_level_list_drawable=0x7f02000a;
        public static final int bottom_bar=0x7f02000b;
        public static final int button_home=0x7f02000c;
        public static final int button_left_normal=0x7f02000d;
        public static final int button_left_pressed=0x7f02000e;
        public static final int button_navigation_left=0x7f02000f;
        public static final int button_navigation_right=0x7f020010;
        public static final int button_right_normal=0x7f020011;
        public static final int button_right_pressed=0x7f020012;
        public static final int call_log_icn=0x7f020013;
        public static final int callhandling_icn=0x7f020014;
        public static final int collins_hostapp_renren_icn=0x7f020015;
        public static final int collins_hostapp_weibo_icn=0x7f020016;
        public static final int connected_icn=0x7f020017;
        public static final int device_launcher_icn=0x7f020018;
        public static final int disconnected_icn=0x7f020019;
        public static final int dot=0x7f02001a;
        public static final int dot_highlight=0x7f02001b;
        public static final int downloading_icn=0x7f02001c;
        public static final int empty_icn=0x7f02001d;
        public static final int find_ryan=0x7f02001e;
        public static final int find_ryan_icon=0x7f02001f;
        public static final int firmware_icn=0x7f020020;
        public static final int grabber=0x7f020021;
        public static final int headset_pro_cancel_icn=0x7f020022;
        public static final int headset_pro_focus_xs_icn=0x7f020023;
        public static final int headset_pro_ok_icn=0x7f020024;
        public static final int ic_audio_ring_notif_light=0x7f020025;
        public static final int lance_call_incoming_icn=0x7f020026;
        public static final int lance_call_log_applevel_icn=0x7f020027;
        public static final int lance_call_missed_icn=0x7f020028;
        public static final int lance_call_outgoing_icn=0x7f020029;
        public static final int left_arrow_large_icn=0x7f02002a;
        public static final int missing_source_icon=0x7f02002b;
        public static final int multipoint_icn=0x7f02002c;
        public static final int new_events_icn=0x7f02002d;
        public static final int newman_call_log_applevel_icn=0x7f02002e;
        public static final int newman_call_log_application_icn=0x7f02002f;
        public static final int newman_hostapp_calendar_icn=0x7f020030;
        public static final int newman_hostapp_email_icn=0x7f020031;
        public static final int newman_hostapp_fb_icn=0x7f020032;
        public static final int newman_hostapp_find_phone_icn=0x7f020033;
        public static final int newman_hostapp_messaging_icn=0x7f020034;
        public static final int newman_hostapp_missed_call_icn=0x7f020035;
        public static final int newman_hostapp_music_icn=0x7f020036;
        public static final int newman_hostapp_phone_icn=0x7f020037;
        public static final int newman_hostapp_phonebook_icn=0x7f020038;
        public static final int newman_hostapp_twitter_icn=0x7f020039;
        public static final int newman_hostapp_weather_icn=0x7f02003a;
        public static final int notification_icon_bg_selector=0x7f02003b;
        public static final int right_arrow_large_icn=0x7f02003c;
        public static final int ryan_ahaapp_icon=0x7f02003d;
        public static final int ryan_found=0x7f02003e;
        public static final int set_pc1=0x7f02003f;
        public static final int set_pc1_pc=0x7f020040;
        public static final int set_pc2=0x7f020041;
        public static final int set_pc2_pc=0x7f020042;
        public static final int set_pc_down=0x7f020043;
        public static final int set_pc_low_phone=0x7f020044;
        public static final int set_pc_low_tab=0x7f020045;
        public static final int set_pc_top_phone=0x7f020046;
        public static final int set_pc_top_tab=0x7f020047;
        public static final int set_pc_up=0x7f020048;
        public static final int set_phone1=0x7f020049;
        public static final int set_phone1_phone=0x7f02004a;
        public static final int set_phone2=0x7f02004b;
        public static final int set_phone2_phone=0x7f02004c;
        public static final int set_phone_down=0x7f02004d;
        public static final int set_phone_low_pc=0x7f02004e;
        public static final int set_phone_low_tab=0x7f02004f;
        public static final int set_phone_top_pc=0x7f020050;
        public static final int set_phone_top_tab=0x7f020051;
        public static final int set_phone_up=0x7f020052;
        public static final int set_tab1=0x7f020053;
        public static final int set_tab1_tab=0x7f020054;
        public static final int set_tab2=0x7f020055;
        public static final int set_tab2_tab=0x7f020056;
        public static final int set_tab_down=0x7f020057;
        public static final int set_tab_low_pc=0x7f020058;
        public static final int set_tab_low_phone=0x7f020059;
        public static final int set_tab_top_pc=0x7f02005a;
        public static final int set_tab_top_phone=0x7f02005b;
        public static final int set_tab_up=0x7f02005c;
        public static final int settings_icn=0x7f02005d;
        public static final int text_to_speech_icn=0x7f02005f;
        public static final int tv_launcher_icon=0x7f020060;
        public static final int usage_tips=0x7f020061;
        public static final int usage_tips_icn=0x7f020062;
        public static final int notification_icon_bg=0x7f020064;
        public static final int notification_icon_pressed_bg=0x7f020065;
        public static final int text_bg=0x7f02005e;
        public static final int widget_frame=0x7f020063;
    }
    public static final class id {
        public static final int btnFindAccessory=0x7f0c000d;
        public static final int btnFindAccessoryRetry=0x7f0c000e;
        public static final int btnHdVoiceActivate=0x7f0c001a;
        public static final int btnHdVoiceCancel=0x7f0c0019;
        public static final int btnSeekbarOk=0x7f0c0028;
        public static final int battery_icon=0x7f0c0021;
        public static final int action_divider=0x7f0c0022;
        public static final int notification_action_button=0x7f0c0023;
        public static final int menu_switch=0x7f0c0024;
        public static final int radiobutton=0x7f0c0025;
        public static final int searchButton=0x7f0c0026;
        public static final int seekbar=0x7f0c0027;
        public static final int smart_watch_notification_widget_background=0x7f0c0029;
        public static final int smart_watch_notification_widget_text_background=0x7f0c002a;
        public static final int smart_watch_notification_widget_text_time=0x7f0c002b;
        public static final int smart_watch_notification_widget_text_title=0x7f0c002c;
        public static final int smart_watch_notification_widget_text_name=0x7f0c002d;
        public static final int smart_watch_widget_custom_image=0x7f0c002e;
        public static final int smart_watch_widget_custom_text_view=0x7f0c002f;
        public static final int smart_watch_widget_icon=0x7f0c0030;
        public static final int smart_watch_widget_event_counter_badge=0x7f0c0031;
        public static final int smart_watch_widget_event_counter_text=0x7f0c0032;
        public static final int usage_tips_layout=0x7f0c0033;
        public static final int menu_info=0x7f0c003b;
        public static final int debug_menuitem=0x7f0c003c;
        public static final int Separator=0x7f0c0001;
        public static final int Separator1=0x7f0c0005;
        public static final int Separator2=0x7f0c0009;
        public static final int downloadProgressBar=0x7f0c0018;
        public static final int fotaAccessoryName=0x7f0c0010;
        public static final int fotaAccessoryVersion=0x7f0c0011;
        public static final int icon=0x7f0c001c;
        public static final int image=0x7f0c0014;
        public static final int imageView1=0x7f0c001b;
        public static final int imgFindAccessory=0x7f0c000a;
        public static final int layout=0x7f0c0013;
        public static final int layoutRingtone=0x7f0c0002;
        public static final int notification_icon=0x7f0c001e;
        public static final int notification_text=0x7f0c0020;
        public static final int notification_title=0x7f0c001f;
        public static final int prefVibrateCallCheckBox=0x7f0c0004;
        public static final int prefWbsCheckBox=0x7f0c0008;
        public static final int progess=0x7f0c0016;
        public static final int progressbarFindAccessory=0x7f0c000b;
        public static final int radioBtn=0x7f0c001d;
        public static final int statusTextView=0x7f0c0017;
        public static final int textView0=0x7f0c0003;
        public static final int textView1=0x7f0c0000;
        public static final int textView2=0x7f0c0006;
        public static final int textView3=0x7f0c0007;
        public static final int textView4=0x7f0c0012;
        public static final int textView5=0x7f0c000f;
        public static final int title=0x7f0c0015;
        public static final int txtStatus=0x7f0c000c;
        public static final int dots=0x7f0c0038;
        public static final int dot_highlighted=0x7f0c0039;
        public static final int left_button=0x7f0c0037;
        public static final int navbar=0x7f0c0036;
        public static final int right_button=0x7f0c003a;
        public static final int title_text=0x7f0c0034;
        public static final int video=0x7f0c0035;
    }
    public static final class layout {
        public static final int activate_callhandling=0x7f030000;
        public static final int callhandling=0x7f030001;
        public static final int find_accessory=0x7f030002;
        public static final int fota_completed=0x7f030003;
        public static final int fota_interrupted=0x7f030004;
        public static final int fota_make_sure=0x7f030005;
        public static final int fota_not_needed=0x7f030006;
        public static final int fota_notification=0x7f030007;
        public static final int fota_progress=0x7f030008;
        public static final int fota_recommended=0x7f030009;
        public static final int hd_voice_info=0x7f03000a;
        public static final int image=0x7f03000b;
        public static final int list_item=0x7f03000c;
        public static final int listview=0x7f03000d;
        public static final int main=0x7f03000e;
        public static final int notif_mode=0x7f03000f;
        public static final int preference_icon=0x7f030010;
        public static final int preference_icon_switch=0x7f030011;
        public static final int radio_preference_icon=0x7f030012;
        public static final int search_button=0x7f030013;
        public static final int seekbar=0x7f030014;
        public static final int smart_watch_notification_widget=0x7f030015;
        public static final int smart_watch_widget=0x7f030016;
        public static final int usage_tips=0x7f030017;
        public static final int usage_tips_videoview=0x7f030018;
    }
    public static final class menu {
        public static final int debug_menu=0x7f0b0001;
        public static final int action_menu=0x7f0b0000;
    }
    public static final class raw {
        public static final int firmware=0x7f050000;
    }
    public static final class string {
        public static final int hello=0x7f060000;
        public static final int app_name=0x7f060001;
        public static final int extension_name=0x7f060002;
        public static final int callerinfo_unknown=0x7f060003;
        public static final int call_log_is_empty=0x7f060004;
        public static final int make_call_prompt=0x7f060005;
        public static final int bundled_firmware_app_version=0x7f060006;
        public static final int bundled_firmware_font_version=0x7f060007;
        public static final int permission_display_label=0x7f060008;
        public static final int permission_display_group_label=0x7f060009;
        public static final int enable_aea_pref_key=0x7f06000a;
        public static final int show_in_new_event_flow_key=0x7f06000b;
        public static final int enable_widget_pref_key=0x7f06000c;
        public static final int enable_app_pref_key=0x7f06000d;
        public static final int notify_pref_key=0x7f06000e;
        public static final int call_notify_pref_key=0x7f06000f;
        public static final int hide_name_pref_key=0x7f060010;
        public static final int wbs_pref_key=0x7f060011;
        public static final int enter_dfu_mode_pref_key=0x7f060012;
        public static final int enable_tts_pref_key=0x7f060013;
        public static final int enable_tts_aea_pref_key=0x7f060014;
        public static final int language_speech_engine_pref=0x7f060015;
        public static final int accessory_bluetooth_address_pref=0x7f060016;
        public static final int new_events_enabled_pref_key=0x7f060017;
        public static final int search_for_apps_pref_key=0x7f060018;
        public static final int my_apps_pref_key=0x7f060019;
        public static final int prelisted_extensions_pref_key=0x7f06001a;
        public static final int started_ticker_text=0x7f06001b;
        public static final int connected_ticker_text=0x7f06001c;
        public static final int disconnected_ticker_text=0x7f06001d;
        public static final int connected_notification_content=0x7f06001e;
        public static final int disconnected_notification_content=0x7f06001f;
        public static final int extensions=0x7f060020;
        public static final int extensions_summary=0x7f060021;
        public static final int extension_enabled=0x7f060022;
        public static final int extension_disabled=0x7f060023;
        public static final int extension_download=0x7f060024;
        public static final int extensions_preference_screen=0x7f060025;
        public static final int extension_general_settings_summary=0x7f060026;
        public static final int extension_general_settings_custom_settings=0x7f060027;
        public static final int display_as_widget=0x7f060028;
        public static final int display_as_application=0x7f060029;
        public static final int sort_widgets=0x7f06002a;
        public static final int sort_applications=0x7f06002b;
        public static final int about_accessory_item=0x7f06002c;
        public static final int about_accessory_title=0x7f06002d;
        public static final int firmware=0x7f06002e;
        public static final int firmware_version_accessory_title=0x7f06002f;
        public static final int firmware_version_accessory_unknown=0x7f060030;
        public static final int firmware_version_hostapp_title=0x7f060031;
        public static final int widget_no_events=0x7f060032;
        public static final int widget_not_configured=0x7f060033;
        public static final int no_widgets_available=0x7f060034;
        public static final int no_control_apps_available=0x7f060035;
        public static final int update_accessory=0x7f060036;
        public static final int update_accessory_summary=0x7f060037;
        public static final int new_events_extension_name=0x7f060038;
        public static final int show_in_new_event_flow=0x7f060039;
        public static final int show_in_new_event_flow_summary=0x7f06003a;
        public static final int notify=0x7f06003b;
        public static final int notify_summary=0x7f06003c;
        public static final int search_for_applications=0x7f06003d;
        public static final int fota_dialog_title=0x7f06003e;
        public static final int fota_preparing=0x7f06003f;
        public static final int fota_connecting=0x7f060040;
        public static final int fota_downloading=0x7f060041;
        public static final int fota_please_wait=0x7f060042;
        public static final int fota_completed=0x7f060043;
        public static final int fota_interrupted=0x7f060044;
        public static final int fota_version=0x7f060045;
        public static final int fota_recommendation=0x7f060046;
        public static final int fota_make_sure=0x7f060047;
        public static final int fota_make_sure_content=0x7f060048;
        public static final int fota_not_needed=0x7f060049;
        public static final int popup_update=0x7f06004a;
        public static final int lwm_upgrade_title=0x7f06004b;
        public static final int lwm_upgrade_text=0x7f06004c;
        public static final int accessory_bluetooth_address_title=0x7f06004d;
        public static final int home_button_1=0x7f06004e;
        public static final int home_button_2=0x7f06004f;
        public static final int home_button_3=0x7f060050;
        public static final int home_button_4=0x7f060051;
        public static final int home_button_5=0x7f060052;
        public static final int home_button_6=0x7f060053;
        public static final int home_button_7=0x7f060054;
        public static final int home_button_8=0x7f060055;
        public static final int usage_tips_title=0x7f060056;
        public static final int menu_info=0x7f060057;
        public static final int general_accessory_info_title=0x7f060058;
        public static final int general_accessory_info_summary=0x7f060059;
        public static final int general_accessory_info=0x7f06005a;
        public static final int notification_battery_text_template=0x7f06005b;
        public static final int enable_new_events=0x7f06005c;
        public static final int enable_new_events_summary=0x7f06005d;
        public static final int attributions_item=0x7f06005e;
        public static final int attributions_text=0x7f06005f;
        public static final int scanning=0x7f060060;
        public static final int select_device=0x7f060061;
        public static final int none_paired=0x7f060062;
        public static final int none_found=0x7f060063;
        public static final int title_paired_devices=0x7f060064;
        public static final int title_other_devices=0x7f060065;
        public static final int button_scan=0x7f060066;
        public static final int bundled_firmare_version=0x7f060067;
        public static final int selected_speech_engine_pref=0x7f060068;
        public static final int appkey_pref=0x7f060069;
        public static final int vibration_pref_key=0x7f06006a;
        public static final int ringtone_pref_key=0x7f06006b;
        public static final int callhandling_enabled_pref_key=0x7f06006c;
        public static final int last_connected_timestamp_pref_key=0x7f06006d;
        public static final int display_for_incoming_events=0x7f06006e;
        public static final int display_for_incoming_events_summary=0x7f06006f;
        public static final int music_player=0x7f060070;
        public static final int tts=0x7f060071;
        public static final int tts_for_incoming_events=0x7f060072;
        public static final int tts_for_incoming_events_summary=0x7f060073;
        public static final int tts_preference_title=0x7f060074;
        public static final int tts_preference_summary=0x7f060075;
        public static final int select_speech_engine_title=0x7f060076;
        public static final int language=0x7f060077;
        public static final int language_speech_engine_summary=0x7f060078;
        public static final int incoming_call=0x7f060079;
        public static final int enable_disable_tts_summary=0x7f06007a;
        public static final int call_handling=0x7f06007b;
        public static final int call_handling_display=0x7f06007c;
        public static final int call_handling_display_summary=0x7f06007d;
        public static final int call_handling_hide_name_number=0x7f06007e;
        public static final int call_handling_hide_name_number_summary=0x7f06007f;
        public static final int call_handling_summary=0x7f060080;
        public static final int search_for_apps_category_pref_key=0x7f060081;
        public static final int call_log=0x7f060082;
        public static final int accessory_settings_menu_item=0x7f060083;
        public static final int hd_voice=0x7f060084;
        public static final int hd_voice_summary=0x7f060085;
        public static final int hd_voice_activate_info=0x7f060086;
        public static final int activate=0x7f060087;
        public static final int vibrate=0x7f060088;
        public static final int ringtone=0x7f060089;
        public static final int appkey_menu_item=0x7f06008a;
        public static final int appkey_summary=0x7f06008b;
        public static final int find_accessory=0x7f06008c;
        public static final int stop=0x7f06008d;
        public static final int retry=0x7f06008e;
        public static final int accessory_not_within_range=0x7f06008f;
        public static final int latest_connection=0x7f060090;
        public static final int activate_call_handling=0x7f060091;
        public static final int tv_launcher=0x7f060092;
    }
    public static final class style {
        public static final int ASFListStyle=0x7f0a0000;
        public static final int ASFListItem=0x7f0a0001;
        public static final int ASFListItem_Highlight=0x7f0a0002;
        public static final int NotificationText=0x7f0a0003;
        public static final int NotificationTitle=0x7f0a0004;
        public static final int HomeImageButton=0x7f0a0005;
        public static final int NavigationDot=0x7f0a0006;
        public static final int NavigationDotHighlighted=0x7f0a0007;
        public static final int CentralizedProgressDialog=0x7f0a0008;
        public static final int ThemeSelector=0x7f0a0009;
        public static final int ThemeSelectorDialog=0x7f0a000a;
        public static final int ThemeSelectorNoDisplay=0x7f0a000b;
        public static final int ThemeSelectorLight=0x7f0a000c;
        public static final int ThemeSelectorDialogLight=0x7f0a000d;
        public static final int ThemeSelectorHolo=0x7f0a000e;
        public static final int ThemeSelectorDialogHolo=0x7f0a000f;
        public static final int ThemeSelectorNoDisplayLight=0x7f0a0010;
    }
    public static final class xml {
        public static final int call_handling_preferences=0x7f040000;
        public static final int debug_preferences=0x7f040001;
        public static final int extension_general_preferences=0x7f040002;
        public static final int extensions_preferences=0x7f040003;
        public static final int firmware_preferences=0x7f040004;
        public static final int home=0x7f040005;
        public static final int prelisted_extensions=0x7f040006;
        public static final int prelisted_non_google_play_extensions=0x7f040007;
        public static final int tts_preferences=0x7f040008;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a IconPreference.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #IconPreference_filter com.velnenor.smartconnect.ryan:filter}</code></td><td></td></tr>
         * <tr><td><code>{@link #IconPreference_icon com.velnenor.smartconnect.ryan:icon}</code></td><td></td></tr>
         * <tr><td><code>{@link #IconPreference_url com.velnenor.smartconnect.ryan:url}</code></td><td></td></tr>
         * </table>
         */
        public static final int[] IconPreference = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
         * <p>This symbol is the offset where the {@link com.velnenor.smartconnect.ryan.R.attr#filter}
         * attribute's value can be found in the {@link #IconPreference} array.
         */
        public static final int IconPreference_filter = 1;
        /**
         * <p>This symbol is the offset where the {@link com.velnenor.smartconnect.ryan.R.attr#icon}
         * attribute's value can be found in the {@link #IconPreference} array.
         */
        public static final int IconPreference_icon = 0;
        /**
         * <p>This symbol is the offset where the {@link com.velnenor.smartconnect.ryan.R.attr#url}
         * attribute's value can be found in the {@link #IconPreference} array.
         */
        public static final int IconPreference_url = 2;
    };
}
