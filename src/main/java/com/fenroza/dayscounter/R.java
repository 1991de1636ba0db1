package com.fenroza.dayscounter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int card_flip_right_in = 2130771992;
        public static int card_flip_right_out = 2130771993;
    }

    public static final class array {
        private array() {}

        public static int androidcolors = 2130903040;
        public static int androidcolorsnames = 2130903041;
        public static int event_status_countdown = 2130903042;
        public static int event_status_counter = 2130903043;
        public static int event_types = 2130903044;
    }

    public static final class bool {
        private bool() {}

        public static int has_two_panes = 2131034117;
        public static int is_narrow = 2131034118;
    }

    public static final class color {
        private color() {}

        public static int aqua = 2131099677;
        public static int black = 2131099682;
        public static int blue = 2131099683;
        public static int blue_holo = 2131099684;
        public static int blue_holo_light = 2131099685;
        public static int blue_holo_light50 = 2131099686;
        public static int dark_gray = 2131099714;
        public static int dark_gray_faint = 2131099715;
        public static int disabled_background_button = 2131099758;
        public static int focused_background_button = 2131099761;
        public static int fuchsia = 2131099764;
        public static int gray = 2131099765;
        public static int gray_faint = 2131099766;
        public static int green = 2131099767;
        public static int green_holo = 2131099768;
        public static int green_holo_light = 2131099769;
        public static int image_button_def = 2131099772;
        public static int lime = 2131099773;
        public static int main_background = 2131100187;
        public static int maroon = 2131100188;
        public static int navy = 2131100400;
        public static int olive = 2131100403;
        public static int orange_holo = 2131100404;
        public static int orange_holo_light = 2131100405;
        public static int primary_blue = 2131100406;
        public static int primary_dark_blue = 2131100407;
        public static int primary_light_blue = 2131100410;
        public static int purple = 2131100417;
        public static int purple_200 = 2131100418;
        public static int purple_500 = 2131100419;
        public static int purple_700 = 2131100420;
        public static int purple_holo = 2131100421;
        public static int purple_holo_light = 2131100422;
        public static int red = 2131100423;
        public static int red_holo = 2131100424;
        public static int red_holo_light = 2131100425;
        public static int silver = 2131100432;
        public static int teal = 2131100439;
        public static int teal_200 = 2131100440;
        public static int teal_700 = 2131100441;
        public static int text_color_primary = 2131100442;
        public static int text_color_primary__disabled = 2131100443;
        public static int white = 2131100446;
        public static int yellow = 2131100447;
    }

    public static final class dimen {
        private dimen() {}

        public static int app_bar_top_padding = 2131165265;
        public static int fab_margin = 2131165331;
        public static int left_dualpane_margin_left = 2131165345;
        public static int left_dualpane_margin_right = 2131165346;
        public static int onepane_horizontal_margin = 2131165977;
        public static int onepane_vertical_margin = 2131165978;
        public static int widget_margin = 2131165988;
        public static int window_margin = 2131165989;
    }

    public static final class drawable {
        private drawable() {}

        public static int action_about = 2131230840;
        public static int action_help = 2131230841;
        public static int background_gradient = 2131230846;
        public static int bg_circle = 2131230847;
        public static int border_button = 2131230848;
        public static int circle = 2131230857;
        public static int clock_countdown = 2131230858;
        public static int clock_counter = 2131230859;
        public static int collections_sort_by_size_dark = 2131230860;
        public static int def_button = 2131230880;
        public static int divider = 2131230886;
        public static int ic_action_delete = 2131230889;
        public static int ic_action_edit = 2131230890;
        public static int ic_action_overflow = 2131230891;
        public static int ic_content_new = 2131230895;
        public static int ic_delete_grey600_48dp = 2131230896;
        public static int ic_launcher = 2131230898;
        public static int ic_launcher_background = 2131230899;
        public static int ic_launcher_foreground = 2131230900;
        public static int list_item_selector = 2131230909;
        public static int navigation_down = 2131230969;
        public static int navigation_next_item = 2131230971;
        public static int rounded_corner = 2131230984;
        public static int text_primary_selector = 2131230986;
    }

    public static final class id {
        private id() {}

        public static int FirstFragment = 2131296261;
        public static int SecondFragment = 2131296269;
        public static int action_FirstFragment_to_SecondFragment = 2131296309;
        public static int action_SecondFragment_to_FirstFragment = 2131296310;
        public static int add_countdown = 2131296331;
        public static int add_countup = 2131296332;
        public static int add_over_switch = 2131296333;
        public static int apache_license2_text_tv = 2131296346;
        public static int apache_license2_tv = 2131296347;
        public static int app_bar = 2131296348;
        public static int app_version = 2131296349;
        public static int auto_timezone_switch = 2131296357;
        public static int b_ok = 2131296358;
        public static int button_counterdown = 2131296376;
        public static int button_counterup = 2131296377;
        public static int button_first = 2131296378;
        public static int button_second = 2131296379;
        public static int check = 2131296392;
        public static int checkbox = 2131296393;
        public static int color_picker_view_tv = 2131296403;
        public static int color_picker_view_web_tv = 2131296404;
        public static int count_layout = 2131296417;
        public static int countdown_rb = 2131296418;
        public static int counter_rb = 2131296419;
        public static int current_timezone = 2131296423;
        public static int date_rb = 2131296429;
        public static int date_tv = 2131296430;
        public static int day_text1 = 2131296431;
        public static int day_text2 = 2131296432;
        public static int days_tv = 2131296433;
        public static int delete_button = 2131296438;
        public static int display_help = 2131296454;
        public static int display_layout = 2131296455;
        public static int divider = 2131296456;
        public static int divider_v0 = 2131296457;
        public static int edit_mode_rg = 2131296472;
        public static int empty_layout = 2131296476;
        public static int fab = 2131296484;
        public static int filter = 2131296490;
        public static int flexbox = 2131296499;
        public static int hour_text1 = 2131296520;
        public static int hour_text2 = 2131296521;
        public static int hours_tv = 2131296522;
        public static int joda_time_tv = 2131296538;
        public static int joda_time_web_tv = 2131296539;
        public static int label_days_tv = 2131296542;
        public static int label_hours_tv = 2131296543;
        public static int label_mins_tv = 2131296544;
        public static int layout1 = 2131296547;
        public static int layout2 = 2131296548;
        public static int layout3 = 2131296549;
        public static int line0 = 2131296554;
        public static int line1 = 2131296555;
        public static int main_frame = 2131296563;
        public static int main_layout = 2131296564;
        public static int manual_rb = 2131296565;
        public static final int menu_about = 2131296591;
        public static final int menu_cancel = 2131296592;
        public static final int menu_create = 2131296593;
        public static final int menu_delete = 2131296594;
        public static final int menu_list_delete = 2131296595;
        public static int menu_overflow = 2131296596;
        public static final int menu_save = 2131296597;
        public static int mins_tv = 2131296601;
        public static int minute_text1 = 2131296602;
        public static int minute_text2 = 2131296603;
        public static int name_et = 2131296635;
        public static int name_textview = 2131296636;
        public static int nav_graph = 2131296638;
        public static int nav_host_fragment_content_main = 2131296640;
        public static int noeventsView = 2131296653;
        public static int now_time_tv = 2131296660;
        public static int privacy_text_tv = 2131296697;
        public static int progress_bar = 2131296698;
        public static int rectangle = 2131296703;
        public static int recyclerView = 2131296705;
        public static int scrollview = 2131296727;
        public static int searchview = 2131296738;
        public static int selected_timezone = 2131296741;
        public static int set_to_zero_tv = 2131296743;
        public static int side_frame = 2131296750;
        public static int simple_text = 2131296751;
        public static int status_spinner = 2131296784;
        public static int textview = 2131296820;
        public static int textview_first = 2131296821;
        public static int textview_second = 2131296822;
        public static int time_tv = 2131296824;
        public static int time_zone = 2131296825;
        public static int timezone = 2131296826;
        public static int timezones_lv = 2131296827;
        public static int title_tv = 2131296831;
        public static int today_date_tv = 2131296832;
        public static int toolbar = 2131296834;
        public static int tv_about_licenses = 2131296846;
        public static int tv_about_privacy = 2131296847;
        public static int type_rg = 2131296848;
        public static int type_tv = 2131296849;
    }

    public static final class integer {
        private integer() {}

        public static int card_flip_time_full = 2131361797;
        public static int card_flip_time_half = 2131361798;
    }

    public static final class layout {
        private layout() {}

        public static int about = 2131492892;
        public static int about_licenses = 2131492893;
        public static int about_privacy = 2131492894;
        public static int activity_main = 2131492895;
        public static int app_bar = 2131492897;
        public static int choose = 2131492900;
        public static int content_main = 2131492901;
        public static int date_time_setup_custom_list_item_2 = 2131492903;
        public static int dialog_privacy = 2131492919;
        public static int display_details = 2131492920;
        public static int emptylistview = 2131492921;
        public static int event_edit = 2131492922;
        public static int fragment_first = 2131492923;
        public static int fragment_second = 2131492924;
        public static int list_item = 2131492925;
        public static int list_item_large = 2131492926;
        public static int list_item_narrow = 2131492927;
        public static int main_layout = 2131492933;
        public static int onepane = 2131492986;
        public static int recycler_view = 2131492987;
        public static int simple_spinner_item = 2131492991;
        public static int timezones_dialog = 2131492993;
        public static int twopanes = 2131492994;
        public static int twopanes_narrow = 2131492995;
    }

    public static final class menu {
        private menu() {}

        public static int context_menu = 2131623936;
        public static int main = 2131623937;
        public static int main_edit = 2131623938;
        public static int menu_about = 2131623939;
        public static int menu_edit = 2131623940;
        public static int menu_list = 2131623941;
    }

    public static final class navigation {
        private navigation() {}

        public static int nav_graph = 2131689472;
    }

    public static final class string {
        private string() {}

        public static int about = 2131820571;
        public static int about_app = 2131820572;
        public static int about_company = 2131820573;
        public static int about_contact = 2131820574;
        public static int about_licenses = 2131820575;
        public static int about_privacy = 2131820576;
        public static int add_over = 2131820577;
        public static int alpha_sort = 2131820578;
        public static int apache_license2 = 2131820580;
        public static int apache_license2_text = 2131820581;
        public static int app_name = 2131820582;
        public static int back_button = 2131820584;
        public static int background_desc = 2131820585;
        public static int cancel = 2131820592;
        public static int cancel_button = 2131820593;
        public static int close_button = 2131820598;
        public static int color_picker_view = 2131820599;
        public static int color_picker_view_web = 2131820600;
        public static int countdown = 2131820620;
        public static int countdown_ended = 2131820621;
        public static int countdown_ongoing = 2131820622;
        public static int countdownended = 2131820623;
        public static int counter = 2131820624;
        public static int counter_future = 2131820625;
        public static int counter_started = 2131820626;
        public static int counterwillstart = 2131820627;
        public static int create_title = 2131820628;
        public static int date_and_time = 2131820629;
        public static int day = 2131820630;
        public static int days = 2131820631;
        public static int delete_button = 2131820632;
        public static int device_time_zone = 2131820634;
        public static int done_button = 2131820635;
        public static int edit_button = 2131820636;
        public static int edit_title = 2131820637;
        public static int emptylist = 2131820638;
        public static int ended_since = 2131820639;
        public static int first_fragment_label = 2131820648;
        public static int hint_countdown = 2131820650;
        public static int hint_counter = 2131820651;
        public static int hour = 2131820652;
        public static int hours = 2131820653;
        public static int joda_time = 2131820656;
        public static int joda_time_web = 2131820657;
        public static int large_widget = 2131820658;
        public static int less_button = 2131820659;
        public static int loading = 2131820660;
        public static int loading_events = 2131820661;
        public static int lorem_ipsum = 2131820662;
        public static int menu_about = 2131820701;
        public static int menu_cancel = 2131820702;
        public static int menu_create = 2131820703;
        public static int menu_delete = 2131820704;
        public static int menu_edit = 2131820705;
        public static int menu_more = 2131820706;
        public static int menu_save = 2131820707;
        public static int message_delete_event_dialog = 2131820708;
        public static int min = 2131820709;
        public static int mins = 2131820710;
        public static int minute = 2131820711;
        public static int minutes = 2131820712;
        public static int more_button = 2131820713;
        public static int name = 2131820776;
        public static int next = 2131820782;
        public static int no_event_found = 2131820783;
        public static int noselection = 2131820784;
        public static int noselectiondate = 2131820785;
        public static int ok = 2131820796;
        public static int package_name = 2131820797;
        public static int previous = 2131820803;
        public static int privacy_link = 2131820804;
        public static int privacy_text = 2131820805;
        public static int reset_fields = 2131820806;
        public static int right_arrow = 2131820807;
        public static int save_button = 2131820815;
        public static int second_fragment_label = 2131820820;
        public static int select_event = 2131820821;
        public static int selectbackgroundcolor = 2131820822;
        public static int selectbgtextcolor = 2131820823;
        public static int selected_time_zone = 2131820824;
        public static int selecttextcolor = 2131820825;
        public static int set_counter_manually = 2131820826;
        public static int set_date = 2131820827;
        public static int set_time = 2131820828;
        public static int shared_user_label = 2131820829;
        public static int small_widget = 2131820832;
        public static int starting_in = 2131820833;
        public static int tap_to_add = 2131820835;
        public static int time_zone = 2131820836;
        public static int time_zone_edit = 2131820837;
        public static int title_activity_main = 2131820838;
        public static int title_delete_event_dialog = 2131820839;
        public static int transparent = 2131820840;
        public static int transparent_color = 2131820841;
        public static int type = 2131820842;
        public static int tz_sort = 2131820843;
        public static int version = 2131820844;
        public static int widgetbackgroundcolor = 2131820846;
        public static int widgetbgtextcolor = 2131820847;
        public static int widgetsettings = 2131820848;
        public static int widgettextcolor = 2131820849;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_SimpleDayCounter = 2131886200;
        public static int CustomActionMode = 2131886371;
        public static int DarkBlueActionBar = 2131886372;
        public static int MyActionBarPopupMenu = 2131886393;
        public static int MyActionBarStyle = 2131886394;
        public static int MyMenuTextAppearance = 2131886395;
        public static int Theme_SimpleDayCounter = 2131886712;
        public static int progressBar = 2131887203;
        public static int spinnerItem = 2131887204;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int timezones = 2132017156;
    }
}
