package zalroTo.Kyatgame.g6bbc;

public final class R {

    public static final class color {
        public static int black = 2131099682;
        public static int cus_color_theme = 2131099713;
        public static int purple_200 = 2131099857;
        public static int purple_500 = 2131099858;
        public static int purple_700 = 2131099859;
        public static int teal_200 = 2131099873;
        public static int teal_700 = 2131099874;
        public static int white = 2131099879;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131165331;
        public static int splash_screen_icon_size = 2131165591;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int cube = 2131230840;
        public static int ic_launcher_background = 2131230858;
        public static int ic_launcher_foreground = 2131230859;
        public static int icon_back = 2131230864;
        public static int icon_warn = 2131230866;
        public static int kefu = 2131230867;
        public static int loading = 2131230868;
        public static int main_splash = 2131230869;
        public static int splash_icon = 2131230904;

        private drawable() {
        }
    }

    public static final class id {
        public static int backButton = 2131296341;
        public static int button_first = 2131296355;
        public static int button_second = 2131296356;
        public static int loading = 2131296484;
        public static int mainSplash = 2131296486;
        public static int nav_host_fragment_content_main = 2131296543;
        public static int serviceBtn = 2131296612;
        public static int textview_first = 2131296681;
        public static int textview_second = 2131296682;
        public static int webContainer = 2131296717;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int content_main = 2131492895;
        public static int fragment_first = 2131492913;
        public static int fragment_second = 2131492914;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class string {
        public static int adjustToken = 2131755035;
        public static int apiUrl = 2131755039;
        public static int apkCode = 2131755040;
        public static int appId = 2131755041;
        public static int app_name = 2131755042;
        public static int appsFlyerAppId = 2131755044;
        public static int attribute = 2131755045;
        public static int bossId = 2131755046;
        public static int buildVersion = 2131755049;
        public static int cancel = 2131755057;
        public static int client_id = 2131755063;
        public static int firebase_database_url = 2131755100;
        public static int first_fragment_label = 2131755101;
        public static int gcm_defaultSenderId = 2131755102;
        public static int googleWebClientId = 2131755106;
        public static int google_api_key = 2131755107;
        public static int google_app_id = 2131755108;
        public static int google_crash_reporting_api_key = 2131755109;
        public static int google_storage_bucket = 2131755110;
        public static int hello_first_fragment = 2131755111;
        public static int hello_second_fragment = 2131755112;
        public static int isTrack = 2131755115;
        public static int nativeVersion = 2131755172;
        public static int next = 2131755175;
        public static int noticeMessage = 2131755176;
        public static int noticeSet = 2131755177;
        public static int noticeTitle = 2131755178;
        public static int notification_channel_id = 2131755179;
        public static int previous = 2131755185;
        public static int project_id = 2131755186;
        public static int resultPostUrl = 2131755187;
        public static int safeAppKey = 2131755188;
        public static int safeAppSecret = 2131755189;
        public static int safeServerUrl = 2131755190;
        public static int second_fragment_label = 2131755192;
        public static int serviceUrl = 2131755193;
        public static int taAppId = 2131755195;
        public static int taServerUrl = 2131755196;
        public static int url = 2131755197;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_AndroidWeb31 = 2131820942;
        public static int Theme_AndroidWeb_AppBarOverlay = 2131820940;
        public static int Theme_AndroidWeb_PopupOverlay = 2131820941;
        public static int Theme_SplashIcon = 2131821022;

        private style() {
        }
    }

    public static final class xml {
        public static int rotate_animation = 2131951620;

        private xml() {
        }
    }

    private R() {
    }
}
