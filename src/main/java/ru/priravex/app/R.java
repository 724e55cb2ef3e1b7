package ru.priravex.app;

public final class R {

    public static final class color {

        public static int black = 2131034145;

        public static int white = 2131034215;

        private color() {
        }
    }

    public static final class drawable {

        public static int ic_launcher_background = 2131165298;

        public static int ic_logo = 2131165299;

        public static int ic_logo_round = 2131165300;

        private drawable() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 2131492864;

        public static int ic_launcher_foreground = 2131492865;

        public static int ic_launcher_round = 2131492866;

        private mipmap() {
        }
    }

    public static final class string {

        public static int app_name = 2131623964;

        public static int cancel = 2131624064;

        public static int gcm_defaultSenderId = 2131623996;

        public static int google_api_key = 2131623997;

        public static int google_app_id = 2131623998;

        public static int google_crash_reporting_api_key = 2131623999;

        public static int google_storage_bucket = 2131624000;

        public static int make_model = 2131624065;

        public static int make_number = 2131624066;

        public static int make_vin = 2131624067;

        public static int orders_reset_filters_button = 2131624068;

        public static int project_id = 2131624062;

        public static int save = 2131624069;

        private string() {
        }
    }

    public static final class style {

        public static int Theme_Priravex = 2131689743;

        private style() {
        }
    }

    private R() {
    }

    public static final class xml {

        public static int backup_rules = 2131820544;

        public static int data_extraction_rules = 2131820545;

        public static int file_paths = 2131820546;

        public static int network_security_config = 2131820547;

        public static int provider_paths = 2131820548;

        private xml() {
        }
    }
}
