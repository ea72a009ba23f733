package it.allania.gcsconnectemea;

public final class R {

    public static final class xml {
        public static final int android_wear_micro_apk = 2131689472;
        public static final int file_paths = 2131689473;
    }
    
    public static final class styleable {
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6; 
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;

        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        
        public static final int[] BarcodeScannerView = {
            2130771968, 2130771969, 2130771970, 2130771971, 2130771975,
            2130771976, 2130771988, 2130771989, 2130771990, 2130771991,
            2130771993, 2130771994 };
        
        public static final int[] FontFamily = {
            2130771978, 2130771979, 2130771980, 2130771981, 2130771982,
            2130771983 };
        
        public static final int[] FontFamilyFont = {
            2130771977, 2130771984, 2130771985 };
        
        public static final int[] LoadingImageView = {
            2130771973, 2130771986, 2130771987 };
        
        public static final int[] SignInButton = {
            2130771972, 2130771974, 2130771992 };        
    }

    public static final class style {
        public static final int LightThemeSelector = 2131558400;
        public static final int TextAppearance_Compat_Notification = 2131558401;
        public static final int TextAppearance_Compat_Notification_Info = 2131558402;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558403;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558404;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558405;
        public static final int TextAppearance_Compat_Notification_Media = 2131558406;
        public static final int TextAppearance_Compat_Notification_Time = 2131558407;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558408;
        public static final int TextAppearance_Compat_Notification_Title = 2131558409;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558410;
        public static final int Widget_Compat_NotificationActionContainer = 2131558411;
        public static final int Widget_Compat_NotificationActionText = 2131558412;
    }

    public static final class string {
        public static final int EventMap_TrsDescription= 2131492864;
        public static final int action_exit = 2131492865;
        public static final int action_login = 2131492866;
        public static final int action_refresh = 2131492867;
        public static final int action_settings = 2131492868;

        public static final int app_name = 2131492869;

        public static final int common_google_play_services_enable_button = 2131492870;
        public static final int common_google_play_services_enable_text = 2131492871;
        public static final int common_google_play_services_enable_title = 2131492872;
        public static final int common_google_play_services_install_button = 2131492873;
        public static final int common_google_play_services_install_text = 2131492874;
        public static final int common_google_play_services_install_title = 2131492875;
        public static final int common_google_play_services_notification_channel_name = 2131492876;
        public static final int common_google_play_services_notification_ticker = 2131492877;
        public static final int common_google_play_services_unknown_issue = 2131492878;
        public static final int common_google_play_services_unsupported_text = 2131492879;
        public static final int common_google_play_services_update_button = 2131492880;
        public static final int common_google_play_services_update_text = 2131492881;
        public static final int common_google_play_services_update_title = 2131492882;
        public static final int common_google_play_services_updating_text = 2131492883;
        public static final int common_google_play_services_wear_update_text = 2131492884;
        public static final int common_open_on_phone = 2131492885;
        public static final int common_signin_button_text = 2131492886;
        public static final int common_signin_button_text_long = 2131492887;
        public static final int default_web_client_id = 2131492888;
        public static final int empty = 2131492889;
        public static final int fcm_fallback_notification_channel_label = 2131492890;
        public static final int firebase_database_url = 2131492891;
        public static final int gcm_defaultSenderId = 2131492892;
        public static final int google_api_key = 2131492893;
        public static final int google_app_id = 2131492894;
        public static final int google_crash_reporting_api_key = 2131492895;
        public static final int hello_world = 2131492896;
        public static final int ph_action_fromgallery = 2131492897;
        public static final int ph_action_takephoto = 2131492898;
        public static final int placeholder = 2131492899;
        public static final int project_id = 2131492900;
        public static final int status_bar_notification_info_overflow = 2131492901;
        public static final int title_activity_qrcode_view= 2131492902;
    }

    public static final class raw {
        public static final int android_wear_micro_apk = 2131427328;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131361792;
        public static final int ic_launcher_foreground = 2131361793;
        public static final int ic_launcher_round = 2131361794;
    }

    public static final class menu {
        public static final int mnuphotoconnect = 2131296256;
    }

