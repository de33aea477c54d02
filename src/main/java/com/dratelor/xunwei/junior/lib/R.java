package com.dratelor.xunwei.junior.lib;

public final class R {

    public static final class anim {
        public static final int activity_alpha_action_in = 2131034122;
        public static final int in_from_left = 2131034124;
        public static final int in_from_right = 2131034125;
        public static final int out_from_left = 2131034126;
        public static final int out_from_right = 2131034127;
        public static final int pb_default = 2131034128;
        public static final int slide_bottom_in = 2131034138;
        public static final int slide_bottom_out = 2131034139;
        public static final int slidein_from_left = 2131034140;
        public static final int slidein_from_right = 2131034141;
        public static final int slideout_from_left = 2131034142;
        public static final int slideout_from_right = 2131034143;
        public static final int translate_down = 2131034144;
        public static final int translate_down_current = 2131034145;
        public static final int translate_up = 2131034146;
        public static final int translate_up_current = 2131034147;
    }

    public static final class attr {
        public static final int border_color = 2130772175;
        public static final int border_overlay = 2130772176;
        public static final int border_width = 2130772174;
        public static final int dividerLineColor = 2130772186;
        public static final int hasborder = 2130772177;
        public static final int indicator_color = 2130772198;
        public static final int src = 2130772183;
    }

    public static final class color {
        public static final int black = 2131689484;
        public static final int black2 = 2131689485;
        public static final int black3 = 2131689486;
        public static final int blue = 2131689487;
        public static final int blue1 = 2131689488;
        public static final int bg = 2131689482;
        public static final int btn_press_color = 2131689495;
        public static final int btn_pressed_color = 2131689496;
        public static final int collection_person_text_color = 2131689501;
        public static final int color_white = 2131689508;
        public static final int darkgray = 2131689509;
        public static final int gray2 = 2131689518;
        public static final int gray3 = 2131689519;
        public static final int gray4 = 2131689520;
        public static final int gray5 = 2131689521;
        public static final int green = 2131689522;
        public static final int green1 = 2131689523;
        public static final int green3 = 2131689525;
        public static final int halftransparent = 2131689526;
        public static final int lowblack = 2131689539;
        public static final int lowgray = 2131689540;
        public static final int myred = 2131689555;
        public static final int orange = 2131689557;
        public static final int red = 2131689569;
        public static final int red1 = 2131689570;
        public static final int red2 = 2131689571;
        public static final int yellow = 2131689596;
        public static final int home_menu_bg = 2131689531;
        public static final int home_menu_item_bg = 2131689532;
        public static final int transparent = 2131689593;
        public static final int white = 2131689595;
        public static final int gray = 2131689517;
        public static final int green2 = 2131689524;
    }

    public static final class dimen {
        public static final int albumitem_content_height = 2131427397;
        public static final int albumitem_height = 2131427398;
        public static final int albumitem_image_height = 2131427399;
        public static final int checkbox_height = 2131427400;
        public static final int collection_photo_toolbar_height = 2131427401;
        public static final int sticky_item_horizontalSpacing = 2131427427;
        public static final int sticky_item_verticalSpacing = 2131427428;
        public static final int title_bar_height = 2131427430;
        public static final int layout_title_heigh = 2131427416;
        public static final int layout_title_content_heigh = 2131427415;
        public static final int layout_title_middle_textsize = 2131427417;
        public static final int layout_title_mini_textsize = 2131427418;
    }

    public static final class drawable {
        public static final int arrow = 2130837580;
        public static final int bg_back_arrow_white_selector = 2130837582;
        public static final int bg_dark = 2130837584;
        public static final int bg_dark_selector = 2130837585;
        public static final int bg_dark_translucent = 2130837586;
        public static final int bg_grey_dark = 2130837587;
        public static final int bg_title = 2130837589;
        public static final int bg_title_normal = 2130837590;
        public static final int bg_title_pressed = 2130837591;
        public static final int btn_back_selector = 2130837596;
        public static final int default_image = 2130837609;
        public static final int ic_back_arrow_white_normal = 2130837619;
        public static final int ic_back_arrow_white_pressed = 2130837620;
        public static final int ic_camera_normal = 2130837621;
        public static final int ic_camera_pressed = 2130837622;
        public static final int ic_checkbox_normal = 2130837623;
        public static final int ic_checkbox_pressed = 2130837624;
        public static final int ic_title_btn_back = 2130837631;
        public static final int btn_black_textcolor_selector = 2130837597;
        public static final int btn_camera_selector = 2130837598;
        public static final int btn_checkbox_selector = 2130837599;
        public static final int btn_green_selector_rectangle = 2130837600;
        public static final int edittext_clear = 2130837612;
        public static final int ic_choice_green = 2130837625;
        public static final int ic_launcher = 2130837626;
        public static final int ic_loading_white = 2130837627;
        public static final int ic_picture_loadfailed = 2130837628;
        public static final int ic_picture_loading = 2130837629;
        public static final int ic_spinner_white = 2130837630;
        public static final int icon_topbar_back = 2130837633;
        public static final int message_group_creat_check = 2130837656;
        public static final int message_group_creat_check_default = 2130837657;
        public static final int ptr_arrow_down = 2130837662;
        public static final int ptr_arrow_right = 2130837663;
        public static final int ptr_pgdialog_loading_icon = 2130837664;
        public static final int ptr_progress_dialog_icon = 2130837665;
        public static final int selected_photo_number_bg = 2130837668;
        public static final int shape_dialog_bg = 2130837677;
        public static final int topbar_back_bt = 2130837713;
    }

