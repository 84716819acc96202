package com.dorrivan.lib.updater;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_bt_cancel_bg = 2131230908;
        public static int ic_bt_ok_bg = 2131230909;
        public static int ic_pb_bg = 2131230931;

        private drawable() {}
    }

    public static final class id {
        public static int layout_history = 2131296530;
        public static int progress_bar = 2131296672;
        public static int tv_cancel = 2131296864;
        public static int tv_name = 2131296873;
        public static int tv_ok = 2131296875;
        public static int tv_progress = 2131296876;
        public static int tv_tip = 2131296878;
        public static int tv_title = 2131296879;
        public static int tv_version_curr = 2131296880;
        public static int tv_version_name = 2131296881;
        public static int tv_version_new = 2131296882;
        public static int web_view = 2131296899;

        private id() {}
    }

    public static final class layout {
        public static int dialog_app_download = 2131492915;
        public static int dialog_app_info = 2131492916;
        public static int dialog_app_install = 2131492917;
        public static int dialog_update_his = 2131492932;

        private layout() {}
    }

    public static final class style {
        public static int TransparentActivityTheme = 2131821404;
        public static int UpdaterDialog = 2131821405;

        private style() {}
    }
}