    public static final class layout {
        public static final int activity_main = 2131230720;
        public static final int biography_list = 2131230721;
        public static final int biography_list_element = 2131230722;
        public static final int details = 2131230723;
        public static final int disclaimer= 2131230724;
        public static final int event_calendar_tab = 2131230725;
        public static final int event_list = 2131230726;
        public static final int event_list_element = 2131230727;
        public static final int event_map = 2131230728;
        public static final int instant_poll = 2131230729;
        public static final int notification_action = 2131230730;
        public static final int notification_action_tombstone = 2131230731;
        public static final int notification_media_action = 2131230732;
        public static final int notification_media_cancel_action = 2131230733;
        public static final int notification_template_big_media = 2131230734;
        public static final int notification_template_big_media_custom = 2131230735;
        public static final int notification_template_big_media_narrow = 2131230736;
        public static final int notification_template_big_media_narrow_custom = 2131230737;
        public static final int notification_template_custom_big = 2131230738;
        public static final int notification_template_icon_group = 2131230739;
        public static final int notification_template_lines_media = 2131230740;
        public static final int notification_template_media = 2131230741;
        public static final int notification_template_media_custom = 2131230742;
        public static final int notification_template_part_chronometer = 2131230743;
        public static final int notification_template_part_time = 2131230744;
        public static final int push_message = 2131230745;
        public static final int qr_reader = 2131230746;
        public static final int qrcode_view = 2131230747;
        public static final int residemenu = 2131230748;
        public static final int residemenu_item = 2131230749;
        public static final int sign_in = 2131230750;
        public static final int web_info = 2131230751;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131165184;
        public static final int google_play_services_version = 2131165185;
        public static final int status_bar_notification_info_maxnum = 2131165186;
        public static final int viewfinder_border_length = 2131165187;
        public static final int viewfinder_border_width = 2131165188;}

