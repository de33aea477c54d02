package com.dratelor.xunwei.lib.photopicker;

public final class R {

    public static final class anim {
        public static final int activity_alpha_action_in = 2131034122;
        public static final int in_from_left = 2131034124;
        public static final int in_from_right = 2131034125;
        public static final int out_from_left = 2131034126;
        public static final int out_from_right = 2131034127;
        public static final int pb_default = 2131034128;
        public static final int translate_down = 2131034144;
        public static final int translate_down_current = 2131034145;
        public static final int translate_up = 2131034146;
        public static final int translate_up_current = 2131034147;
    }

    public static final class color {
        public static final int bg = 2131689482;
        public static final int halftransparent = 2131689526;
    }

    public static final class dimen {
        public static final int albumitem_content_height = 2131427397;
        public static final int albumitem_height = 2131427398;
        public static final int albumitem_image_height = 2131427399;
        public static final int checkbox_height = 2131427400;
        public static final int collection_photo_toolbar_height = 2131427401;
        public static final int layout_title_content_heigh = 2131427415;
        public static final int layout_title_heigh = 2131427416;
        public static final int layout_title_middle_textsize = 2131427417;
        public static final int layout_title_mini_textsize = 2131427418;
        public static final int sticky_item_horizontalSpacing = 2131427427;
        public static final int sticky_item_verticalSpacing = 2131427428;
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
        public static final int btn_black_textcolor_selector = 2130837597;
        public static final int btn_camera_selector = 2130837598;
        public static final int btn_checkbox_selector = 2130837599;
        public static final int btn_green_selector_rectangle = 2130837600;
        public static final int ic_back_arrow_white_normal = 2130837619;
        public static final int ic_back_arrow_white_pressed = 2130837620;
        public static final int ic_camera_normal = 2130837621;
        public static final int ic_camera_pressed = 2130837622;
        public static final int ic_checkbox_normal = 2130837623;
        public static final int ic_checkbox_pressed = 2130837624;
        public static final int ic_choice_green = 2130837625;
        public static final int ic_launcher = 2130837626;
        public static final int ic_loading_white = 2130837627;
        public static final int ic_picture_loadfailed = 2130837628;
        public static final int ic_picture_loading = 2130837629;
        public static final int ic_spinner_white = 2130837630;
        public static final int ic_title_btn_back = 2130837631;
        public static final int icon_topbar_back = 2130837633;
        public static final int message_group_creat_check = 2130837656;
        public static final int message_group_creat_check_default = 2130837657;
        public static final int selected_photo_number_bg = 2130837668;
        public static final int topbar_back_bt = 2130837713;
    }

    public static final class id {
        public static final int bv_back_app = 2131624126;
        public static final int bv_back_lh = 2131624061;
        public static final int cb_photo = 2131624129;
        public static final int cb_photo_lpsi = 2131624488;
        public static final int gv_photos_ar = 2131624139;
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
        public static final int tv_camera_vc = 2131624581;
        public static final int tv_count_la = 2131624457;
        public static final int tv_name_la = 2131624456;
        public static final int tv_number = 2131624133;
        public static final int tv_percent_app = 2131624127;
        public static final int tv_title_lh = 2131624063;
        public static final int tv_title_vb = 2131624062;
        public static final int btn_clear = 2131624137;
        public static final int btn_ok = 2131624134;
        public static final int tv_preview_ar = 2131624141;
    }

    public static final class layout {
        public static final int activity_albumselector = 2130968603;
        public static final int activity_photopreview = 2130968618;
        public static final int activity_photoselector = 2130968619;
        public static final int layout_album = 2130968741;
        public static final int layout_photoitem = 2130968747;
        public static final int view_camera = 2130968786;
        public static final int view_photopreview = 2130968788;
    }

    public static final class string {
        public static final int album = 2131230904;
        public static final int app_name = 2131230908;
        public static final int back = 2131230910;
        public static final int cancel = 2131230916;
        public static final int clear = 2131230918;
        public static final int max_img_limit_reached = 2131230982;
        public static final int more_than_max = 2131230995;
        public static final int preview = 2131231011;
        public static final int recent_photos = 2131231015;
        public static final int select_photos = 2131231070;
        public static final int sure = 2131231083;
        public static final int taking_pictures = 2131231084;
    }

    public static final class style {
        public static final int CustomCheckboxTheme = 2131493051;
    }
}
