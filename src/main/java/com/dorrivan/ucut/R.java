package com.dorrivan.ucut;

public final class R {
    private R() {}

    public static final class color {

        public static int black = 2131099681;

        public static int colorAccent = 2131099707;

        public static int colorPrimary = 2131099708;

        public static int colorPrimaryDark = 2131099709;

        public static int color_a = 2131099710;

        public static int color_b = 2131099713;

        public static int normal_grey_selected_white = 2131100449;

        public static int trans = 2131100502;

        public static int white = 2131100503;

        private color() {}
    }

    public static final class drawable {

        public static int apps_bg = 2131230839;

        public static int bg_emptygroup = 2131230842;

        public static int choose_app_0 = 2131230854;

        public static int choose_app_1 = 2131230855;

        public static int choose_app_bg = 2131230856;

        public static int choose_apps_0_focus = 2131230857;

        public static int choose_apps_0_normal = 2131230858;

        public static int choose_apps_1_focus = 2131230859;

        public static int choose_apps_1_normal = 2131230860;

        public static int circle = 2131230861;

        public static int confirm = 2131230862;

        public static int confirmcopy = 2131230863;

        public static int cut = 2131230882;

        public static int cutcopy = 2131230883;

        public static int cutout = 2131230884;

        public static int cutoutcopy = 2131230885;

        public static int finish = 2131230892;

        public static int finishcopy = 2131230893;

        public static int ic_apps = 2131230904;

        public static int ic_check = 2131230917;

        public static int ic_close = 2131230920;

        public static int ic_cut = 2131230921;

        public static int ic_more = 2131230926;

        public static int icon_0_focus = 2131230938;

        public static int icon_0_normal = 2131230939;

        public static int icon_1_focus = 2131230940;

        public static int icon_1_normal = 2131230941;

        public static int icon_2_focus = 2131230942;

        public static int icon_2_normal = 2131230943;

        public static int icon_3_focus = 2131230944;

        public static int icon_3_normal = 2131230945;

        public static int icon_4_focus = 2131230946;

        public static int icon_4_normal = 2131230947;

        public static int icon_5_focus = 2131230948;

        public static int icon_5_normal = 2131230949;

        public static int icon_6_focus = 2131230950;

        public static int icon_6_normal = 2131230951;

        public static int imitate_transparent_bg_piece = 2131230954;

        public static int item_all_apps_s = 2131230956;

        public static int menu_bg = 2131230980;

        public static int menu_icon_0 = 2131230981;

        public static int menu_icon_1 = 2131230982;

        public static int menu_icon_2 = 2131230983;

        public static int menu_icon_3 = 2131230984;

        public static int menu_icon_4 = 2131230985;

        public static int menu_icon_5 = 2131230986;

        public static int menu_icon_6 = 2131230987;

        public static int qr = 2131231043;

        public static int qrcopy = 2131231044;

        public static int splash = 2131231045;

        public static int sticker_rotate = 2131231046;

        public static int submit = 2131231047;

        public static int test = 2131231048;

        public static int white = 2131231059;

        public static int whiteview = 2131231076;

        public static int whiteviewcopy = 2131231077;

        public static int window_bg = 2131231080;

        private drawable() {}
    }

    public static final class id {

        public static int crop_panel2 = 2131296420;

        public static int icon = 2131296506;

        public static int iv_apps = 2131296518;

        public static int iv_apps_icon = 2131296519;

        public static int iv_check = 2131296520;

        public static int iv_close = 2131296521;

        public static int iv_cut = 2131296522;

        public static int iv_qr = 2131296523;

        public static int layout = 2131296527;

        public static int layout_ai_message = 2131296528;

        public static int layout_cut = 2131296529;

        public static int layout_menu_0 = 2131296531;

        public static int layout_menu_1 = 2131296532;

        public static int layout_menu_2 = 2131296533;

        public static int layout_menu_3 = 2131296534;

        public static int layout_menu_4 = 2131296535;

        public static int layout_menu_5 = 2131296536;

        public static int layout_menu_6 = 2131296537;

        public static int main_image = 2131296551;

        public static int menu = 2131296578;

        public static int rv_all_apps = 2131296704;

        public static int rv_app = 2131296705;

        public static int tv_app_selection = 2131296862;

        public static int tv_apps_name = 2131296863;

        public static int tv_finish = 2131296865;

        public static int tv_menu_0 = 2131296866;

        public static int tv_menu_1 = 2131296867;

        public static int tv_menu_2 = 2131296868;

        public static int tv_menu_3 = 2131296869;

        public static int tv_menu_4 = 2131296870;

        public static int tv_menu_5 = 2131296871;

        public static int tv_menu_6 = 2131296872;

        public static int tv_note = 2131296874;

        public static int tv_qr = 2131296877;

        private id() {}
    }

    public static final class layout {

        public static int activity_main = 2131492893;

        public static int activity_main2 = 2131492894;

        public static int dialog_all_app = 2131492914;

        public static int dialog_choose_app = 2131492922;

        public static int dialog_dtctip = 2131492924;

        public static int item_all_apps = 2131492935;

        public static int item_apps = 2131492936;

        public static int layout_menu = 2131492941;

        public static int test_main = 2131493013;

        private layout() {}
    }

    public static final class mipmap {

        public static int ic_launcher = 2131623936;

        private mipmap() {}
    }

    public static final class string {

        public static int app_name = 2131755038;

        public static int app_selection = 2131755039;

        public static int cancel_screenshots = 2131755056;

        public static int file_not_exist = 2131755071;

        public static int finish_screenshots = 2131755072;

        public static int ok = 2131755190;

        public static int permission_err = 2131755196;

        public static int qr_code_tips = 2131755210;

        public static int uploading = 2131755226;

        private string() {}
    }

    public static final class style {

        public static int AppTheme = 2131820577;

        public static int AppTheme2 = 2131820578;

        public static int FloatingDialog = 2131820874;

        public static int ScreenCaptureTheme = 2131820933;

        public static int SplashScreen = 2131821044;

        public static int share_dialog = 2131821790;

        private style() {}
    }
}