    public static final class id {
        public static final int BioList = 2131099648;
        public static final int BiographyDisclosure = 2131099649;
        public static final int BiographyHeader = 2131099650;
        public static final int ButtonsArea = 2131099651;
        public static final int CancelScanButton = 2131099652;
        public static final int EDLinearLayout3pics = 2131099653;
        public static final int EDLinearLayout4pics = 2131099654;
        public static final int EventDetailsRelLayout = 2131099655;
        public static final int EventList = 2131099656;
        public static final int FrameLayout1 = 2131099657;
        public static final int ImageView01 = 2131099658;
        public static final int ImageView01_03 = 2131099659;
        public static final int ImageView01_04 = 2131099660;
        public static final int ImageView02 = 2131099661;
        public static final int ImageView02_03 = 2131099662;
        public static final int ImageView02_04 = 2131099663;
        public static final int ImageView03 = 2131099664;
        public static final int ImageView03_03 = 2131099665;
        public static final int ImageView03_04 = 2131099666;
        public static final int ImageView04 = 2131099667;
        public static final int ImageView04_04 = 2131099668;
        public static final int ImageView05 = 2131099669;
        public static final int ImageView06 = 2131099670;
        public static final int ImageView1 = 2131099671;
        public static final int ImageView2 = 2131099672;
        public static final int ImageView4 = 2131099673;
        public static final int ImageView5 = 2131099674;
        public static final int LinearLayout1 = 2131099675;
        public static final int Logo = 2131099676;
        public static final int LowestLinearLayout = 2131099677;
        public static final int LowestRelativeLayout = 2131099678;
        public static final int NameBio = 2131099679;
        public static final int PicsFrame = 2131099680;
        public static final int QRIimageView = 2131099681;
        public static final int RelativeLayout1 = 2131099682;
        public static final int SiEtAddress1 = 2131099683;
        public static final int SiEtAddress2 = 2131099684;
        public static final int SiEtCity = 2131099685;
        public static final int SiEtCompany = 2131099686;
        public static final int SiEtCountry = 2131099687;
        public static final int SiEtEMail = 2131099688;
        public static final int SiEtFName = 2131099689;
        public static final int SiEtLName = 2131099690;
        public static final int SiEtMobile = 2131099691;
        public static final int SiEtPhone = 2131099692;
        public static final int SiEtTitle = 2131099693;
        public static final int SiEtVoucher = 2131099694;
        public static final int SiEtZipCode = 2131099695;
        public static final int SiRlTv1 = 2131099696;
        public static final int SiRlTv10 = 2131099697;
        public static final int SiRlTv11 = 2131099698;
        public static final int SiRlTv12 = 2131099699;
        public static final int SiRlTv13 = 2131099700;
        public static final int SiRlTv2 = 2131099701;
        public static final int SiRlTv3 = 2131099702;
        public static final int SiRlTv4 = 2131099703;
        public static final int SiRlTv5 = 2131099704;
        public static final int SiRlTv6 = 2131099705;
        public static final int SiRlTv7 = 2131099706;
        public static final int SiRlTv8 = 2131099707;
        public static final int SiRlTv9 = 2131099708;
        public static final int TabIgnoreScroll = 2131099709;
        public static final int TopMenu = 2131099710;
        public static final int TopMenuImgOpenLeft = 2131099711;
        public static final int TopMenuText = 2131099712;
        public static final int action0 = 2131099713;
        public static final int action_container = 2131099714;
        public static final int action_divider = 2131099715;
        public static final int action_image = 2131099716;
        public static final int action_text = 2131099717;
        public static final int actions = 2131099718;
        public static final int adjust_height = 2131099719;
        public static final int adjust_width = 2131099720;
        public static final int async = 2131099721;
        public static final int auto = 2131099722;
        public static final int blocking = 2131099723;
        public static final int bottomArea = 2131099724;
        public static final int brsCancel = 2131099725;
        public static final int brsSend = 2131099726;
        public static final int button1 = 2131099727;
        public static final int button2 = 2131099728;
        public static final int cameraPreview = 2131099729;
        public static final int cancel_action = 2131099730;
        public static final int checkBox1 = 2131099731;
        public static final int chronometer = 2131099732;
        public static final int dark = 2131099733;
        public static final int end_padder = 2131099734;
        public static final int ers_05 = 2131099735;
        public static final int eventCode = 2131099736;
        public static final int eventDisclosure = 2131099737;
        public static final int eventHeader = 2131099738;
        public static final int eventPresenters = 2131099739;
        public static final int eventTitle = 2131099740;
        public static final int eventType = 2131099741;
        public static final int forever = 2131099742;
        public static final int icnPepper1 = 2131099743;
        public static final int icnPepper2 = 2131099744;
        public static final int icnPepper3 = 2131099745;
        public static final int icnPepper4 = 2131099746;
        public static final int icon = 2131099747;
        public static final int icon_group = 2131099748;
        public static final int icon_only = 2131099749;
        public static final int imageView3 = 2131099750;
        public static final int imageView6 = 2131099751;
        public static final int imageViewFrame = 2131099752;
        public static final int imageViewLogo = 2131099753;
        public static final int info = 2131099754;
        public static final int italic = 2131099755;
        public static final int iv_background = 2131099756;
        public static final int iv_icon = 2131099757;
        public static final int iv_shadow = 2131099758;
        public static final int layout_left_menu = 2131099759;
        public static final int layout_right_menu = 2131099760;
        public static final int light = 2131099761;
        public static final int line1 = 2131099762;
        public static final int line3 = 2131099763;
        public static final int mainWebView = 2131099764;
        public static final int media_actions = 2131099765;
        public static final int none = 2131099766;
        public static final int normal = 2131099767;
        public static final int notification_background = 2131099768;
        public static final int notification_main_column = 2131099769;
        public static final int notification_main_column_container = 2131099770;
        public static final int ph_gallery = 2131099771;
        public static final int ph_takephoto = 2131099772;
        public static final int right_icon = 2131099773;
        public static final int right_side = 2131099774;
        public static final int rlRowColor = 2131099775;
        public static final int rlRowNameBio = 2131099776;
        public static final int rrs_01 = 2131099777;
        public static final int rrs_02 = 2131099778;
        public static final int rrs_03 = 2131099779;
        public static final int rrs_04 = 2131099780;
        public static final int scrollView1 = 2131099781;
        public static final int standard = 2131099782;
        public static final int status_bar_latest_event_content = 2131099783;
        public static final int sv_left_menu = 2131099784;
        public static final int sv_right_menu = 2131099785;
        public static final int tab1 = 2131099786;
        public static final int tab2 = 2131099787;
        public static final int tab3 = 2131099788;
        public static final int tab4 = 2131099789;
        public static final int tab5 = 2131099790;
        public static final int tableRow1 = 2131099791;
        public static final int tableRow10 = 2131099792;
        public static final int tableRow11 = 2131099793;
        public static final int tableRow12 = 2131099794;
        public static final int tableRow13 = 2131099795;
        public static final int tableRow2 = 2131099796;
        public static final int tableRow3 = 2131099797;
        public static final int tableRow4 = 2131099798;
        public static final int tableRow5 = 2131099799;
        public static final int tableRow6 = 2131099800;
        public static final int tableRow7 = 2131099801;
        public static final int tableRow8 = 2131099802;
        public static final int tableRow9 = 2131099803;
        public static final int text = 2131099804;
        public static final int text2 = 2131099805;
        public static final int textView1 = 2131099806;
        public static final int textView2 = 2131099807;
        public static final int time = 2131099808;
        public static final int title = 2131099809;
        public static final int trsDescBody = 2131099810;
        public static final int trsDescPresenters = 2131099811;
        public static final int trsDescTitle = 2131099812;
        public static final int trsDescription = 2131099813;
        public static final int trsPresenter = 2131099814;
        public static final int trs_01 = 2131099815;
        public static final int trs_02 = 2131099816;
        public static final int trs_03 = 2131099817;
        public static final int trs_04 = 2131099818;
        public static final int trs_05 = 2131099819;
        public static final int tvDisclaimerText = 2131099820;
        public static final int tvMessage = 2131099821;
        public static final int tvVersion = 2131099822;
        public static final int tv_subtitle = 2131099823;
        public static final int tv_title = 2131099824;
        public static final int wide = 2131099825;
        public static final int wvInfo = 2131099826;      
    }

