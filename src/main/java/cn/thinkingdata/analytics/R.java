package cn.thinkingdata.analytics;

public final class R {

    public static final class id {
        public static int thinking_analytics_tag_view_fragment_name = 2131296683;
        public static int thinking_analytics_tag_view_id = 2131296684;
        public static int thinking_analytics_tag_view_ignored = 2131296685;
        public static int thinking_analytics_tag_view_onclick_timestamp = 2131296686;
        public static int thinking_analytics_tag_view_properties = 2131296687;
        public static int thinking_analytics_tag_view_value = 2131296688;

        private id() {
        }
    }

    public static final class string {
        public static int app_name = 2131755042;

        private string() {
        }
    }

    private R() {
    }
}
