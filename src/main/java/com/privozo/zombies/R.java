package com.privozo.zombies;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}

        public static final int bg_bombbox = 2130968585;
        public static final int btn_cancel = 2130968586;
        public static final int btn_cancel_pressed = 2130968587;
        public static final int btn_cancel_selector = 2130968588;
        public static final int btn_close1 = 2130968589;
        public static final int btn_close2 = 2130968590;
        public static final int btn_close_selector = 2130968591;
        public static final int btn_ok_normal = 2130968592;
        public static final int btn_ok_pressed = 2130968593;
        public static final int btn_ok_selector = 2130968594;
        public static final int dialog_bottom_bg = 2130968597;
    }
    public static final class id {
        private id() {}

        public static final int buttonLab = 2131034125;
        public static final int buttonLayer = 2131034126;
        public static final int checkBox = 2131034128;
        public static final int close = 2131034131;
        public static final int message = 2131034183;
        public static final int negativeButton = 2131034222;
        public static final int positiveButton = 2131034239;
        public static final int title = 2131034246;
        public static final int webView = 2131034253;
        public static final int xieyi = 2131034264;
        public static final int yinsi = 2131034265;
        public static final int he = 2131034161;
    }
    public static final class layout {
        private layout() {}

        public static final int message_layout = 2131099648;
        public static final int privacy_layout = 2131099678;
    }
    public static final class string {
        private string() {}

        public static final int button_lab = 2131165209;
        public static final int cancel = 2131165210;
        public static final int he = 2131165215;
        public static final int ok = 2131165223;
        public static final int title_alert = 2131165234;
    }
    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int Dialog = 2131230722;
        public static final int UnityThemeSelector = 2131230725;
        public static final int sdw_79351b = 2131230727;
        public static final int sdw_white = 2131230728;
        public static final int text_15_666666 = 2131230729;
        public static final int text_15_666666_sdw = 2131230730;
        public static final int text_15_ffffff_sdw = 2131230731;
        public static final int text_16_666666 = 2131230732;
        public static final int text_18_ffffff = 2131230733;
        public static final int text_yisixieyi = 2131230734;
    }
}
