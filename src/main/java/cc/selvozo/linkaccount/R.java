package cc.selvozo.linkaccount;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int ct_account_rotate_anim_iv = 2130771986;
        public static final int umcsdk_anim_loading = 2130772000;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131099680;
        public static final int blue = 2131099692;
        public static final int blue_ctc = 2131099693;
        public static final int colorAccent = 2131099714;
        public static final int colorPrimary = 2131099715;
        public static final int colorPrimaryDark = 2131099716;
        public static final int ct_account_other_text_selector = 2131099779;
        public static final int cta_headView_bg_color = 2131099780;
        public static final int cta_line_gray = 2131099781;
        public static final int efefef = 2131099801;
        public static final int gray = 2131099821;
        public static final int nav_bg = 2131099868;
        public static final int privacy_base_color = 2131099894;
        public static final int privacy_color = 2131099895;
        public static final int red = 2131099897;
        public static final int slogan = 2131099905;
        public static final int switch_text_color = 2131099908;
        public static final int switcher = 2131099915;
        public static final int translucent = 2131099929;
        public static final int white = 2131099940;
        public static final int white_bg = 2131099941;

        private color() {
        }
    }

    public static final class drawable {
        public static final int app_logo = 2131230816;
        public static final int ct_account_auth_goback_nomal = 2131230992;
        public static final int ct_account_auth_goback_press = 2131230993;
        public static final int ct_account_auth_goback_selector = 2131230994;
        public static final int ct_account_auth_loginbtn_disable = 2131230995;
        public static final int ct_account_auth_loginbtn_selector = 2131230996;
        public static final int ct_account_auth_privacy_checkbox = 2131230997;
        public static final int ct_account_auth_privacy_checked = 2131230998;
        public static final int ct_account_auth_privacy_uncheck = 2131230999;
        public static final int ct_account_brand_logo = 2131231000;
        public static final int ct_account_dialog_cancel_selector = 2131231001;
        public static final int ct_account_dialog_confirm_selector = 2131231002;
        public static final int ct_account_dialog_conner_bg = 2131231003;
        public static final int ct_account_login_loading = 2131231004;
        public static final int ct_account_login_loading_icon = 2131231005;
        public static final int ct_account_logo_circle_shade = 2131231006;
        public static final int ct_account_logo_corner_shade = 2131231007;
        public static final int ct_account_progressbar_gradient = 2131231008;
        public static final int demo_button_bg = 2131231012;
        public static final int linkaccount_back = 2131231410;
        public static final int linkaccount_btn_normal = 2131231411;
        public static final int linkaccount_btn_press = 2131231412;
        public static final int linkaccount_btn_unable = 2131231413;
        public static final int linkaccount_check = 2131231414;
        public static final int linkaccount_checked = 2131231415;
        public static final int linkaccount_close = 2131231416;
        public static final int linkaccount_login = 2131231418;
        public static final int linkaccount_logo = 2131231419;
        public static final int linkaccount_unchecked = 2131231420;
        public static final int login_bg = 2131231424;
        public static final int login_bg_ctc = 2131231425;
        public static final int login_bg_gray = 2131231426;
        public static final int oauth_anim_loading_dialog = 2131231452;
        public static final int oauth_cursor = 2131231453;
        public static final int oauth_loading_bg = 2131231454;
        public static final int selector_button_ctc = 2131231471;
        public static final int selector_button_cucc = 2131231472;
        public static final int umcsdk_check_image = 2131231493;
        public static final int umcsdk_exception_bg = 2131231494;
        public static final int umcsdk_exception_icon = 2131231495;
        public static final int umcsdk_get_smscode_btn_bg = 2131231496;
        public static final int umcsdk_load_complete_w = 2131231497;
        public static final int umcsdk_load_dot_white = 2131231498;
        public static final int umcsdk_login_btn_bg = 2131231499;
        public static final int umcsdk_login_btn_normal = 2131231500;
        public static final int umcsdk_login_btn_press = 2131231501;
        public static final int umcsdk_login_btn_unable = 2131231502;
        public static final int umcsdk_mobile_logo = 2131231503;
        public static final int umcsdk_return_bg = 2131231504;
        public static final int umcsdk_shape_input = 2131231505;
        public static final int umcsdk_sms_normal = 2131231506;
        public static final int umcsdk_sms_press = 2131231507;
        public static final int umcsdk_sms_unable = 2131231508;
        public static final int umcsdk_toast_bg = 2131231509;
        public static final int umcsdk_uncheck_image = 2131231510;

        private drawable() {
        }
    }

    public static final class id {
        public static final int app_name = 2131296313;
        public static final int authorize_app = 2131296320;
        public static final int back = 2131296323;
        public static final int brand = 2131296332;
        public static final int ct_account_app_logo = 2131296406;
        public static final int ct_account_brand_view = 2131296407;
        public static final int ct_account_desensphone = 2131296408;
        public static final int ct_account_dialog_cancel = 2131296409;
        public static final int ct_account_dialog_confirm = 2131296410;
        public static final int ct_account_dialog_link = 2131296411;
        public static final int ct_account_login_btn = 2131296412;
        public static final int ct_account_login_loading = 2131296413;
        public static final int ct_account_login_text = 2131296414;
        public static final int ct_account_nav_goback = 2131296415;
        public static final int ct_account_other_login_way = 2131296416;
        public static final int ct_account_progressbar_gradient = 2131296417;
        public static final int ct_account_webview = 2131296418;
        public static final int ct_account_webview_goback = 2131296419;
        public static final int ct_auth_privacy_checkbox = 2131296420;
        public static final int ct_auth_privacy_text = 2131296421;
        public static final int cuc_webview = 2131296422;
        public static final int is_agree = 2131296598;
        public static final int linkaccount_login_btn = 2131296757;
        public static final int linkaccount_login_view = 2131296758;
        public static final int linkaccount_logo_view = 2131296759;
        public static final int linkaccount_other_view = 2131296760;
        public static final int linkaccount_phone_view = 2131296761;
        public static final int linkaccount_privacy_checkbox = 2131296762;
        public static final int linkaccount_privacy_textview = 2131296763;
        public static final int linkaccount_privacy_view = 2131296764;
        public static final int linkaccount_progress_view = 2131296765;
        public static final int linkaccount_slogan_view = 2131296766;
        public static final int linkaccount_toolbar_view = 2131296767;
        public static final int loading_parent = 2131296840;
        public static final int navigation_bar = 2131296878;
        public static final int navigation_bar_line = 2131296879;
        public static final int oauth_back = 2131296890;
        public static final int oauth_content = 2131296891;
        public static final int oauth_loading_dialog_img = 2131296892;
        public static final int oauth_loading_dialog_txt = 2131296893;
        public static final int oauth_login = 2131296894;
        public static final int oauth_logo = 2131296895;
        public static final int oauth_mobile_et = 2131296896;
        public static final int oauth_title = 2131296897;
        public static final int progressBar = 2131296933;
        public static final int protocol = 2131296936;
        public static final int service_and_privacy = 2131297029;
        public static final int title = 2131297088;
        public static final int title_bar_layout = 2131297092;
        public static final int webview = 2131297366;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_oauth = 2131492942;
        public static final int ct_account_auth_activity = 2131492967;
        public static final int ct_account_privacy_dialog = 2131492968;
        public static final int ct_account_privacy_webview_activity = 2131492969;
        public static final int oauth_loading_dialog = 2131493126;
        public static final int privacy_dialog_layout = 2131493133;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int left = 2131558447;
        public static final int logo = 2131558448;
        public static final int logo_ctc = 2131558449;
        public static final int oauth_loading_dialog1 = 2131558452;
        public static final int oauth_loading_dialog10 = 2131558453;
        public static final int oauth_loading_dialog11 = 2131558454;
        public static final int oauth_loading_dialog12 = 2131558455;
        public static final int oauth_loading_dialog2 = 2131558456;
        public static final int oauth_loading_dialog3 = 2131558457;
        public static final int oauth_loading_dialog4 = 2131558458;
        public static final int oauth_loading_dialog5 = 2131558459;
        public static final int oauth_loading_dialog6 = 2131558460;
        public static final int oauth_loading_dialog7 = 2131558461;
        public static final int oauth_loading_dialog8 = 2131558462;
        public static final int oauth_loading_dialog9 = 2131558463;
        public static final int small_logo = 2131558468;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689543;
        public static final int ct_account_auth_privacy_text = 2131689575;
        public static final int ct_account_brand_text = 2131689576;
        public static final int hint_txt = 2131689628;
        public static final int loading = 2131689679;
        public static final int oauth_login = 2131689694;
        public static final int oauth_title = 2131689695;
        public static final int service_and_privacy = 2131689749;
        public static final int service_and_privacy_ctc = 2131689750;
        public static final int service_name = 2131689751;
        public static final int service_name_ctc = 2131689752;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755016;
        public static final int AppTheme = 2131755017;
        public static final int CtAuthDialog = 2131755210;
        public static final int authActivityTheme = 2131755525;
        public static final int dialog = 2131755527;

        private style() {
        }
    }
}