    public static final class drawable {
        public static final int b_re_calendar = 2131034112;
        public static final int b_re_camera = 2131034113;
        public static final int b_re_car = 2131034114;
        public static final int b_re_documents = 2131034115;
        public static final int b_re_exit = 2131034116;
        public static final int b_re_facebook = 2131034117;
        public static final int b_re_home = 2131034118;
        public static final int b_re_info = 2131034119;
        public static final int b_re_logon = 2131034120;
        public static final int b_re_map = 2131034121;
        public static final int b_re_mappoint = 2131034122;
        public static final int b_re_menu = 2131034123;
        public static final int b_re_minus = 2131034124;
        public static final int b_re_photo_stack = 2131034125;
        public static final int b_re_plus = 2131034126;
        public static final int b_re_qr_code = 2131034127;
        public static final int b_re_refresh = 2131034128;
        public static final int b_re_scan = 2131034129;
        public static final int b_re_settings = 2131034130;
        public static final int b_re_star = 2131034131;
        public static final int b_re_twitter = 2131034132;
        public static final int b_re_user = 2131034133;
        public static final int b_re_walk = 2131034134;
        public static final int back = 2131034135;
        public static final int btn_text_feedback = 2131034136;
        public static final int common_full_open_on_phone = 2131034137;
        public static final int common_google_signin_btn_icon_dark = 2131034138;
        public static final int common_google_signin_btn_icon_dark_focused = 2131034139;
        public static final int common_google_signin_btn_icon_dark_normal = 2131034140;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131034141;
        public static final int common_google_signin_btn_icon_disabled = 2131034142;
        public static final int common_google_signin_btn_icon_light = 2131034143;
        public static final int common_google_signin_btn_icon_light_focused = 2131034144;
        public static final int common_google_signin_btn_icon_light_normal = 2131034145;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131034146;
        public static final int common_google_signin_btn_text_dark = 2131034147;
        public static final int common_google_signin_btn_text_dark_focused = 2131034148;
        public static final int common_google_signin_btn_text_dark_normal = 2131034149;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131034150;
        public static final int common_google_signin_btn_text_disabled = 2131034151;
        public static final int common_google_signin_btn_text_light = 2131034152;
        public static final int common_google_signin_btn_text_light_focused = 2131034153;
        public static final int common_google_signin_btn_text_light_normal = 2131034154;
        public static final int common_google_signin_btn_text_light_normal_background = 2131034155;
        public static final int frame = 2131034156;
        public static final int googleg_disabled_color_18 = 2131034157;
        public static final int googleg_standard_color_18 = 2131034158;
        public static final int ic_launcher = 2131034159;
        public static final int ic_notification_icon = 2131034160;
        public static final int ic_tb_day1 = 2131034161;
        public static final int ic_tb_day2 = 2131034162;
        public static final int ic_tb_day3 = 2131034163;
        public static final int ic_tb_day4 = 2131034164;
        public static final int ic_tb_day5 = 2131034165;
        public static final int logo = 2131034166;
        public static final int menu = 2131034167;
        public static final int menu_background = 2131034168;
        public static final int notification_action_background = 2131034169;
        public static final int notification_bg = 2131034170;
        public static final int notification_bg_low = 2131034171;
        public static final int notification_bg_low_normal = 2131034172;
        public static final int notification_bg_low_pressed = 2131034173;
        public static final int notification_bg_normal = 2131034174;
        public static final int notification_bg_normal_pressed = 2131034175;
        public static final int notification_icon_background = 2131034176;
        public static final int notification_template_icon_bg = 2131034177;
        public static final int notification_template_icon_low_bg = 2131034178;
        public static final int notification_tile_bg = 2131034179;
        public static final int notify_panel_notification_icon_bg = 2131034180;
        public static final int pepper = 2131034181;
        public static final int re_calendar = 2131034182;
        public static final int re_calendar_i = 2131034183;
        public static final int re_camera = 2131034184;
        public static final int re_camera_1 = 2131034185;
        public static final int re_camera_i = 2131034186;
        public static final int re_car = 2131034187;
        public static final int re_car_i = 2131034188;
        public static final int re_documents = 2131034189;
        public static final int re_documents_i = 2131034190;
        public static final int re_exit = 2131034191;
        public static final int re_exit_i = 2131034192;
        public static final int re_facebook = 2131034193;
        public static final int re_facebook_i = 2131034194;
        public static final int re_home = 2131034195;
        public static final int re_home_i = 2131034196;
        public static final int re_info = 2131034197;
        public static final int re_info_i = 2131034198;
        public static final int re_logon = 2131034199;
        public static final int re_logon_i = 2131034200;
        public static final int re_map = 2131034201;
        public static final int re_map_i = 2131034202;
        public static final int re_mappoint = 2131034203;
        public static final int re_mappoint_i = 2131034204;
        public static final int re_menu = 2131034205;
        public static final int re_minus = 2131034206;
        public static final int re_minus_i = 2131034207;
        public static final int re_photo_stack = 2131034208;
        public static final int re_photo_stack_i = 2131034209;
        public static final int re_plus = 2131034210;
        public static final int re_plus_i = 2131034211;
        public static final int re_qr_code = 2131034212;
        public static final int re_qr_code_i = 2131034213;
        public static final int re_refresh = 2131034214;
        public static final int re_refresh_i = 2131034215;
        public static final int re_scan = 2131034216;
        public static final int re_scan_i = 2131034217;
        public static final int re_settings = 2131034218;
        public static final int re_settings_i = 2131034219;
        public static final int re_star = 2131034220;
        public static final int re_star_i = 2131034221;
        public static final int re_twitter = 2131034222;
        public static final int re_twitter_i = 2131034223;
        public static final int re_user = 2131034224;
        public static final int re_user_i = 2131034225;
        public static final int re_walk = 2131034226;
        public static final int re_walk_i = 2131034227;
        public static final int seedling = 2131034228;
        public static final int shadow = 2131034229;
        public static final int sky = 2131034230;
        public static final int spruce = 2131034231;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
        public static final int compat_button_inset_horizontal_material = 2130968578;
        public static final int compat_button_inset_vertical_material = 2130968579;
        public static final int compat_button_padding_horizontal_material = 2130968580;
        public static final int compat_button_padding_vertical_material = 2130968581;
        public static final int compat_control_corner_material = 2130968582;
        public static final int notification_action_icon_size = 2130968583;
        public static final int notification_action_text_size = 2130968584;
        public static final int notification_big_circle_margin = 2130968585;
        public static final int notification_content_margin_start = 2130968586;
        public static final int notification_large_icon_height = 2130968587;
        public static final int notification_large_icon_width = 2130968588;
        public static final int notification_main_column_padding_top = 2130968589;
        public static final int notification_media_narrow_margin = 2130968590;
        public static final int notification_right_icon_size = 2130968591;
        public static final int notification_right_side_padding_top = 2130968592;
        public static final int notification_small_icon_background_padding = 2130968593;
        public static final int notification_small_icon_size_as_large = 2130968594;
        public static final int notification_subtext_size = 2130968595;
        public static final int notification_top_pad = 2130968596;
        public static final int notification_top_pad_large_text = 2130968597;
    }