    public static final class id {
        public static final int bv_back_app = 2131624126;
        public static final int bv_back_lh = 2131624061;
        public static final int btn_clear = 2131624137;
        public static final int btn_ok = 2131624134;
        public static final int cb_photo = 2131624129;
        public static final int cb_photo_lpsi = 2131624488;
        public static final int footer_arrow = 2131624568;
        public static final int gv_photos_ar = 2131624139;
        public static final int header_text_layout = 2131624570;
        public static final int hl_head_ar = 2131624060;
        public static final int iv_album_la = 2131624455;
        public static final int iv_content_vpp = 2131624583;
        public static final int iv_del = 2131624130;
        public static final int iv_index_la = 2131624458;
        public static final int iv_photo_lpsi = 2131624487;
        public static final int layout = 2131624073;
        public static final int layout_bottom_app = 2131624131;
        public static final int layout_left_la = 2131624454;
        public static final int layout_toolbar_ar = 2131624138;
        public static final int layout_top_app = 2131624125;
        public static final int ll_back_album = 2131624135;
        public static final int ll_clear = 2131624136;
        public static final int ll_custom = 2131624128;
        public static final int ll_ok = 2131624132;
        public static final int ll_preview = 2131624140;
        public static final int lv_ablum_ar = 2131624064;
        public static final int pb_loading_vpp = 2131624582;
        public static final int timePicker1 = 2131624548;
        public static final int title_bar_left = 2131624578;
        public static final int title_bar_right = 2131624580;
        public static final int title_bar_title = 2131624579;
        public static final int tv_camera_vc = 2131624581;
        public static final int tv_count_la = 2131624457;
        public static final int tv_name_la = 2131624456;
        public static final int tv_number = 2131624133;
        public static final int tv_percent_app = 2131624127;
        public static final int tv_preview_ar = 2131624141;
        public static final int tv_title_lh = 2131624063;
        public static final int tv_title_vb = 2131624062;
        public static final int vp_base_app = 2131624124;
        public static final int btn_datetime_sure = 2131624552;
        public static final int date_pick_day = 2131624551;
        public static final int date_pick_month = 2131624550;
        public static final int date_pick_year = 2131624549;
        public static final int footer_hint_text = 2131624567;
        public static final int footer_progressbar = 2131624566;
        public static final int header_arrow = 2131624574;
        public static final int header_content = 2131624569;
        public static final int header_hint_text = 2131624571;
        public static final int header_hint_time = 2131624572;
        public static final int header_progressbar = 2131624573;
    }

    public static final class layout {
        public static final int activity_albumselector = 2130968603;
        public static final int activity_photopreview = 2130968618;
        public static final int activity_photoselector = 2130968619;
        public static final int layout_album = 2130968741;
        public static final int layout_photoitem = 2130968747;
        public static final int view_camera = 2130968786;
        public static final int view_photopreview = 2130968788;
        public static final int my_date_picker_dialog = 2130968765;
        public static final int ptr_listview_footer = 2130968775;
        public static final int ptr_listview_header = 2130968776;
        public static final int title_bar = 2130968785;
    }

    public static final class string {
        public static final int album = 2131230904;
        public static final int app_name = 2131230908;
        public static final int back = 2131230910;
        public static final int cancel = 2131230916;
        public static final int clear = 2131230918;
        public static final int header_hint_refresh_time = 2131230950;
        public static final int max_img_limit_reached = 2131230982;
        public static final int more_than_max = 2131230995;
        public static final int preview = 2131231011;
        public static final int recent_photos = 2131231015;
        public static final int select_photos = 2131231070;
        public static final int sure = 2131231083;
        public static final int taking_pictures = 2131231084;
        public static final int footer_hint_load_normal = 2131230943;
        public static final int footer_hint_load_ready = 2131230944;
        public static final int header_hint_refresh_loading = 2131230947;
        public static final int header_hint_refresh_normal = 2131230948;
        public static final int header_hint_refresh_ready = 2131230949;
        public static final int toast_get_qiniu_token_err = 2131231093;
    }

    public static final class style {
        public static final int CustomCheckboxTheme = 2131493051;
        public static final int pop_window_bottom_anim = 2131493194;
        public static final int AnimationSlideinFromLeft = 2131493003;
        public static final int AnimationSlideinFromRight = 2131493004;
    }

    public static final class styleable {
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_overlay = 2;
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_hasborder = 3;
        public static final int Indicator_indicator_color = 0;
        public static final int ClockView_src = 0;
        public static final int DividerGridView_dividerLineColor = 0;
        public static final int[] CircleImageView = {2130772174, 2130772175, 2130772176, 2130772177};
        public static final int[] ClockView = {2130772183};
        public static final int[] DividerGridView = {2130772186};
        public static final int[] Indicator = {2130772198};
    }
}