    public static final class color {
        public static final int aqua = 2130903040;
        public static final int black = 2130903055;
        public static final int blue = 2130903056;
        public static final int fuchsia = 2130903068;
        public static final int gray = 2130903069;
        public static final int green = 2130903070;
        public static final int lime = 2130903072;
        public static final int maroon = 2130903073;
        public static final int navy = 2130903074;
        public static final int olive = 2130903078;
        public static final int purple = 2130903080;
        public static final int red = 2130903081;
        public static final int silver = 2130903085;
        public static final int teal = 2130903086;
        public static final int white = 2130903090;
        public static final int yellow = 2130903091;
        public static final int aveva_blue= 2130903042;
        public static final int aveva_charcolal= 2130903043;
        public static final int aveva_darkgreen= 2130903044;
        public static final int aveva_darkpurple = 2130903045;
        public static final int aveva_darkyellow = 2130903047;
        public static final int aveva_darkred= 2130903046;
        public static final int aveva_lightblue= 2130903048;
        public static final int aveva_lightgray = 2130903049;
        public static final int aveva_lightgreen= 2130903050;
        public static final int aveva_lightpurple = 2130903051;
        public static final int aveva_lightred= 2130903052;
        public static final int aveva_lightyellow = 2130903053;
        public static final int aveva_black = 2130903041;
        public static final int aveva_white = 2130903054;
        public static final int common_google_signin_btn_text_dark= 2130903057;
        public static final int common_google_signin_btn_text_dark_default=2130903058; 
        public static final int common_google_signin_btn_text_dark_disabled=2130903059;
        public static final int common_google_signin_btn_text_dark_focused=2130903060;
        public static final int common_google_signin_btn_text_dark_pressed=2130903061;
        public static final int common_google_signin_btn_text_light= 2130903062;
        public static final int common_google_signin_btn_text_light_default=2130903063; 
        public static final int common_google_signin_btn_text_light_disabled=2130903064;
        public static final int common_google_signin_btn_text_light_focused=2130903065;
        public static final int common_google_signin_btn_text_light_pressed=2130903066;
        public static final int common_google_signin_btn_tint=2130903067;
        public static final int ic_launcher_background = 2130903071;
        public static final int notification_action_color_filter= 2130903075;
        public static final int notification_icon_bg_color = 2130903076;
        public static final int notification_material_background_media_default_color= 2130903077;
        public static final int primary_text_default_material_dark = 2130903079;
        public static final int ripple_material_light = 2130903082;
        public static final int secondary_text_default_material_dark= 2130903083;
        public static final int  secondary_text_default_material_light = 2130903084;
        public static final int viewfinder_border = 2130903087;
        public static final int viewfinder_laser = 2130903088;
        public static final int viewfinder_mask = 2130903089;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130837504;
    }

    public static final class attr {
        public static final int borderAlpha = 2130771968;
        public static final int borderColor = 2130771969;
        public static final int borderLength = 2130771970;
        public static final int borderWidth = 2130771971;
        public static final int buttonSize = 2130771972;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771974;
        public static final int cornerRadius = 2130771975;
        public static final int finderOffset = 2130771976;
        public static final int font = 2130771977;
        public static final int fontProviderAuthority = 2130771978;
        public static final int fontProviderCerts = 2130771979;
        public static final int fontProviderFetchStrategy = 2130771980;
        public static final int fontProviderFetchTimeout = 2130771981;
        public static final int fontProviderPackage = 2130771982;
        public static final int fontProviderQuery = 2130771983;
        public static final int fontStyle = 2130771984;
        public static final int fontWeight = 2130771985;
        public static final int imageAspectRatio = 2130771986;
        public static final int imageAspectRatioAdjust = 2130771987;
        public static final int laserColor = 2130771988;
        public static final int laserEnabled = 2130771989;
        public static final int maskColor = 2130771990;
        public static final int roundedCorner = 2130771991;
        public static final int scopeUris = 2130771992;
        public static final int shouldScaleToFill = 2130771993;
        public static final int squaredFinder = 2130771994;
    }
}
