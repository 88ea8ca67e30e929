package com.garlerel.employer;

public final class R {
    public static final class anim {
        public static final int nav_in=0x7f040000;
        public static final int nav_out=0x7f040001;
        public static final int pop_down=0x7f040002;
        public static final int pop_up=0x7f040003;
        public static final int push_left_in=0x7f040004;
        public static final int push_left_out=0x7f040005;
        public static final int push_right_in=0x7f040006;
        public static final int push_right_out=0x7f040007;
        public static final int slide_in_from_bottom=0x7f040008;
        public static final int slide_in_from_top=0x7f040009;
        public static final int slide_out_to_bottom=0x7f04000a;
        public static final int slide_out_to_top=0x7f04000b;
    }
    public static final class attr {
        public static final int autoScaleTextViewStyle=0x7f010000;
        public static final int bmHeight=0x7f010016;
        public static final int bmWidth=0x7f010015;
        public static final int minTextSize=0x7f010001;
        public static final int ptrAdapterViewBackground=0x7f010012;
        public static final int ptrMode=0x7f010006;
        public static final int ptrRefreshableViewBackground=0x7f010002;
        public static final int ptrAnimationStyle=0x7f01000e;
        public static final int ptrHeaderBackground=0x7f010003;
        public static final int ptrHeaderSubTextColor=0x7f010005;
        public static final int ptrHeaderTextAppearance=0x7f01000c;
        public static final int ptrHeaderTextColor=0x7f010004;
        public static final int ptrShowIndicator=0x7f010007;
        public static final int ptrDrawableStart=0x7f010009;
        public static final int ptrDrawable=0x7f010008;
        public static final int ptrOverScroll=0x7f01000b;
        public static final int ptrSubHeaderTextAppearance=0x7f01000d;
        public static final int ptrListViewExtrasEnabled=0x7f010010;
        public static final int ptrDrawableEnd=0x7f01000a;
        public static final int ptrDrawableTop=0x7f010013;
        public static final int ptrRotateDrawableWhilePulling=0x7f010011;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000f;
        public static final int ptrDrawableBottom=0x7f010014;
    }
    public static final class color {
        public static final int BG_DISABLE=0x7f060000;
        public static final int BG_ENABLE=0x7f060001;
        public static final int black=0x7f060002;
        public static final int blackText=0x7f060003;
        public static final int black_light=0x7f060004;
        public static final int blue=0x7f060005;
        public static final int btnOrange=0x7f060006;
        public static final int btnRed=0x7f060007;
        public static final int btnRedDowm=0x7f060008;
        public static final int darkBlue=0x7f060009;
        public static final int darkGray=0x7f06000a;
        public static final int darkOrange=0x7f06000b;
        public static final int dialog_blue=0x7f06000c;
        public static final int edit_gray=0x7f06000d;
        public static final int gray=0x7f06000e;
        public static final int grayText=0x7f06000f;
        public static final int gray_content=0x7f060010;
        public static final int gray_high=0x7f060011;
        public static final int gray_middle=0x7f060012;
        public static final int green=0x7f060013;
        public static final int grid_bg=0x7f060014;
        public static final int grid_border=0x7f060015;
        public static final int home_divider=0x7f060016;
        public static final int jian_ge_xian=0x7f060017;
        public static final int lineGray=0x7f060018;
        public static final int line_color=0x7f060019;
        public static final int listGray=0x7f06001a;
        public static final int lowGreen=0x7f06001b;
        public static final int orange=0x7f06001c;
        public static final int red=0x7f06001d;
        public static final int redText=0x7f06001e;
        public static final int shallow_red=0x7f06001f;
        public static final int tab_gray_text=0x7f060020;
        public static final int tab_line_blue=0x7f060021;
        public static final int tablineBack=0x7f060022;
        public static final int tablineBlue=0x7f060023;
        public static final int text2_selector=0x7f060032;
        public static final int text_black_high=0x7f060024;
        public static final int text_black_low=0x7f060025;
        public static final int text_black_middle=0x7f060026;
        public static final int text_blue=0x7f060027;
        public static final int text_red=0x7f060028;
        public static final int text_red_high=0x7f060029;
        public static final int text_red_low=0x7f06002a;
        public static final int text_selector=0x7f060033;
        public static final int themeblue=0x7f06002b;
        public static final int titleText=0x7f06002c;
        public static final int titleTextsmall=0x7f06002d;
        public static final int white=0x7f06002e;
        public static final int white_down=0x7f06002f;
        public static final int white_down_btn=0x7f060030;
        public static final int yellow=0x7f060031;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int header_footer_left_right_padding=0x7f070002;
        public static final int header_footer_top_bottom_padding=0x7f070003;
        public static final int indicator_corner_radius=0x7f070004;
        public static final int indicator_internal_padding=0x7f070005;
        public static final int indicator_right_padding=0x7f070006;
    }
    public static final class drawable {
        public static final int account=0x7f020000;
        public static final int account_pressed=0x7f020001;
        public static final int add=0x7f020002;
        public static final int auth=0x7f020003;
        public static final int auth_follow_cb_chd=0x7f020004;
        public static final int auth_follow_cb_unc=0x7f020005;
        public static final int auth_pressed=0x7f020006;
        public static final int auth_title_back=0x7f020007;
        public static final int authentication_selector=0x7f020008;
        public static final int banner_round=0x7f020009;
        public static final int banner_round_1=0x7f02000a;
        public static final int bao=0x7f02000b;
        public static final int bg_comment_list=0x7f02000c;
        public static final int bg_hf=0x7f02000d;
        public static final int bg_icon=0x7f02000e;
        public static final int bg_reply_content=0x7f02000f;
        public static final int bg_reply_detail=0x7f020010;
        public static final int bg_title=0x7f020011;
        public static final int bg_white_gray=0x7f020012;
        public static final int blue_point=0x7f020013;
        public static final int brn_fs=0x7f020014;
        public static final int brn_fs1=0x7f020015;
        public static final int brn_gb=0x7f020016;
        public static final int brn_gb1=0x7f020017;
        public static final int brn_h=0x7f020018;
        public static final int brn_h1=0x7f020019;
        public static final int brn_l=0x7f02001a;
        public static final int brn_l1=0x7f02001b;
        public static final int brn_qk=0x7f02001c;
        public static final int brn_qk1=0x7f02001d;
        public static final int brn_ss=0x7f02001e;
        public static final int brn_ss1=0x7f02001f;
        public static final int brn_wh=0x7f020020;
        public static final int brn_wh1=0x7f020021;
        public static final int brn_y=0x7f020022;
        public static final int brn_y1=0x7f020023;
        public static final int brn_z=0x7f020024;
        public static final int brn_z1=0x7f020025;
        public static final int bt=0x7f020026;
        public static final int btn_account=0x7f020027;
        public static final int btn_activity=0x7f020028;
        public static final int btn_add=0x7f020029;
        public static final int btn_again=0x7f02002a;
        public static final int btn_arrow_up_down=0x7f02002b;
        public static final int btn_back=0x7f02002c;
        public static final int btn_back_nor=0x7f02002d;
        public static final int btn_blue=0x7f02002e;
        public static final int btn_blue_down=0x7f02002f;
        public static final int btn_blue_shape=0x7f020030;
        public static final int btn_blue_up=0x7f020031;
        public static final int btn_bule_line=0x7f020032;
        public static final int btn_calendar=0x7f020033;
        public static final int btn_calendar_sure=0x7f020034;
        public static final int btn_call=0x7f020035;
        public static final int btn_clear=0x7f020036;
        public static final int btn_clear_text=0x7f020037;
        public static final int btn_close=0x7f020038;
        public static final int btn_daren=0x7f020039;
        public static final int btn_delete=0x7f02003a;
        public static final int btn_employ=0x7f02003b;
        public static final int btn_full=0x7f02003c;
        public static final int btn_full_down=0x7f02003d;
        public static final int btn_gray=0x7f02003e;
        public static final int btn_green=0x7f02003f;
        public static final int btn_green_share=0x7f020040;
        public static final int btn_guide_text=0x7f020041;
        public static final int btn_left_blue=0x7f020042;
        public static final int btn_location=0x7f020043;
        public static final int btn_map_tag=0x7f020044;
        public static final int btn_new_add_icon_down=0x7f020045;
        public static final int btn_new_add_icon_up=0x7f020046;
        public static final int btn_nice_bg=0x7f020047;
        public static final int btn_phone=0x7f020048;
        public static final int btn_radio=0x7f020049;
        public static final int btn_recommend=0x7f02004a;
        public static final int btn_red_bottom=0x7f02004b;
        public static final int btn_red_new=0x7f02004c;
        public static final int btn_red_shape=0x7f02004d;
        public static final int btn_remove=0x7f02004e;
        public static final int btn_replay_bg=0x7f02004f;
        public static final int btn_right_add=0x7f020050;
        public static final int btn_right_white=0x7f020051;
        public static final int btn_schedule=0x7f020052;
        public static final int btn_search=0x7f020053;
        public static final int btn_sel_blue_click=0x7f020054;
        public static final int btn_select_date=0x7f020055;
        public static final int btn_share_click=0x7f020056;
        public static final int btn_sincerity_money=0x7f020057;
        public static final int btn_tip_downarrow=0x7f020058;
        public static final int btn_tucao=0x7f020059;
        public static final int btn_turn=0x7f02005a;
        public static final int btn_turn_left=0x7f02005b;
        public static final int btn_turn_right=0x7f02005c;
        public static final int btn_upload=0x7f02005d;
        public static final int btn_uploadlogo=0x7f02005e;
        public static final int btn_white=0x7f02005f;
        public static final int captcha_bg_4=0x7f020060;
        public static final int check_on=0x7f020061;
        public static final int check_true=0x7f020062;
        public static final int checkbox_post_style=0x7f020063;
        public static final int checkbox_right_add=0x7f020064;
        public static final int checkbox_select=0x7f020065;
        public static final int checklayout_true=0x7f020066;
        public static final int cheng=0x7f020067;
        public static final int classic_platform_corners_bg=0x7f020068;
        public static final int close_icon=0x7f020069;
        public static final int close_icon_down=0x7f02006a;
        public static final int company_new_accounts_method_icon=0x7f02006b;
        public static final int company_new_invitation_code_icon=0x7f02006c;
        public static final int company_new_my_evaluate_icon=0x7f02006d;
        public static final int company_new_my_publish_icon=0x7f02006e;
        public static final int company_new_passageway_icon=0x7f02006f;
        public static final int company_new_setting_icon=0x7f020070;
        public static final int company_new_template_icon=0x7f020071;
        public static final int company_new_top_pic=0x7f020072;
        public static final int d_back=0x7f020073;
        public static final int default_ptr_flip=0x7f020074;
        public static final int default_ptr_rotate=0x7f020075;
        public static final int dl_back=0x7f020076;
        public static final int dl_logo=0x7f020077;
        public static final int dot_blue_focused=0x7f020078;
        public static final int dot_blue_normal=0x7f020079;
        public static final int dot_focused=0x7f02007a;
        public static final int dot_normal=0x7f02007b;
        public static final int dotted_line_gray=0x7f02007c;
        public static final int dt=0x7f02007d;
        public static final int dynamic=0x7f02007e;
        public static final int dynamic_pressed=0x7f02007f;
        public static final int edittext_back=0x7f020080;
        public static final int employ=0x7f020081;
        public static final int employ_pressed=0x7f020082;
        public static final int employ_selector=0x7f020083;
        public static final int enterprise=0x7f020084;
        public static final int ex_ic_msg_upload=0x7f020085;
        public static final int full=0x7f020086;
        public static final int graybao=0x7f020087;
        public static final int graycheng=0x7f020088;
        public static final int gz_bz10=0x7f020089;
        public static final int gz_bz11=0x7f02008a;
        public static final int gz_bz14=0x7f02008b;
        public static final int gz_bz16=0x7f02008c;
        public static final int gz_bz17=0x7f02008d;
        public static final int gz_bz2=0x7f02008e;
        public static final int gz_bz20=0x7f02008f;
        public static final int gz_bz21=0x7f020090;
        public static final int gz_bz22=0x7f020091;
        public static final int gz_bz3=0x7f020092;
        public static final int gz_bz4=0x7f020093;
        public static final int gz_bz5=0x7f020094;
        public static final int gz_bz6=0x7f020095;
        public static final int gz_edit1=0x7f020096;
        public static final int gz_edit2=0x7f020097;
        public static final int headerab_l=0x7f020098;
        public static final int home_bottom=0x7f020099;
        public static final int ic_cz=0x7f02009a;
        public static final int ic_ft=0x7f02009b;
        public static final int ic_js=0x7f02009c;
        public static final int ic_jz=0x7f02009d;
        public static final int ic_kp=0x7f02009e;
        public static final int ic_kpxx=0x7f02009f;
        public static final int ic_launcher=0x7f0200a0;
        public static final int ic_ly=0x7f0200a1;
        public static final int ic_mr=0x7f0200a2;
        public static final int ic_my=0x7f0200a3;
        public static final int ic_online=0x7f0200a4;
        public static final int ic_online_1=0x7f0200a5;
        public static final int ic_pl=0x7f0200a6;
        public static final int ic_qy=0x7f0200a7;
        public static final int ic_rq=0x7f0200a8;
        public static final int ic_rq1=0x7f0200a9;
        public static final int ic_ryly=0x7f0200aa;
        public static final int ic_sc=0x7f0200ab;
        public static final int ic_sincerity=0x7f0200ac;
        public static final int ic_sincerity_1=0x7f0200ad;
        public static final int ic_sr=0x7f0200ae;
        public static final int ic_status=0x7f0200af;
        public static final int ic_status_1=0x7f0200b0;
        public static final int ic_time=0x7f0200b1;
        public static final int ic_tj=0x7f0200b2;
        public static final int ic_tx=0x7f0200b3;
        public static final int ic_wd=0x7f0200b4;
        public static final int ic_wym=0x7f0200b5;
        public static final int ic_xxwd=0x7f0200b6;
        public static final int ic_z=0x7f0200b7;
        public static final int ic_zytd=0x7f0200b8;
        public static final int ic_zyyg=0x7f0200b9;
        public static final int icon_work_finish=0x7f0200ba;
        public static final int img_add_photo=0x7f0200bb;
        public static final int img_cancel=0x7f0200bc;
        public static final int indicator_arrow=0x7f0200bd;
        public static final int indicator_bg_bottom=0x7f0200be;
        public static final int indicator_bg_top=0x7f0200bf;
        public static final int insurance_group_selector=0x7f0200c0;
        public static final int j=0x7f0200c1;
        public static final int jian=0x7f0200c2;
        public static final int js=0x7f0200c3;
        public static final int light_blue_point=0x7f0200c4;
        public static final int list_click=0x7f0200c5;
        public static final int list_guide=0x7f0200c6;
        public static final int load_date_dialog_style=0x7f0200c7;
        public static final int load_date_dialog_style2=0x7f0200c8;
        public static final int login_bg=0x7f0200c9;
        public static final int logo_icon=0x7f0200ca;
        public static final int logo_linkedin=0x7f0200cb;
        public static final int ly=0x7f0200cc;
        public static final int map_tag=0x7f0200cd;
        public static final int map_tag_down=0x7f0200ce;
        public static final int market_dynamic_selector=0x7f0200cf;
        public static final int new_add_pic_down=0x7f0200d0;
        public static final int new_add_pic_up=0x7f0200d1;
        public static final int new_agan_icon_down=0x7f0200d2;
        public static final int new_agan_icon_up=0x7f0200d3;
        public static final int new_arrange_icon=0x7f0200d4;
        public static final int new_back_icon_down=0x7f0200d5;
        public static final int new_back_icon_up=0x7f0200d6;
        public static final int new_balance_icon=0x7f0200d7;
        public static final int new_bankcard_icon=0x7f0200d8;
        public static final int new_blue_btn_down=0x7f0200d9;
        public static final int new_blue_btn_up=0x7f0200da;
        public static final int new_blue_btn_up_bg=0x7f0200db;
        public static final int new_bottom_btn_bg_down=0x7f0200dc;
        public static final int new_bottom_btn_bg_up=0x7f0200dd;
        public static final int new_bottom_btn_down=0x7f0200de;
        public static final int new_bottom_btn_up=0x7f0200df;
        public static final int new_bule_btn_down_bg=0x7f0200e0;
        public static final int new_calendar_icon_down=0x7f0200e1;
        public static final int new_calendar_icon_up=0x7f0200e2;
        public static final int new_call_icon_down=0x7f0200e3;
        public static final int new_call_icon_up=0x7f0200e4;
        public static final int new_check_box_no=0x7f0200e5;
        public static final int new_check_box_yes=0x7f0200e6;
        public static final int new_checkbox_no=0x7f0200e7;
        public static final int new_checkbox_yes=0x7f0200e8;
        public static final int new_clear_icon=0x7f0200e9;
        public static final int new_close_icon_down=0x7f0200ea;
        public static final int new_close_icon_up=0x7f0200eb;
        public static final int new_comment_icon=0x7f0200ec;
        public static final int new_comment_list=0x7f0200ed;
        public static final int new_comment_list_down=0x7f0200ee;
        public static final int new_default_pic=0x7f0200ef;
        public static final int new_duo_icon=0x7f0200f0;
        public static final int new_enroll_success_icon=0x7f0200f1;
        public static final int new_enter_icon=0x7f0200f2;
        public static final int new_enter_icon_small=0x7f0200f3;
        public static final int new_enterprise_tab_down=0x7f0200f4;
        public static final int new_enterprise_tab_up=0x7f0200f5;
        public static final int new_getcode_btn_down=0x7f0200f6;
        public static final int new_getcode_btn_up=0x7f0200f7;
        public static final int new_gg=0x7f0200f8;
        public static final int new_head_pic_bg=0x7f0200f9;
        public static final int new_ic_dd=0x7f0200fa;
        public static final int new_ic_dd1=0x7f0200fb;
        public static final int new_ic_dh=0x7f0200fc;
        public static final int new_ic_dh1=0x7f0200fd;
        public static final int new_ic_tc=0x7f0200fe;
        public static final int new_ic_zh=0x7f0200ff;
        public static final int new_index_tab_down=0x7f020100;
        public static final int new_index_tab_up=0x7f020101;
        public static final int new_info_top_pic=0x7f020102;
        public static final int new_item_bg=0x7f020103;
        public static final int new_left_btn_down=0x7f020104;
        public static final int new_left_btn_up=0x7f020105;
        public static final int new_little_icon=0x7f020106;
        public static final int new_location_icon=0x7f020107;
        public static final int new_login_bg=0x7f020108;
        public static final int new_login_logo=0x7f020109;
        public static final int new_logo=0x7f02010a;
        public static final int new_logo_text=0x7f02010b;
        public static final int new_message_tab_down=0x7f02010c;
        public static final int new_message_tab_up=0x7f02010d;
        public static final int new_message_tab_up1=0x7f02010e;
        public static final int new_money_icon=0x7f02010f;
        public static final int new_money_icon_gray=0x7f020110;
        public static final int new_next_icon_down=0x7f020111;
        public static final int new_password_icon=0x7f020112;
        public static final int new_pledge_icon=0x7f020113;
        public static final int new_pledge_icon_gray=0x7f020114;
        public static final int new_popwindow_bg=0x7f020115;
        public static final int new_pre_icon_down=0x7f020116;
        public static final int new_publish_tab_down=0x7f020117;
        public static final int new_publish_tab_up=0x7f020118;
        public static final int new_pulldown_bg=0x7f020119;
        public static final int new_pulldown_icon=0x7f02011a;
        public static final int new_pushup_icon=0x7f02011b;
        public static final int new_radio_btn_no=0x7f02011c;
        public static final int new_radio_btn_yes=0x7f02011d;
        public static final int new_recommend_icon=0x7f02011e;
        public static final int new_red_bg=0x7f02011f;
        public static final int new_redmi_icon=0x7f020120;
        public static final int new_right_btn_down=0x7f020121;
        public static final int new_right_btn_up=0x7f020122;
        public static final int new_sawtooth_line=0x7f020123;
        public static final int new_search_icon_down=0x7f020124;
        public static final int new_search_icon_up=0x7f020125;
        public static final int new_shadow_bg=0x7f020126;
        public static final int new_share1_icon=0x7f020127;
        public static final int new_share2_icon=0x7f020128;
        public static final int new_share3_icon=0x7f020129;
        public static final int new_share4_icon=0x7f02012a;
        public static final int new_share_btn_down=0x7f02012b;
        public static final int new_share_btn_down_bg=0x7f02012c;
        public static final int new_share_btn_up=0x7f02012d;
        public static final int new_share_btn_up_bg=0x7f02012e;
        public static final int new_small_star1_icon=0x7f02012f;
        public static final int new_small_star2_icon=0x7f020130;
        public static final int new_small_star3_icon=0x7f020131;
        public static final int new_star_a_icon=0x7f020132;
        public static final int new_star_b_icon=0x7f020133;
        public static final int new_star_c_icon=0x7f020134;
        public static final int new_sure_btn_down=0x7f020135;
        public static final int new_sure_btn_up=0x7f020136;
        public static final int new_textbox_bg=0x7f020137;
        public static final int new_toop_bar_bg=0x7f020138;
        public static final int new_top_pic_bg=0x7f020139;
        public static final int new_topleft_tab_no=0x7f02013a;
        public static final int new_topleft_tab_yes=0x7f02013b;
        public static final int new_topright_tab_no=0x7f02013c;
        public static final int new_topright_tab_yes=0x7f02013d;
        public static final int new_trash_btn_down=0x7f02013e;
        public static final int new_trash_btn_up=0x7f02013f;
        public static final int new_upload_btn_down=0x7f020140;
        public static final int new_upload_btn_up=0x7f020141;
        public static final int new_uploadlogo_btn_down=0x7f020142;
        public static final int new_uploadlogo_btn_up=0x7f020143;
        public static final int new_usename_icon=0x7f020144;
        public static final int new_withdraw_icon=0x7f020145;
        public static final int no_list=0x7f020146;
        public static final int no_mes=0x7f020147;
        public static final int operation=0x7f020148;
        public static final int operation_manual_selector=0x7f020149;
        public static final int operation_pressed=0x7f02014a;
        public static final int optimal_rank_selector=0x7f02014b;
        public static final int phone_icon=0x7f02014c;
        public static final int pin=0x7f02014d;
        public static final int pop_box_bg=0x7f02014e;
        public static final int position_insurance=0x7f02014f;
        public static final int position_insurance_gray=0x7f020150;
        public static final int post_new_cycle_bg=0x7f020151;
        public static final int post_new_cycle_bg_down=0x7f020152;
        public static final int post_new_pitch_off=0x7f020153;
        public static final int post_new_pitch_on=0x7f020154;
        public static final int publish=0x7f020155;
        public static final int publish_job_selector=0x7f020156;
        public static final int publish_pressed=0x7f020157;
        public static final int purchase=0x7f020158;
        public static final int purchase_pressed=0x7f020159;
        public static final int qd_bg=0x7f02015a;
        public static final int qd_logo_z=0x7f02015b;
        public static final int radiobtn_left=0x7f02015c;
        public static final int radiobtn_right=0x7f02015d;
        public static final int radiobtn_txt_color=0x7f02015e;
        public static final int rank=0x7f02015f;
        public static final int rank_pressed=0x7f020160;
        public static final int rat_star=0x7f020161;
        public static final int rat_star_small=0x7f020162;
        public static final int ryxx_back1=0x7f020163;
        public static final int ryxx_back2=0x7f020164;
        public static final int ryxx_duo=0x7f020165;
        public static final int sel_black_word=0x7f020166;
        public static final int sel_blue_line=0x7f020167;
        public static final int sel_blue_word=0x7f020168;
        public static final int sel_btn_submit=0x7f020169;
        public static final int sel_city_text=0x7f02016a;
        public static final int sel_gray=0x7f02016b;
        public static final int sel_guidepage_point=0x7f02016c;
        public static final int sel_iv_chengxin=0x7f02016d;
        public static final int sel_iv_ins=0x7f02016e;
        public static final int sel_iv_wei=0x7f02016f;
        public static final int sel_post_new_cycle=0x7f020170;
        public static final int sel_rect_gray=0x7f020171;
        public static final int sel_school_text=0x7f020172;
        public static final int sel_tab_center=0x7f020173;
        public static final int sel_tab_home=0x7f020174;
        public static final int sel_tab_msg=0x7f020175;
        public static final int sel_tab_msg_new=0x7f020176;
        public static final int sel_tab_publish=0x7f020177;
        public static final int sel_tab_word=0x7f020178;
        public static final int sel_text_blue=0x7f020179;
        public static final int sel_text_blue_white=0x7f02017a;
        public static final int sel_text_bule_btn=0x7f02017b;
        public static final int sel_text_red_white=0x7f02017c;
        public static final int sel_text_share=0x7f02017d;
        public static final int sel_text_white_gray=0x7f02017e;
        public static final int sel_tick=0x7f02017f;
        public static final int sel_yelow_word=0x7f020180;
        public static final int set_new_change_mobile_icon=0x7f020181;
        public static final int set_new_change_pwd_icon=0x7f020182;
        public static final int set_new_delete_icon=0x7f020183;
        public static final int set_new_feedback_icon=0x7f020184;
        public static final int set_new_freshen_icon=0x7f020185;
        public static final int set_new_help_icon=0x7f020186;
        public static final int set_new_update_icon=0x7f020187;
        public static final int settle_accounts_selector=0x7f020188;
        public static final int shap_daren_edittext=0x7f020189;
        public static final int shape_btn_gray=0x7f02018a;
        public static final int shape_toast_bg=0x7f02018b;
        public static final int skyblue_actionbar_back_btn=0x7f02018c;
        public static final int skyblue_actionbar_ok_btn=0x7f02018d;
        public static final int skyblue_editpage_bg=0x7f02018e;
        public static final int skyblue_editpage_close=0x7f02018f;
        public static final int skyblue_editpage_divider=0x7f020190;
        public static final int skyblue_editpage_image_bg=0x7f020191;
        public static final int skyblue_editpage_image_remove=0x7f020192;
        public static final int skyblue_logo_bluetooth=0x7f020193;
        public static final int skyblue_logo_douban=0x7f020194;
        public static final int skyblue_logo_email=0x7f020195;
        public static final int skyblue_logo_evernote=0x7f020196;
        public static final int skyblue_logo_facebook=0x7f020197;
        public static final int skyblue_logo_facebookmessenger=0x7f020198;
        public static final int skyblue_logo_flickr=0x7f020199;
        public static final int skyblue_logo_instapaper=0x7f02019a;
        public static final int skyblue_logo_kakaostory=0x7f02019b;
        public static final int skyblue_logo_kakaostory_checked=0x7f02019c;
        public static final int skyblue_logo_linkedin=0x7f02019d;
        public static final int skyblue_logo_mingdao=0x7f02019e;
        public static final int skyblue_logo_pocket=0x7f02019f;
        public static final int skyblue_logo_qq=0x7f0201a0;
        public static final int skyblue_logo_qzone=0x7f0201a1;
        public static final int skyblue_logo_shortmessage=0x7f0201a2;
        public static final int skyblue_logo_sinaweibo_checked=0x7f0201a3;
        public static final int skyblue_logo_sohusuishenkan=0x7f0201a4;
        public static final int skyblue_logo_tumblr=0x7f0201a5;
        public static final int skyblue_logo_twitter=0x7f0201a6;
        public static final int skyblue_logo_vkontakte=0x7f0201a7;
        public static final int skyblue_logo_wechatfavorite=0x7f0201a8;
        public static final int skyblue_logo_yixin=0x7f0201a9;
        public static final int skyblue_logo_yixinmoments_checked=0x7f0201aa;
        public static final int skyblue_logo_youdao=0x7f0201ab;
        public static final int skyblue_platform_checked=0x7f0201ac;
        public static final int skyblue_platform_checked_disabled=0x7f0201ad;
        public static final int skyblue_platform_list_item=0x7f0201ae;
        public static final int skyblue_platform_list_item_selected=0x7f0201af;
        public static final int skyblue_platform_list_selector=0x7f0201b0;
        public static final int ssdk_auth_title_back=0x7f0201b1;
        public static final int ssdk_back_arr=0x7f0201b2;
        public static final int ssdk_logo=0x7f0201b3;
        public static final int ssdk_oks_auth_follow_cb_chd=0x7f0201b4;
        public static final int ssdk_oks_auth_follow_cb_unc=0x7f0201b5;
        public static final int ssdk_oks_auth_title_back=0x7f0201b6;
        public static final int ssdk_oks_blue_point=0x7f0201b7;
        public static final int ssdk_oks_btn_back_nor=0x7f0201b8;
        public static final int ssdk_oks_classic_platform_corners_bg=0x7f0201b9;
        public static final int ssdk_oks_edittext_back=0x7f0201ba;
        public static final int ssdk_oks_img_cancel=0x7f0201bb;
        public static final int ssdk_oks_light_blue_point=0x7f0201bc;
        public static final int ssdk_oks_logo_alipay=0x7f0201bd;
        public static final int ssdk_oks_logo_bluetooth=0x7f0201be;
        public static final int ssdk_oks_logo_douban=0x7f0201bf;
        public static final int ssdk_oks_logo_dropbox=0x7f0201c0;
        public static final int ssdk_oks_logo_email=0x7f0201c1;
        public static final int ssdk_oks_logo_evernote=0x7f0201c2;
        public static final int ssdk_oks_logo_facebook=0x7f0201c3;
        public static final int ssdk_oks_logo_facebookmessenger=0x7f0201c4;
        public static final int ssdk_oks_logo_flickr=0x7f0201c5;
        public static final int ssdk_oks_logo_foursquare=0x7f0201c6;
        public static final int ssdk_oks_logo_googleplus=0x7f0201c7;
        public static final int ssdk_oks_logo_instagram=0x7f0201c8;
        public static final int ssdk_oks_logo_instapaper=0x7f0201c9;
        public static final int ssdk_oks_logo_kaixin=0x7f0201ca;
        public static final int ssdk_oks_logo_kakaostory=0x7f0201cb;
        public static final int ssdk_oks_logo_kakaotalk=0x7f0201cc;
        public static final int ssdk_oks_logo_laiwang=0x7f0201cd;
        public static final int ssdk_oks_logo_laiwangmoments=0x7f0201ce;
        public static final int ssdk_oks_logo_line=0x7f0201cf;
        public static final int ssdk_oks_logo_linkedin=0x7f0201d0;
        public static final int ssdk_oks_logo_mingdao=0x7f0201d1;
        public static final int ssdk_oks_logo_pinterest=0x7f0201d2;
        public static final int ssdk_oks_logo_pocket=0x7f0201d3;
        public static final int ssdk_oks_logo_qq=0x7f0201d4;
        public static final int ssdk_oks_logo_qzone=0x7f0201d5;
        public static final int ssdk_oks_logo_renren=0x7f0201d6;
        public static final int ssdk_oks_logo_shortmessage=0x7f0201d7;
        public static final int ssdk_oks_logo_sinaweibo=0x7f0201d8;
        public static final int ssdk_oks_logo_sohusuishenkan=0x7f0201d9;
        public static final int ssdk_oks_logo_tencentweibo=0x7f0201da;
        public static final int ssdk_oks_logo_tumblr=0x7f0201db;
        public static final int ssdk_oks_logo_twitter=0x7f0201dc;
        public static final int ssdk_oks_logo_vkontakte=0x7f0201dd;
        public static final int ssdk_oks_logo_wechat=0x7f0201de;
        public static final int ssdk_oks_logo_wechatfavorite=0x7f0201df;
        public static final int ssdk_oks_logo_wechatmoments=0x7f0201e0;
        public static final int ssdk_oks_logo_whatsapp=0x7f0201e1;
        public static final int ssdk_oks_logo_yixin=0x7f0201e2;
        public static final int ssdk_oks_logo_yixinmoments=0x7f0201e3;
        public static final int ssdk_oks_logo_youdao=0x7f0201e4;
        public static final int ssdk_oks_pin=0x7f0201e5;
        public static final int ssdk_oks_ptr_ptr=0x7f0201e6;
        public static final int ssdk_oks_shake_to_share_back=0x7f0201e7;
        public static final int ssdk_oks_skyblue_actionbar_back_btn=0x7f0201e8;
        public static final int ssdk_oks_skyblue_actionbar_ok_btn=0x7f0201e9;
        public static final int ssdk_oks_skyblue_editpage_bg=0x7f0201ea;
        public static final int ssdk_oks_skyblue_editpage_close=0x7f0201eb;
        public static final int ssdk_oks_skyblue_editpage_divider=0x7f0201ec;
        public static final int ssdk_oks_skyblue_editpage_image_bg=0x7f0201ed;
        public static final int ssdk_oks_skyblue_editpage_image_remove=0x7f0201ee;
        public static final int ssdk_oks_skyblue_logo_alipayshare=0x7f0201ef;
        public static final int ssdk_oks_skyblue_logo_alipayshare_checked=0x7f0201f0;
        public static final int ssdk_oks_skyblue_logo_baidutieba=0x7f0201f1;
        public static final int ssdk_oks_skyblue_logo_baidutieba_checked=0x7f0201f2;
        public static final int ssdk_oks_skyblue_logo_bluetooth=0x7f0201f3;
        public static final int ssdk_oks_skyblue_logo_bluetooth_checked=0x7f0201f4;
        public static final int ssdk_oks_skyblue_logo_douban=0x7f0201f5;
        public static final int ssdk_oks_skyblue_logo_douban_checked=0x7f0201f6;
        public static final int ssdk_oks_skyblue_logo_dropbox=0x7f0201f7;
        public static final int ssdk_oks_skyblue_logo_dropbox_checked=0x7f0201f8;
        public static final int ssdk_oks_skyblue_logo_email=0x7f0201f9;
        public static final int ssdk_oks_skyblue_logo_email_checked=0x7f0201fa;
        public static final int ssdk_oks_skyblue_logo_evernote=0x7f0201fb;
        public static final int ssdk_oks_skyblue_logo_evernote_checked=0x7f0201fc;
        public static final int ssdk_oks_skyblue_logo_facebook=0x7f0201fd;
        public static final int ssdk_oks_skyblue_logo_facebook_checked=0x7f0201fe;
        public static final int ssdk_oks_skyblue_logo_facebookmessenger=0x7f0201ff;
        public static final int ssdk_oks_skyblue_logo_facebookmessenger_checked=0x7f020200;
        public static final int ssdk_oks_skyblue_logo_flickr=0x7f020201;
        public static final int ssdk_oks_skyblue_logo_flickr_checked=0x7f020202;
        public static final int ssdk_oks_skyblue_logo_foursquare=0x7f020203;
        public static final int ssdk_oks_skyblue_logo_foursquare_checked=0x7f020204;
        public static final int ssdk_oks_skyblue_logo_googleplus=0x7f020205;
        public static final int ssdk_oks_skyblue_logo_googleplus_checked=0x7f020206;
        public static final int ssdk_oks_skyblue_logo_instagram=0x7f020207;
        public static final int ssdk_oks_skyblue_logo_instagram_checked=0x7f020208;
        public static final int ssdk_oks_skyblue_logo_instapaper=0x7f020209;
        public static final int ssdk_oks_skyblue_logo_instapaper_checked=0x7f02020a;
        public static final int ssdk_oks_skyblue_logo_kaixin=0x7f02020b;
        public static final int ssdk_oks_skyblue_logo_kaixin_checked=0x7f02020c;
        public static final int ssdk_oks_skyblue_logo_kakaostory=0x7f02020d;
        public static final int ssdk_oks_skyblue_logo_kakaostory_checked=0x7f02020e;
        public static final int ssdk_oks_skyblue_logo_kakaotalk=0x7f02020f;
        public static final int ssdk_oks_skyblue_logo_kakaotalk_checked=0x7f020210;
        public static final int ssdk_oks_skyblue_logo_laiwangmoments=0x7f020211;
        public static final int ssdk_oks_skyblue_logo_laiwangmoments_checked=0x7f020212;
        public static final int ssdk_oks_skyblue_logo_line=0x7f020213;
        public static final int ssdk_oks_skyblue_logo_line_checked=0x7f020214;
        public static final int ssdk_oks_skyblue_logo_linkedin=0x7f020215;
        public static final int ssdk_oks_skyblue_logo_linkedin_checked=0x7f020216;
        public static final int ssdk_oks_skyblue_logo_mingdao=0x7f020217;
        public static final int ssdk_oks_skyblue_logo_mingdao_checked=0x7f020218;
        public static final int ssdk_oks_skyblue_logo_neteasemicroblog=0x7f020219;
        public static final int ssdk_oks_skyblue_logo_neteasemicroblog_checked=0x7f02021a;
        public static final int ssdk_oks_skyblue_logo_pinterest=0x7f02021b;
        public static final int ssdk_oks_skyblue_logo_pinterest_checked=0x7f02021c;
        public static final int ssdk_oks_skyblue_logo_pocket=0x7f02021d;
        public static final int ssdk_oks_skyblue_logo_pocket_checked=0x7f02021e;
        public static final int ssdk_oks_skyblue_logo_qq=0x7f02021f;
        public static final int ssdk_oks_skyblue_logo_qq_checked=0x7f020220;
        public static final int ssdk_oks_skyblue_logo_qzone=0x7f020221;
        public static final int ssdk_oks_skyblue_logo_qzone_checked=0x7f020222;
        public static final int ssdk_oks_skyblue_logo_renren=0x7f020223;
        public static final int ssdk_oks_skyblue_logo_renren_checked=0x7f020224;
        public static final int ssdk_oks_skyblue_logo_shortmessage=0x7f020225;
        public static final int ssdk_oks_skyblue_logo_shortmessage_checked=0x7f020226;
        public static final int ssdk_oks_skyblue_logo_sinaweibo=0x7f020227;
        public static final int ssdk_oks_skyblue_logo_sinaweibo_checked=0x7f020228;
        public static final int ssdk_oks_skyblue_logo_sohumicroblog=0x7f020229;
        public static final int ssdk_oks_skyblue_logo_sohumicroblog_checked=0x7f02022a;
        public static final int ssdk_oks_skyblue_logo_sohusuishenkan=0x7f02022b;
        public static final int ssdk_oks_skyblue_logo_sohusuishenkan_checked=0x7f02022c;
        public static final int ssdk_oks_skyblue_logo_tencentweibo=0x7f02022d;
        public static final int ssdk_oks_skyblue_logo_tencentweibo_checked=0x7f02022e;
        public static final int ssdk_oks_skyblue_logo_tumblr=0x7f02022f;
        public static final int ssdk_oks_skyblue_logo_tumblr_checked=0x7f020230;
        public static final int ssdk_oks_skyblue_logo_twitter=0x7f020231;
        public static final int ssdk_oks_skyblue_logo_twitter_checked=0x7f020232;
        public static final int ssdk_oks_skyblue_logo_vkontakte=0x7f020233;
        public static final int ssdk_oks_skyblue_logo_vkontakte_checked=0x7f020234;
        public static final int ssdk_oks_skyblue_logo_wechat=0x7f020235;
        public static final int ssdk_oks_skyblue_logo_wechat_checked=0x7f020236;
        public static final int ssdk_oks_skyblue_logo_wechatfavorite=0x7f020237;
        public static final int ssdk_oks_skyblue_logo_wechatfavorite_checked=0x7f020238;
        public static final int ssdk_oks_skyblue_logo_wechatmoments=0x7f020239;
        public static final int ssdk_oks_skyblue_logo_wechatmoments_checked=0x7f02023a;
        public static final int ssdk_oks_skyblue_logo_whatsapp=0x7f02023b;
        public static final int ssdk_oks_skyblue_logo_whatsapp_checked=0x7f02023c;
        public static final int ssdk_oks_skyblue_logo_yixin=0x7f02023d;
        public static final int ssdk_oks_skyblue_logo_yixin_checked=0x7f02023e;
        public static final int ssdk_oks_skyblue_logo_yixinmoments=0x7f02023f;
        public static final int ssdk_oks_skyblue_logo_yixinmoments_checked=0x7f020240;
        public static final int ssdk_oks_skyblue_logo_youdao=0x7f020241;
        public static final int ssdk_oks_skyblue_logo_youdao_checked=0x7f020242;
        public static final int ssdk_oks_skyblue_platform_checked=0x7f020243;
        public static final int ssdk_oks_skyblue_platform_checked_disabled=0x7f020244;
        public static final int ssdk_oks_skyblue_platform_list_item=0x7f020245;
        public static final int ssdk_oks_skyblue_platform_list_item_selected=0x7f020246;
        public static final int ssdk_oks_skyblue_platform_list_selector=0x7f020247;
        public static final int ssdk_oks_title_back=0x7f020248;
        public static final int ssdk_oks_title_shadow=0x7f020249;
        public static final int ssdk_oks_yaoyiyao=0x7f02024a;
        public static final int ssdk_title_div=0x7f02024b;
        public static final int switch_btn_bg_green=0x7f02024c;
        public static final int switch_btn_bg_white=0x7f02024d;
        public static final int switch_btn_normal=0x7f02024e;
        public static final int switch_btn_pressed=0x7f02024f;
        public static final int tc=0x7f020250;
        public static final int tc_x=0x7f020251;
        public static final int text_bg=0x7f020252;
        public static final int title_back=0x7f020253;
        public static final int title_shadow=0x7f020254;
        public static final int tj=0x7f020255;
        public static final int word_blue_gray=0x7f020256;
        public static final int xlistview_arrow=0x7f020257;
        public static final int xq_line=0x7f020258;
        public static final int xr1=0x7f020259;
        public static final int xr10=0x7f02025a;
        public static final int xr11=0x7f02025b;
        public static final int xr12=0x7f02025c;
        public static final int xr13=0x7f02025d;
        public static final int xr14=0x7f02025e;
        public static final int xr2=0x7f02025f;
        public static final int xr3=0x7f020260;
        public static final int xr4=0x7f020261;
        public static final int xr5=0x7f020262;
        public static final int xr6=0x7f020263;
        public static final int xr7=0x7f020264;
        public static final int xr8=0x7f020265;
        public static final int xr9=0x7f020266;
        public static final int y1_pic=0x7f020267;
        public static final int y1_txt=0x7f020268;
        public static final int y2_pic=0x7f020269;
        public static final int y2_txt=0x7f02026a;
        public static final int y3_pic=0x7f02026b;
        public static final int y3_txt=0x7f02026c;
        public static final int y4_pic=0x7f02026d;
        public static final int y4_txt=0x7f02026e;
        public static final int yaoqingma_icon=0x7f02026f;
        public static final int zh=0x7f020270;
        public static final int zhanghu=0x7f020271;
        public static final int zheng=0x7f020272;
        public static final int txtbule=0x7f020273;
        public static final int txtwhite=0x7f020274;
    }
    public static final class id {
        public static final int InsType=0x7f090080;
        public static final int act_emjob_info_jobaddress=0x7f090082;
        public static final int act_emjobsex=0x7f090078;
        public static final int actionbarLayout=0x7f090237;
        public static final int addStaff=0x7f0900e7;
        public static final int add_long=0x7f0901eb;
        public static final int add_pic1=0x7f0900d6;
        public static final int add_pic2=0x7f0900d9;
        public static final int add_pic3=0x7f0900dc;
        public static final int addr=0x7f0901c4;
        public static final int addressDetail=0x7f09000c;
        public static final int adv=0x7f090186;
        public static final int adv_pager=0x7f090187;
        public static final int applyNum=0x7f090218;
        public static final int approveNum=0x7f090217;
        public static final int atDescTextView=0x7f090242;
        public static final int atLayout=0x7f09023d;
        public static final int atTextView=0x7f090241;
        public static final int backImageView=0x7f090245;
        public static final int bar_score=0x7f09019a;
        public static final int bar_settle_grade=0x7f090206;
        public static final int begin_date=0x7f0900e1;
        public static final int both=0x7f090000;
        public static final int bottom=0x7f09005a;
        public static final int bottomGridView=0x7f09018a;
        public static final int bottom_line=0x7f090199;
        public static final int bt_submit=0x7f090030;
        public static final int btnBack=0x7f09004b;
        public static final int btnCommit=0x7f09001e;
        public static final int btnOptimal=0x7f090223;
        public static final int btn_apply=0x7f0901de;
        public static final int btn_call=0x7f090225;
        public static final int btn_cancel=0x7f09022b;
        public static final int btn_clear=0x7f09013a;
        public static final int btn_click=0x7f0900c9;
        public static final int btn_delete=0x7f090180;
        public static final int btn_edit=0x7f0901d2;
        public static final int btn_employ=0x7f090181;
        public static final int btn_finish=0x7f090106;
        public static final int btn_full=0x7f0901d3;
        public static final int btn_insure=0x7f09004e;
        public static final int btn_login=0x7f09009a;
        public static final int btn_make_photo=0x7f090229;
        public static final int btn_new=0x7f0900e6;
        public static final int btn_next=0x7f090036;
        public static final int btn_ok=0x7f090012;
        public static final int btn_preview=0x7f0901b6;
        public static final int btn_publish=0x7f0901b7;
        public static final int btn_re_get=0x7f0900f2;
        public static final int btn_right=0x7f090123;
        public static final int btn_search=0x7f090230;
        public static final int btn_sel_jobmodel=0x7f09019d;
        public static final int btn_select_photo=0x7f09022a;
        public static final int btn_settle_sure=0x7f090116;
        public static final int btn_settlement=0x7f090213;
        public static final int btn_settlement_sure=0x7f090111;
        public static final int btn_share=0x7f09017d;
        public static final int btn_start=0x7f09014b;
        public static final int btn_submit=0x7f09013d;
        public static final int btn_sure=0x7f090162;
        public static final int calendar=0x7f0900e8;
        public static final int calendarCard=0x7f090161;
        public static final int calendar_contain=0x7f09006e;
        public static final int calendar_linear=0x7f09015f;
        public static final int cancel=0x7f090165;
        public static final int cancle=0x7f09001a;
        public static final int cancleTitle=0x7f0901f9;
        public static final int cardDay1=0x7f090152;
        public static final int cardDay2=0x7f090153;
        public static final int cardDay3=0x7f090154;
        public static final int cardDay4=0x7f090155;
        public static final int cardDay5=0x7f090156;
        public static final int cardDay6=0x7f090157;
        public static final int cardDay7=0x7f090158;
        public static final int cardDays=0x7f09014e;
        public static final int cardTitle=0x7f090150;
        public static final int cb_first=0x7f0900bd;
        public static final int cb_month=0x7f09002d;
        public static final int cb_remove=0x7f090194;
        public static final int cb_second=0x7f0900c0;
        public static final int cb_select=0x7f0901d8;
        public static final int cb_year=0x7f09002f;
        public static final int certificationName=0x7f09014c;
        public static final int checkAddr=0x7f0901c3;
        public static final int checkBox=0x7f090202;
        public static final int check_post_select=0x7f0901dd;
        public static final int check_settlement_select=0x7f090210;
        public static final int checkbox=0x7f090103;
        public static final int checkedImageView=0x7f090249;
        public static final int chengxin=0x7f090068;
        public static final int clearInput=0x7f0900f1;
        public static final int clear_input=0x7f090050;
        public static final int click_area=0x7f090089;
        public static final int click_date=0x7f09008e;
        public static final int click_sort=0x7f09008c;
        public static final int click_type=0x7f090091;
        public static final int closeImageView=0x7f09023a;
        public static final int close_calendar=0x7f090160;
        public static final int close_dialog=0x7f09015e;
        public static final int com_logo=0x7f0901e9;
        public static final int commenter_head_pic=0x7f09021a;
        public static final int companyDescribe=0x7f0900f8;
        public static final int companyName=0x7f0900f4;
        public static final int company_info_more=0x7f09015d;
        public static final int company_logo=0x7f0901e8;
        public static final int company_name=0x7f09015b;
        public static final int company_taxes_explain=0x7f090028;
        public static final int comphone=0x7f090079;
        public static final int contact_way=0x7f0901b3;
        public static final int contactway=0x7f09007b;
        public static final int container=0x7f090094;
        public static final int content=0x7f090019;
        public static final int date=0x7f0901c5;
        public static final int dateSeleted=0x7f090090;
        public static final int date_click=0x7f0900e0;
        public static final int datepicker=0x7f090227;
        public static final int defaultImg=0x7f0901c2;
        public static final int del_logo=0x7f0900f6;
        public static final int del_pic1=0x7f0900d7;
        public static final int del_pic2=0x7f0900da;
        public static final int del_pic3=0x7f0900dd;
        public static final int delete_evaluation=0x7f0900b6;
        public static final int demand_linear=0x7f090075;
        public static final int description=0x7f09015c;
        public static final int disabled=0x7f090001;
        public static final int distance=0x7f090085;
        public static final int divider=0x7f09023b;
        public static final int dovNumber=0x7f0901d1;
        public static final int e2s=0x7f0901b4;
        public static final int ed_pay=0x7f0901ad;
        public static final int ed_text=0x7f09013e;
        public static final int ed_theme=0x7f0900df;
        public static final int edit_settle_amount=0x7f090205;
        public static final int edt_tweet_content=0x7f0900d4;
        public static final int end_date=0x7f0901a2;
        public static final int etDays=0x7f0900b9;
        public static final int etMoney=0x7f0900b8;
        public static final int et_comment=0x7f09013c;
        public static final int et_confirmcode=0x7f0900f0;
        public static final int et_new_password=0x7f090032;
        public static final int et_new_phone=0x7f090035;
        public static final int et_new_repassword=0x7f090033;
        public static final int et_old_password=0x7f090031;
        public static final int et_password=0x7f090034;
        public static final int et_phone=0x7f0900fb;
        public static final int et_yzm=0x7f0900fc;
        public static final int experience=0x7f0900c6;
        public static final int experienceList=0x7f0900c8;
        public static final int explain=0x7f09001d;
        public static final int explain_title=0x7f0900ee;
        public static final int female=0x7f0901a8;
        public static final int finish=0x7f0900fa;
        public static final int fl_inner=0x7f090232;
        public static final int flag=0x7f09014d;
        public static final int flip=0x7f090007;
        public static final int forget_password=0x7f090098;
        public static final int gridView=0x7f090189;
        public static final int gridview_post_select=0x7f0900d1;
        public static final int guide_ll=0x7f0900cf;
        public static final int guideviewpager=0x7f0900ce;
        public static final int hScrollView=0x7f09023f;
        public static final int head=0x7f0900d0;
        public static final int hire=0x7f0900ec;
        public static final int hireList=0x7f0900ea;
        public static final int hired=0x7f0901ff;
        public static final int history=0x7f09021b;
        public static final int ic_sr=0x7f09013b;
        public static final int icon=0x7f090183;
        public static final int id_bmapView=0x7f090220;
        public static final int image=0x7f0901bc;
        public static final int imageRemoveBtn=0x7f090244;
        public static final int imageView=0x7f090243;
        public static final int imagesLinearLayout=0x7f090240;
        public static final int imgLogo=0x7f09015a;
        public static final int img_QQ=0x7f09016b;
        public static final int img_QZone=0x7f09016c;
        public static final int img_Wechat=0x7f09016a;
        public static final int img_WechatMoments=0x7f090169;
        public static final int img_add=0x7f090016;
        public static final int img_again=0x7f090014;
        public static final int img_area=0x7f09008b;
        public static final int img_back=0x7f090013;
        public static final int img_call=0x7f090185;
        public static final int img_close=0x7f090164;
        public static final int img_comment=0x7f090134;
        public static final int img_continue=0x7f0901db;
        public static final int img_default_first=0x7f0900bc;
        public static final int img_default_second=0x7f0900bf;
        public static final int img_delete=0x7f0901f7;
        public static final int img_duo=0x7f0900c1;
        public static final int img_finish_icon=0x7f09020d;
        public static final int img_head=0x7f0901e5;
        public static final int img_header=0x7f090127;
        public static final int img_j=0x7f090214;
        public static final int img_logo=0x7f09016e;
        public static final int img_new=0x7f0901f5;
        public static final int img_nice=0x7f090131;
        public static final int img_nolist=0x7f090017;
        public static final int img_null=0x7f090193;
        public static final int img_old_employee=0x7f0901d4;
        public static final int img_online_settle=0x7f090171;
        public static final int img_photo=0x7f0900a4;
        public static final int img_right_delete=0x7f09002a;
        public static final int img_right_help=0x7f09022f;
        public static final int img_sd_headpic=0x7f090207;
        public static final int img_settle_headpic=0x7f090203;
        public static final int img_settlement_headpic=0x7f09020b;
        public static final int img_show=0x7f090168;
        public static final int img_sincerity=0x7f090170;
        public static final int img_sincerity_money=0x7f0900a6;
        public static final int img_status=0x7f09016f;
        public static final int img_turn_left=0x7f09009f;
        public static final int img_turn_right=0x7f0900a0;
        public static final int img_tweet=0x7f09012b;
        public static final int img_yzm=0x7f0900fd;
        public static final int includeTitle=0x7f0900a2;
        public static final int inputMoney=0x7f09011b;
        public static final int input_ll=0x7f09004d;
        public static final int input_search=0x7f09004f;
        public static final int insuranceLayout=0x7f0900e5;
        public static final int isfull=0x7f0901f4;
        public static final int iv_chengxin=0x7f0901f1;
        public static final int iv_jian=0x7f0901f3;
        public static final int iv_wei=0x7f0901f2;
        public static final int jian=0x7f09006a;
        public static final int jobContent=0x7f090086;
        public static final int jobType=0x7f09007f;
        public static final int job_address=0x7f0901b1;
        public static final int job_company=0x7f090066;
        public static final int job_container=0x7f090093;
        public static final int job_content=0x7f0901b2;
        public static final int job_info_title=0x7f090064;
        public static final int job_time=0x7f090065;
        public static final int jobaddress=0x7f090083;
        public static final int jobdatefrom=0x7f090071;
        public static final int jobdateto=0x7f090072;
        public static final int jobpaycount=0x7f09007d;
        public static final int jobtime=0x7f090074;
        public static final int lay_tweet=0x7f090129;
        public static final int layout_null=0x7f090191;
        public static final int layout_right=0x7f09022e;
        public static final int line=0x7f0900b1;
        public static final int list=0x7f090009;
        public static final int listView=0x7f09001c;
        public static final int list_publish_yet=0x7f0900b7;
        public static final int list_search=0x7f090051;
        public static final int list_staff=0x7f0900e9;
        public static final int listview=0x7f09005b;
        public static final int llIcon=0x7f090067;
        public static final int ll_address=0x7f090081;
        public static final int ll_balance=0x7f0900a8;
        public static final int ll_billing_info=0x7f0900ab;
        public static final int ll_bottom=0x7f0901ec;
        public static final int ll_brokerage=0x7f090061;
        public static final int ll_cha=0x7f090044;
        public static final int ll_check=0x7f0901da;
        public static final int ll_company_address=0x7f090021;
        public static final int ll_company_info=0x7f090173;
        public static final int ll_company_name=0x7f09001f;
        public static final int ll_contact=0x7f09007a;
        public static final int ll_dateArea=0x7f090073;
        public static final int ll_delete=0x7f0901f6;
        public static final int ll_dot_content=0x7f0901bf;
        public static final int ll_edit_comment=0x7f090138;
        public static final int ll_first=0x7f0900bb;
        public static final int ll_guanzhu1=0x7f0901e7;
        public static final int ll_hao=0x7f09003a;
        public static final int ll_head=0x7f090126;
        public static final int ll_help_business_center=0x7f090054;
        public static final int ll_help_clearing_evaluate=0x7f090057;
        public static final int ll_help_employee_hire=0x7f090056;
        public static final int ll_help_home_page=0x7f090053;
        public static final int ll_help_post_publish=0x7f090055;
        public static final int ll_help_tweet=0x7f090058;
        public static final int ll_hit=0x7f090130;
        public static final int ll_info=0x7f0901d9;
        public static final int ll_insurance=0x7f09005d;
        public static final int ll_invitation_code=0x7f09017b;
        public static final int ll_invoice=0x7f0900ac;
        public static final int ll_job=0x7f09019e;
        public static final int ll_jobType=0x7f0901a0;
        public static final int ll_logo=0x7f09016d;
        public static final int ll_my_account=0x7f090176;
        public static final int ll_my_evaluate=0x7f090178;
        public static final int ll_my_publish=0x7f090177;
        public static final int ll_name=0x7f090023;
        public static final int ll_pay_mode=0x7f090179;
        public static final int ll_phone=0x7f090025;
        public static final int ll_photo=0x7f0900a3;
        public static final int ll_pl=0x7f090139;
        public static final int ll_recharge_explain=0x7f0900ae;
        public static final int ll_replay=0x7f090133;
        public static final int ll_root=0x7f090121;
        public static final int ll_rule=0x7f09011c;
        public static final int ll_salary=0x7f09007c;
        public static final int ll_second=0x7f0900be;
        public static final int ll_service=0x7f0901e3;
        public static final int ll_set=0x7f09017e;
        public static final int ll_set_delete=0x7f09010b;
        public static final int ll_set_freshen=0x7f09010a;
        public static final int ll_set_help=0x7f090109;
        public static final int ll_set_update=0x7f09010c;
        public static final int ll_set_update_mobile=0x7f090108;
        public static final int ll_set_update_pwd=0x7f090107;
        public static final int ll_special_user=0x7f090175;
        public static final int ll_special_way=0x7f090174;
        public static final int ll_take_money=0x7f0900aa;
        public static final int ll_taxation=0x7f09005f;
        public static final int ll_template_manage=0x7f09017a;
        public static final int ll_template_post=0x7f09011e;
        public static final int ll_wage=0x7f0901df;
        public static final int ll_zhong=0x7f09003f;
        public static final int loading=0x7f0901bd;
        public static final int logoImageView=0x7f090247;
        public static final int lv_area=0x7f09018d;
        public static final int lv_city=0x7f090226;
        public static final int lv_employ=0x7f09004c;
        public static final int lv_forme=0x7f09019b;
        public static final int lv_item1=0x7f09018b;
        public static final int lv_item2=0x7f09018c;
        public static final int lv_item3=0x7f09018f;
        public static final int lv_jobList=0x7f0900ed;
        public static final int lv_message=0x7f0900cd;
        public static final int lv_ofmy=0x7f09019c;
        public static final int lv_pingjia=0x7f090095;
        public static final int lv_settle_evaluation=0x7f090112;
        public static final int lv_settlement_detail=0x7f0901b8;
        public static final int lv_settlement_employee=0x7f09010f;
        public static final int lv_settlement_manage=0x7f09011a;
        public static final int mProgressBar=0x7f09021f;
        public static final int mainRelLayout=0x7f090238;
        public static final int male=0x7f0901a7;
        public static final int manualOnly=0x7f090002;
        public static final int message=0x7f0901c0;
        public static final int missingLayout=0x7f0901d0;
        public static final int name=0x7f090216;
        public static final int nameTextView=0x7f090248;
        public static final int nav_img=0x7f090052;
        public static final int neednum=0x7f090077;
        public static final int next=0x7f0900f9;
        public static final int nextmoth=0x7f090151;
        public static final int nmubers=0x7f0900eb;
        public static final int no=0x7f0901a5;
        public static final int no_list=0x7f0900d2;
        public static final int normalHead=0x7f090087;
        public static final int okImageView=0x7f090246;
        public static final int pager=0x7f0901be;
        public static final int payWay=0x7f0901ae;
        public static final int payoffway=0x7f09007e;
        public static final int people_num=0x7f0900e4;
        public static final int pevmoth=0x7f09014f;
        public static final int pingfenbar=0x7f09006b;
        public static final int pingfenbar1=0x7f090038;
        public static final int pingfenzhi=0x7f09006c;
        public static final int pingfenzhi1=0x7f090039;
        public static final int pingjianum=0x7f09006d;
        public static final int platform_msg=0x7f090196;
        public static final int postTweet=0x7f090120;
        public static final int progressBar=0x7f0900fe;
        public static final int publishAgain=0x7f09022d;
        public static final int pullDownFromTop=0x7f090003;
        public static final int pullFromEnd=0x7f090004;
        public static final int pullFromStart=0x7f090005;
        public static final int pullUpFromBottom=0x7f090006;
        public static final int pull_to_refresh_image=0x7f090233;
        public static final int pull_to_refresh_progress=0x7f090234;
        public static final int pull_to_refresh_sub_text=0x7f090236;
        public static final int pull_to_refresh_text=0x7f090235;
        public static final int radioGroup=0x7f0900b3;
        public static final int radio_btn_evaluate_me=0x7f0900b5;
        public static final int radio_btn_evaluation_of_my=0x7f0900b4;
        public static final int refresh=0x7f0900ff;
        public static final int register=0x7f090099;
        public static final int rel_add_pic1=0x7f0900d5;
        public static final int rel_add_pic2=0x7f0900d8;
        public static final int rel_add_pic3=0x7f0900db;
        public static final int rel_big=0x7f090124;
        public static final int title_name=0x7f090029;
        public static final int release=0x7f0900de;
        public static final int replyContent=0x7f090219;
        public static final int requestLocation=0x7f090084;
        public static final int rg_sex=0x7f0901a6;
        public static final int right=0x7f0901f8;
        public static final int rl_accountinfo=0x7f0900a7;
        public static final int rl_month=0x7f09002c;
        public static final int rl_year=0x7f09002e;
        public static final int root=0x7f090192;
        public static final int root_ll=0x7f09018e;
        public static final int rotate=0x7f090008;
        public static final int s2e=0x7f0901b5;
        public static final int salaryUnit=0x7f0901f0;
        public static final int saveAddress=0x7f09000e;
        public static final int score=0x7f0901fd;
        public static final int scrollView=0x7f090182;
        public static final int scrollview=0x7f090195;
        public static final int searchHead=0x7f090088;
        public static final int sel_area=0x7f09000b;
        public static final int serial_work=0x7f090076;
        public static final int series=0x7f0901a3;
        public static final int set_exit=0x7f09010e;
        public static final int shortName=0x7f0900f7;
        public static final int sp2_text1=0x7f090143;
        public static final int sp2_text2=0x7f090144;
        public static final int sp3_text1=0x7f090146;
        public static final int sp3_text2=0x7f090147;
        public static final int sp4_text1=0x7f090149;
        public static final int sp4_text2=0x7f09014a;
        public static final int sp_img1=0x7f09013f;
        public static final int sp_img2=0x7f090142;
        public static final int sp_img3=0x7f090145;
        public static final int sp_img4=0x7f090148;
        public static final int sp_text1=0x7f090140;
        public static final int sp_text2=0x7f090141;
        public static final int staff_idcard=0x7f090011;
        public static final int staff_name=0x7f09000f;
        public static final int staff_photo=0x7f0901fe;
        public static final int staff_star=0x7f090201;
        public static final int staff_telephone=0x7f090010;
        public static final int sure=0x7f09001b;
        public static final int switch_btn_employee=0x7f0901ca;
        public static final int tab_business_center=0x7f09009e;
        public static final int tab_home=0x7f09009c;
        public static final int tab_line=0x7f090049;
        public static final int tab_msg=0x7f09009d;
        public static final int tabs_rg=0x7f09009b;
        public static final int take_insure=0x7f09011d;
        public static final int taxMemo=0x7f090027;
        public static final int template_publish=0x7f09000d;
        public static final int text=0x7f0901c6;
        public static final int textCounterTextView=0x7f09023e;
        public static final int textEditText=0x7f09023c;
        public static final int text_confirm=0x7f090104;
        public static final int text_inv_code=0x7f090102;
        public static final int text_password=0x7f090100;
        public static final int text_password2=0x7f090101;
        public static final int text_reg_agr=0x7f090105;
        public static final int textview=0x7f09021c;
        public static final int timeArea=0x7f090070;
        public static final int timepicker=0x7f090228;
        public static final int title=0x7f090018;
        public static final int titleEditText=0x7f090239;
        public static final int titleLayout=0x7f090190;
        public static final int title_clear_input=0x7f090231;
        public static final int title_head=0x7f090125;
        public static final int top=0x7f090059;
        public static final int top_view=0x7f090224;
        public static final int tvBiddingNum=0x7f090222;
        public static final int tvInsuranc=0x7f0901c1;
        public static final int tvJobName=0x7f090221;
        public static final int tvMinOptimizeAmount=0x7f0900ba;
        public static final int tvTime=0x7f09021e;
        public static final int tvTitle=0x7f09021d;
        public static final int tv_Dove=0x7f0901d7;
        public static final int tv_amount=0x7f0901e6;
        public static final int tv_area=0x7f09008a;
        public static final int tv_balance=0x7f0900a9;
        public static final int tv_begin_time=0x7f0900e2;
        public static final int tv_break_result=0x7f0901fa;
        public static final int tv_brokerage=0x7f090062;
        public static final int tv_cha=0x7f090045;
        public static final int tv_cha_left=0x7f090046;
        public static final int tv_cha_num=0x7f090047;
        public static final int tv_cha_right=0x7f090048;
        public static final int tv_city=0x7f090159;
        public static final int tv_cityname=0x7f090184;
        public static final int tv_company_address=0x7f090022;
        public static final int tv_company_name=0x7f090020;
        public static final int tv_content=0x7f0900a1;
        public static final int tv_createTime=0x7f0901d5;
        public static final int tv_date=0x7f09008f;
        public static final int tv_debit=0x7f090063;
        public static final int tv_employed=0x7f0900cb;
        public static final int tv_employee_name=0x7f0901c8;
        public static final int tv_employee_phone=0x7f0901c9;
        public static final int tv_end_time=0x7f0900e3;
        public static final int tv_enroll_people_num=0x7f0901ce;
        public static final int tv_enrolled=0x7f0900ca;
        public static final int tv_explain=0x7f0901bb;
        public static final int tv_flow_money=0x7f0901c7;
        public static final int tv_hao=0x7f09003b;
        public static final int tv_hao_left=0x7f09003c;
        public static final int tv_hao_num=0x7f09003d;
        public static final int tv_hao_right=0x7f09003e;
        public static final int tv_height=0x7f0900c4;
        public static final int tv_hire_yet=0x7f0900b0;
        public static final int tv_insurance=0x7f09005e;
        public static final int tv_insurance_cost=0x7f0901e1;
        public static final int tv_invitation_code=0x7f09017c;
        public static final int tv_job=0x7f09019f;
        public static final int tv_jobTitle=0x7f0901ea;
        public static final int tv_jobType=0x7f0901a1;
        public static final int tv_lack_people_num=0x7f0901cf;
        public static final int tv_mark=0x7f0901ee;
        public static final int tv_message=0x7f090198;
        public static final int tv_missing=0x7f0900cc;
        public static final int tv_money=0x7f0901ef;
        public static final int tv_msg_title=0x7f090197;
        public static final int tv_name=0x7f090024;
        public static final int tv_null=0x7f0900c7;
        public static final int tv_password=0x7f090097;
        public static final int tv_peoplenum=0x7f0901ed;
        public static final int tv_phone=0x7f090026;
        public static final int tv_phoneNumber=0x7f090096;
        public static final int tv_phone_num=0x7f0900ef;
        public static final int tv_publish_yet=0x7f0900af;
        public static final int tv_salary=0x7f09005c;
        public static final int tv_salaryUnit=0x7f0901ac;
        public static final int tv_school=0x7f0900c5;
        public static final int tv_score=0x7f0900c2;
        public static final int tv_sd_amount=0x7f09020a;
        public static final int tv_sd_name=0x7f090208;
        public static final int tv_sd_num=0x7f090209;
        public static final int tv_sel_num=0x7f09017f;
        public static final int tv_service_cost=0x7f0901e4;
        public static final int tv_settle_allamount=0x7f090115;
        public static final int tv_settle_insurance=0x7f090114;
        public static final int tv_settle_name=0x7f090204;
        public static final int tv_settle_salary=0x7f090113;
        public static final int tv_settlement_amount=0x7f090212;
        public static final int tv_settlement_choisenum=0x7f090110;
        public static final int tv_settlement_detail=0x7f090118;
        public static final int tv_settlement_detail_amount=0x7f0901ba;
        public static final int tv_settlement_detail_num=0x7f0901b9;
        public static final int tv_settlement_explain=0x7f090117;
        public static final int tv_settlement_grade=0x7f09020f;
        public static final int tv_settlement_name=0x7f09020c;
        public static final int tv_settlement_phone=0x7f09020e;
        public static final int tv_settlement_title=0x7f090211;
        public static final int tv_settlement_way=0x7f0901af;
        public static final int tv_sex=0x7f0900c3;
        public static final int tv_sincerity_money=0x7f0900a5;
        public static final int tv_sort=0x7f09008d;
        public static final int tv_star_level=0x7f090172;
        public static final int tv_star_num=0x7f0901d6;
        public static final int tv_taxation=0x7f090060;
        public static final int tv_text=0x7f090163;
        public static final int tv_time=0x7f0901cd;
        public static final int tv_title=0x7f090015;
        public static final int tv_total_money=0x7f0901e2;
        public static final int tv_type=0x7f090092;
        public static final int tv_user_employee=0x7f0901cb;
        public static final int tv_wage=0x7f0901e0;
        public static final int tv_warn=0x7f09022c;
        public static final int tv_wym=0x7f0900ad;
        public static final int tv_yzm=0x7f0900f3;
        public static final int tv_zhong=0x7f090040;
        public static final int tv_zhong_left=0x7f090041;
        public static final int tv_zhong_num=0x7f090042;
        public static final int tv_zhong_right=0x7f090043;
        public static final int tweetContent=0x7f09011f;
        public static final int tweet_detail_applyNum=0x7f090135;
        public static final int tweet_detail_approveNum=0x7f090132;
        public static final int tweet_detail_content=0x7f09012a;
        public static final int tweet_detail_date=0x7f09012f;
        public static final int tweet_detail_name=0x7f090128;
        public static final int tweet_detail_replyContent=0x7f090137;
        public static final int tweet_detial_pic1=0x7f09012c;
        public static final int tweet_detial_pic2=0x7f09012d;
        public static final int tweet_detial_pic3=0x7f09012e;
        public static final int tweet_header_pic=0x7f090215;
        public static final int tweet_includeTitle=0x7f090122;
        public static final int txt_gridview_post=0x7f0901dc;
        public static final int undefined=0x7f0901a9;
        public static final int uploadLogo=0x7f0900f5;
        public static final int v_dot=0x7f0901cc;
        public static final int verson=0x7f09010d;
        public static final int viewGroup=0x7f090188;
        public static final int viewpager=0x7f09004a;
        public static final int viewpager_my_publish=0x7f0900b2;
        public static final int viewpager_settlement_explain=0x7f090119;
        public static final int webView=0x7f09000a;
        public static final int weifazhi=0x7f090069;
        public static final int wheel_hour=0x7f090166;
        public static final int wheel_minute=0x7f090167;
        public static final int work=0x7f0901fc;
        public static final int workAddress=0x7f0900d3;
        public static final int workPlace=0x7f0901fb;
        public static final int work_addr=0x7f0901b0;
        public static final int work_type=0x7f090200;
        public static final int xinzhi=0x7f0901ab;
        public static final int xinzhiTitle=0x7f0901aa;
        public static final int xlist_business_employee=0x7f09002b;
        public static final int xlistview_footer_content=0x7f09024a;
        public static final int xlistview_footer_hint_textview=0x7f09024c;
        public static final int xlistview_footer_progressbar=0x7f09024b;
        public static final int xlistview_header_arrow=0x7f090251;
        public static final int xlistview_header_content=0x7f09024d;
        public static final int xlistview_header_hint_textview=0x7f09024f;
        public static final int xlistview_header_progressbar=0x7f090252;
        public static final int xlistview_header_text=0x7f09024e;
        public static final int xlistview_header_time=0x7f090250;
        public static final int xq_line=0x7f090136;
        public static final int yes=0x7f0901a4;
        public static final int zhiwei=0x7f09006f;
        public static final int zonghepingfen=0x7f090037;
    }
    public static final class layout {
        public static final int act_account_balance=0x7f030000;
        public static final int act_activity=0x7f030001;
        public static final int act_add_address_model=0x7f030002;
        public static final int act_add_staff=0x7f030003;
        public static final int act_address_template=0x7f030004;
        public static final int act_app4grade=0x7f030005;
        public static final int act_authentication=0x7f030006;
        public static final int act_billing_info=0x7f030007;
        public static final int act_business_employee=0x7f030008;
        public static final int act_certification=0x7f030009;
        public static final int act_change_city=0x7f03000a;
        public static final int act_change_setpassword=0x7f03000b;
        public static final int act_change_setphone=0x7f03000c;
        public static final int act_company_estimate=0x7f03000d;
        public static final int act_detail=0x7f03000e;
        public static final int act_employ=0x7f03000f;
        public static final int act_employee_search=0x7f030010;
        public static final int act_employer_nav=0x7f030011;
        public static final int act_help_note=0x7f030012;
        public static final int act_invoice=0x7f030013;
        public static final int act_invoice_detail=0x7f030014;
        public static final int act_jobinfo=0x7f030015;
        public static final int act_jobtypelist=0x7f030016;
        public static final int act_list_model=0x7f030017;
        public static final int act_login=0x7f030018;
        public static final int act_main=0x7f030019;
        public static final int act_message_detail=0x7f03001a;
        public static final int act_my_account=0x7f03001b;
        public static final int act_my_publish=0x7f03001c;
        public static final int act_myevaluation=0x7f03001d;
        public static final int act_mypublished=0x7f03001e;
        public static final int act_optumal=0x7f03001f;
        public static final int act_pay_mode=0x7f030020;
        public static final int act_person_info=0x7f030021;
        public static final int act_person_list=0x7f030022;
        public static final int act_platform_msg_list=0x7f030023;
        public static final int act_pointpage=0x7f030024;
        public static final int act_post_select=0x7f030025;
        public static final int act_post_template_detail=0x7f030026;
        public static final int act_post_tweet=0x7f030027;
        public static final int act_private_add_job=0x7f030028;
        public static final int act_private_channel=0x7f030029;
        public static final int act_private_hire=0x7f03002a;
        public static final int act_publish=0x7f03002b;
        public static final int act_publish_job_list=0x7f03002c;
        public static final int act_purchase=0x7f03002d;
        public static final int act_recharge_explain=0x7f03002e;
        public static final int act_register_confirmcode=0x7f03002f;
        public static final int act_register_info=0x7f030030;
        public static final int act_register_phone=0x7f030031;
        public static final int act_register_setpassword=0x7f030032;
        public static final int act_retrieve_password=0x7f030033;
        public static final int act_retrieve_password2=0x7f030034;
        public static final int act_retrieve_password3=0x7f030035;
        public static final int act_set=0x7f030036;
        public static final int act_settlement_employee=0x7f030037;
        public static final int act_settlement_evaluation=0x7f030038;
        public static final int act_settlement_explain=0x7f030039;
        public static final int act_settlement_manage=0x7f03003a;
        public static final int act_special_staff=0x7f03003b;
        public static final int act_startpage=0x7f03003c;
        public static final int act_take_money=0x7f03003d;
        public static final int act_tax_brokerage_explain=0x7f03003e;
        public static final int act_template_manage=0x7f03003f;
        public static final int act_tweet=0x7f030040;
        public static final int act_tweet_detail_new=0x7f030041;
        public static final int act_update_company_info=0x7f030042;
        public static final int act_update_info=0x7f030043;
        public static final int act_viewpage1=0x7f030044;
        public static final int act_viewpage2=0x7f030045;
        public static final int act_viewpage3=0x7f030046;
        public static final int act_viewpage4=0x7f030047;
        public static final int auth=0x7f030048;
        public static final int card_row=0x7f030049;
        public static final int card_view=0x7f03004a;
        public static final int cardgrid_layout=0x7f03004b;
        public static final int city_item=0x7f03004c;
        public static final int companyinfo_dialog=0x7f03004d;
        public static final int custom_calendar=0x7f03004e;
        public static final int dialog_agreement=0x7f03004f;
        public static final int dialog_alert=0x7f030050;
        public static final int dialog_calendar=0x7f030051;
        public static final int dialog_hit=0x7f030052;
        public static final int dialog_set_time=0x7f030053;
        public static final int dialog_share=0x7f030054;
        public static final int frag_business_center=0x7f030055;
        public static final int frag_company_estimate=0x7f030056;
        public static final int frag_employed=0x7f030057;
        public static final int frag_enrolled=0x7f030058;
        public static final int frag_home=0x7f030059;
        public static final int frag_job_area=0x7f03005a;
        public static final int frag_job_sort=0x7f03005b;
        public static final int frag_job_type=0x7f03005c;
        public static final int frag_list_model=0x7f03005d;
        public static final int frag_msg=0x7f03005e;
        public static final int frag_my_publish_canceled=0x7f03005f;
        public static final int frag_myevaluation_forme=0x7f030060;
        public static final int frag_myevaluation_grade=0x7f030061;
        public static final int frag_myevaluation_ofmy=0x7f030062;
        public static final int frag_mypublish_publish=0x7f030063;
        public static final int frag_publish=0x7f030064;
        public static final int frag_purchase=0x7f030065;
        public static final int frag_settlement_detail=0x7f030066;
        public static final int frag_settlement_explain=0x7f030067;
        public static final int home_center_item=0x7f030068;
        public static final int image_detail_fragment=0x7f030069;
        public static final int image_detail_pager=0x7f03006a;
        public static final int insurance=0x7f03006b;
        public static final int insurance_item=0x7f03006c;
        public static final int item_address_template=0x7f03006d;
        public static final int item_area=0x7f03006e;
        public static final int item_area_sort=0x7f03006f;
        public static final int item_balance=0x7f030070;
        public static final int item_business_employee=0x7f030071;
        public static final int item_company_estimate=0x7f030072;
        public static final int item_dot=0x7f030073;
        public static final int item_employ=0x7f030074;
        public static final int item_employed_list=0x7f030075;
        public static final int item_enrolled_list=0x7f030076;
        public static final int item_gridview_post=0x7f030077;
        public static final int item_invoice=0x7f030078;
        public static final int item_invoice_detail=0x7f030079;
        public static final int item_job_basetitle=0x7f03007a;
        public static final int item_message=0x7f03007b;
        public static final int item_my_publish=0x7f03007c;
        public static final int item_my_publish_canceled=0x7f03007d;
        public static final int item_myevaluation_forme=0x7f03007e;
        public static final int item_myevaluation_ofmy=0x7f03007f;
        public static final int item_person_experience=0x7f030080;
        public static final int item_private_channel=0x7f030081;
        public static final int item_private_hire=0x7f030082;
        public static final int item_publish_job=0x7f030083;
        public static final int item_settle_evaluation=0x7f030084;
        public static final int item_settlement_detail=0x7f030085;
        public static final int item_settlement_employee=0x7f030086;
        public static final int item_settlement_manage=0x7f030087;
        public static final int item_sort=0x7f030088;
        public static final int item_special_staff=0x7f030089;
        public static final int item_tweet_content=0x7f03008a;
        public static final int item_tweet_reply=0x7f03008b;
        public static final int item_tweet_reply_detail=0x7f03008c;
        public static final int item_tweetdetail_content=0x7f03008d;
        public static final int job_search=0x7f03008e;
        public static final int kaipiao=0x7f03008f;
        public static final int list_item_home_bottom=0x7f030090;
        public static final int list_item_purchas=0x7f030091;
        public static final int load_date_dialog=0x7f030092;
        public static final int main_title=0x7f030093;
        public static final int mapview=0x7f030094;
        public static final int no_list_mes=0x7f030095;
        public static final int optimal_item=0x7f030096;
        public static final int pay_way=0x7f030097;
        public static final int pop_call=0x7f030098;
        public static final int pop_city=0x7f030099;
        public static final int pop_set_date=0x7f03009a;
        public static final int pop_set_photo=0x7f03009b;
        public static final int pubish_ok=0x7f03009c;
        public static final int public_head=0x7f03009d;
        public static final int public_search_head=0x7f03009e;
        public static final int pull_to_refresh_header_horizontal=0x7f03009f;
        public static final int pull_to_refresh_header_vertical=0x7f0300a0;
        public static final int salary_unit=0x7f0300a1;
        public static final int search_item=0x7f0300a2;
        public static final int skyblue_editpage=0x7f0300a3;
        public static final int skyblue_editpage_at_layout=0x7f0300a4;
        public static final int skyblue_editpage_inc_image_layout=0x7f0300a5;
        public static final int skyblue_share_actionbar=0x7f0300a6;
        public static final int skyblue_share_platform_list=0x7f0300a7;
        public static final int skyblue_share_platform_list_item=0x7f0300a8;
        public static final int ssdk_oks_skyblue_editpage=0x7f0300a9;
        public static final int ssdk_oks_skyblue_editpage_at_layout=0x7f0300aa;
        public static final int ssdk_oks_skyblue_editpage_inc_image_layout=0x7f0300ab;
        public static final int ssdk_oks_skyblue_share_actionbar=0x7f0300ac;
        public static final int ssdk_oks_skyblue_share_platform_list=0x7f0300ad;
        public static final int ssdk_oks_skyblue_share_platform_list_item=0x7f0300ae;
        public static final int xlistview_footer=0x7f0300af;
        public static final int xlistview_header=0x7f0300b0;
    }
    public static final class string {
        public static final int addressee_name=0x7f080000;
        public static final int addressee_phone=0x7f080001;
        public static final int appVer=0x7f080002;
        public static final int app_name=0x7f080003;
        public static final int authentication=0x7f080004;
        public static final int authentication_explain=0x7f080005;
        public static final int bank=0x7f080006;
        public static final int bank_hit=0x7f080007;
        public static final int bank_name=0x7f080008;
        public static final int bank_name_hit=0x7f080009;
        public static final int bank_num=0x7f08000a;
        public static final int bank_num_hit=0x7f08000b;
        public static final int bank_num_null_error=0x7f08000c;
        public static final int business_center=0x7f08000d;
        public static final int business_center_clearing_from=0x7f08000e;
        public static final int business_center_evaluate=0x7f08000f;
        public static final int business_center_invitation_code=0x7f080010;
        public static final int business_center_person_manage=0x7f080011;
        public static final int business_center_publish=0x7f080012;
        public static final int business_center_set=0x7f080013;
        public static final int business_center_template_manage=0x7f080014;
        public static final int business_center_use_passageway=0x7f080015;
        public static final int business_center_user=0x7f080016;
        public static final int business_jianjie=0x7f080017;
        public static final int business_msg=0x7f080018;
        public static final int business_name=0x7f080019;
        public static final int call=0x7f08001a;
        public static final int cancel=0x7f08001b;
        public static final int cancel_yet_list=0x7f08001c;
        public static final int certification=0x7f08001d;
        public static final int company_address=0x7f08001e;
        public static final int company_info_detail_remark=0x7f08001f;
        public static final int company_info_invoice_explain=0x7f080020;
        public static final int company_info_null=0x7f080021;
        public static final int company_intro=0x7f080022;
        public static final int company_invoice=0x7f080023;
        public static final int company_name=0x7f080024;
        public static final int createflie_error=0x7f080025;
        public static final int employ=0x7f080026;
        public static final int employed=0x7f080027;
        public static final int erolled=0x7f080028;
        public static final int evaluate_me=0x7f080029;
        public static final int evaluation_my=0x7f08002a;
        public static final int female=0x7f08002b;
        public static final int finish=0x7f08002c;
        public static final int forget_password=0x7f08002d;
        public static final int get_yzm_hint=0x7f08002e;
        public static final int help_business_center=0x7f08002f;
        public static final int help_clearing_evaluate=0x7f080030;
        public static final int help_employee_hire=0x7f080031;
        public static final int help_home_page=0x7f080032;
        public static final int help_post_publish=0x7f080033;
        public static final int hint=0x7f080034;
        public static final int home=0x7f080035;
        public static final int idcard_error=0x7f080036;
        public static final int instapager_login_html=0x7f080037;
        public static final int insurance_group=0x7f080038;
        public static final int invoice_head=0x7f080039;
        public static final int is_call=0x7f08003a;
        public static final int is_exit=0x7f08003b;
        public static final int list_friends=0x7f08003c;
        public static final int loading_speed=0x7f08003d;
        public static final int login=0x7f08003e;
        public static final int login_fail=0x7f08003f;
        public static final int login_out_ask=0x7f080040;
        public static final int login_password=0x7f080041;
        public static final int login_success=0x7f080042;
        public static final int make_photo=0x7f080043;
        public static final int male=0x7f080044;
        public static final int market_dynamic=0x7f080045;
        public static final int message=0x7f080046;
        public static final int message_detail=0x7f080047;
        public static final int message_yzm_hint=0x7f080048;
        public static final int missing_appointment=0x7f080049;
        public static final int multi_share=0x7f08004a;
        public static final int nettimeout=0x7f08004b;
        public static final int new_old_password_error=0x7f08004c;
        public static final int new_password=0x7f08004d;
        public static final int new_password_hint=0x7f08004e;
        public static final int new_password_null_error=0x7f08004f;
        public static final int new_phone_hint=0x7f080050;
        public static final int new_phone_num=0x7f080051;
        public static final int new_re_password_hint=0x7f080052;
        public static final int new_user_register=0x7f080053;
        public static final int next_step=0x7f080054;
        public static final int ningbo=0x7f080055;
        public static final int ok=0x7f080056;
        public static final int old_password_hint=0x7f080057;
        public static final int old_password_null_error=0x7f080058;
        public static final int operation_manual=0x7f080059;
        public static final int optimal_rank=0x7f08005a;
        public static final int password=0x7f08005b;
        public static final int password_hint=0x7f08005c;
        public static final int password_len_error=0x7f08005d;
        public static final int password_null_error=0x7f08005e;
        public static final int password_reput_error=0x7f08005f;
        public static final int password_success=0x7f080060;
        public static final int people_info=0x7f080061;
        public static final int per_info_null=0x7f080062;
        public static final int person_info_update_success=0x7f080063;
        public static final int phone_error=0x7f080064;
        public static final int phone_hint=0x7f080065;
        public static final int phone_null_error=0x7f080066;
        public static final int phone_num=0x7f080067;
        public static final int phone_num_error=0x7f080068;
        public static final int pj4mine=0x7f080069;
        public static final int platform_msg=0x7f08006a;
        public static final int publish=0x7f08006b;
        public static final int publish_job=0x7f08006c;
        public static final int publish_yet_list=0x7f08006d;
        public static final int pull_to_refresh=0x7f08006e;
        public static final int re_get=0x7f08006f;
        public static final int re_password=0x7f080070;
        public static final int re_password_hint=0x7f080071;
        public static final int re_password_null_error=0x7f080072;
        public static final int refreshing=0x7f080073;
        public static final int register_agreement=0x7f080074;
        public static final int register_success=0x7f080075;
        public static final int registration_agreement=0x7f080076;
        public static final int release_to_refresh=0x7f080077;
        public static final int remessage_hint=0x7f080078;
        public static final int select_a_friend=0x7f080079;
        public static final int select_one_plat_at_least=0x7f08007a;
        public static final int select_photo_from_album=0x7f08007b;
        public static final int send_message_to=0x7f08007c;
        public static final int set=0x7f08007d;
        public static final int set_delete=0x7f08007e;
        public static final int set_exit=0x7f08007f;
        public static final int set_feedback=0x7f080080;
        public static final int set_freshen=0x7f080081;
        public static final int set_help=0x7f080082;
        public static final int set_password=0x7f080083;
        public static final int set_update=0x7f080084;
        public static final int set_update_mobile=0x7f080085;
        public static final int set_update_pwd=0x7f080086;
        public static final int settle_accounts=0x7f080087;
        public static final int shake2share=0x7f080088;
        public static final int shanghai=0x7f080089;
        public static final int share=0x7f08008a;
        public static final int share_canceled=0x7f08008b;
        public static final int share_completed=0x7f08008c;
        public static final int share_failed=0x7f08008d;
        public static final int share_to=0x7f08008e;
        public static final int sharing=0x7f08008f;
        public static final int ssdk_alipay=0x7f080090;
        public static final int ssdk_alipay_client_inavailable=0x7f080091;
        public static final int ssdk_baidutieba=0x7f080092;
        public static final int ssdk_baidutieba_client_inavailable=0x7f080093;
        public static final int ssdk_bluetooth=0x7f080094;
        public static final int ssdk_douban=0x7f080095;
        public static final int ssdk_dropbox=0x7f080096;
        public static final int ssdk_email=0x7f080097;
        public static final int ssdk_evernote=0x7f080098;
        public static final int ssdk_facebook=0x7f080099;
        public static final int ssdk_facebookmessenger=0x7f08009a;
        public static final int ssdk_flickr=0x7f08009b;
        public static final int ssdk_foursquare=0x7f08009c;
        public static final int ssdk_google_plus_client_inavailable=0x7f08009d;
        public static final int ssdk_googleplus=0x7f08009e;
        public static final int ssdk_instagram=0x7f08009f;
        public static final int ssdk_instagram_client_inavailable=0x7f0800a0;
        public static final int ssdk_instapager_email_or_password_incorrect=0x7f0800a1;
        public static final int ssdk_instapager_login_html=0x7f0800a2;
        public static final int ssdk_instapaper=0x7f0800a3;
        public static final int ssdk_instapaper_email=0x7f0800a4;
        public static final int ssdk_instapaper_login=0x7f0800a5;
        public static final int ssdk_instapaper_logining=0x7f0800a6;
        public static final int ssdk_instapaper_pwd=0x7f0800a7;
        public static final int ssdk_kaixin=0x7f0800a8;
        public static final int ssdk_kakaostory=0x7f0800a9;
        public static final int ssdk_kakaostory_client_inavailable=0x7f0800aa;
        public static final int ssdk_kakaotalk=0x7f0800ab;
        public static final int ssdk_kakaotalk_client_inavailable=0x7f0800ac;
        public static final int ssdk_laiwang=0x7f0800ad;
        public static final int ssdk_laiwang_client_inavailable=0x7f0800ae;
        public static final int ssdk_laiwangmoments=0x7f0800af;
        public static final int ssdk_line=0x7f0800b0;
        public static final int ssdk_line_client_inavailable=0x7f0800b1;
        public static final int ssdk_linkedin=0x7f0800b2;
        public static final int ssdk_mingdao=0x7f0800b3;
        public static final int ssdk_mingdao_share_content=0x7f0800b4;
        public static final int ssdk_neteasemicroblog=0x7f0800b5;
        public static final int ssdk_oks_cancel=0x7f0800b6;
        public static final int ssdk_oks_finish=0x7f0800b7;
        public static final int ssdk_oks_list_friends=0x7f0800b8;
        public static final int ssdk_oks_multi_share=0x7f0800b9;
        public static final int ssdk_oks_pull_to_refresh=0x7f0800ba;
        public static final int ssdk_oks_refreshing=0x7f0800bb;
        public static final int ssdk_oks_release_to_refresh=0x7f0800bc;
        public static final int ssdk_oks_select_a_friend=0x7f0800bd;
        public static final int ssdk_oks_select_one_plat_at_least=0x7f0800be;
        public static final int ssdk_oks_shake2share=0x7f0800bf;
        public static final int ssdk_oks_share=0x7f0800c0;
        public static final int ssdk_oks_share_canceled=0x7f0800c1;
        public static final int ssdk_oks_share_completed=0x7f0800c2;
        public static final int ssdk_oks_share_failed=0x7f0800c3;
        public static final int ssdk_oks_share_to=0x7f0800c4;
        public static final int ssdk_oks_sharing=0x7f0800c5;
        public static final int ssdk_pinterest=0x7f0800c6;
        public static final int ssdk_pinterest_client_inavailable=0x7f0800c7;
        public static final int ssdk_pocket=0x7f0800c8;
        public static final int ssdk_qq=0x7f0800c9;
        public static final int ssdk_qq_client_inavailable=0x7f0800ca;
        public static final int ssdk_qzone=0x7f0800cb;
        public static final int ssdk_renren=0x7f0800cc;
        public static final int ssdk_share_to_baidutieba=0x7f0800cd;
        public static final int ssdk_share_to_mingdao=0x7f0800ce;
        public static final int ssdk_share_to_qq=0x7f0800cf;
        public static final int ssdk_share_to_qzone=0x7f0800d0;
        public static final int ssdk_share_to_qzone_default=0x7f0800d1;
        public static final int ssdk_shortmessage=0x7f0800d2;
        public static final int ssdk_sinaweibo=0x7f0800d3;
        public static final int ssdk_sohumicroblog=0x7f0800d4;
        public static final int ssdk_sohusuishenkan=0x7f0800d5;
        public static final int ssdk_tencentweibo=0x7f0800d6;
        public static final int ssdk_tumblr=0x7f0800d7;
        public static final int ssdk_twitter=0x7f0800d8;
        public static final int ssdk_use_login_button=0x7f0800d9;
        public static final int ssdk_vkontakte=0x7f0800da;
        public static final int ssdk_website=0x7f0800db;
        public static final int ssdk_wechat=0x7f0800dc;
        public static final int ssdk_wechat_client_inavailable=0x7f0800dd;
        public static final int ssdk_wechatfavorite=0x7f0800de;
        public static final int ssdk_wechatmoments=0x7f0800df;
        public static final int ssdk_weibo_oauth_regiseter=0x7f0800e0;
        public static final int ssdk_weibo_upload_content=0x7f0800e1;
        public static final int ssdk_whatsapp=0x7f0800e2;
        public static final int ssdk_whatsapp_client_inavailable=0x7f0800e3;
        public static final int ssdk_yixin=0x7f0800e4;
        public static final int ssdk_yixin_client_inavailable=0x7f0800e5;
        public static final int ssdk_yixinmoments=0x7f0800e6;
        public static final int ssdk_youdao=0x7f0800e7;
        public static final int store_error=0x7f0800e8;
        public static final int sure=0x7f0800e9;
        public static final int sure_agree=0x7f0800ea;
        public static final int switch_month=0x7f0800eb;
        public static final int taskerror=0x7f0800ec;
        public static final int template_address=0x7f0800ed;
        public static final int template_job=0x7f0800ee;
        public static final int template_post_publish=0x7f0800ef;
        public static final int undefined=0x7f0800f0;
        public static final int update_password_success=0x7f0800f1;
        public static final int viewpager_indicator=0x7f0800f2;
        public static final int workcontent=0x7f0800f3;
        public static final int yqm=0x7f0800f4;
        public static final int yqm_hint=0x7f0800f5;
        public static final int yzm=0x7f0800f6;
        public static final int yzm_get_error=0x7f0800f7;
        public static final int yzm_hint=0x7f0800f8;
        public static final int yzm_null_error=0x7f0800f9;
        public static final int zs4mine=0x7f0800fa;
    }
    public static final class style {
        public static final int AddCheckboxTheme=0x7f050001;
        public static final int AnimationActivity=0x7f050002;
        public static final int AnimationNav=0x7f050003;
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050004;
        public static final int CalendarCard=0x7f050005;
        public static final int CalendarCard_CardItem=0x7f050006;
        public static final int CalendarCard_Day=0x7f050007;
        public static final int CalendarCard_Title=0x7f050008;
        public static final int CustomCheckboxTheme=0x7f050009;
        public static final int IMTheme_Basic=0x7f05000a;
        public static final int IMTheme_Transparent=0x7f05000b;
        public static final int MyDialog=0x7f05000c;
        public static final int MyRatingBar=0x7f05000d;
        public static final int MyRatingBarSmall=0x7f05000e;
        public static final int dialog4load=0x7f05000f;
        public static final int dialog4style=0x7f050010;
        public static final int dialog_left_right=0x7f050011;
        public static final int dot_blue_style=0x7f050012;
        public static final int dot_style=0x7f050013;
        public static final int popwin_anim_style=0x7f050014;
    }
    public static final class styleable {
        /** Attributes that can be used with a AutoScaleTextView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AutoScaleTextView_minTextSize com.garlerel.employer:minTextSize}</code></td><td></td></tr>
           </table>
           @see #AutoScaleTextView_minTextSize
         */
        public static final int[] AutoScaleTextView = {
            0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#minTextSize}
          attribute's value can be found.
          @see #AutoScaleTextView
          @attr name com.garlerel.employer:minTextSize
        */
        public static final int AutoScaleTextView_minTextSize = 0;
        /** Attributes that can be used with a PullToRefresh.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.garlerel.employer:ptrAdapterViewBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.garlerel.employer:ptrAnimationStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawable com.garlerel.employer:ptrDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.garlerel.employer:ptrDrawableBottom}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.garlerel.employer:ptrDrawableEnd}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.garlerel.employer:ptrDrawableStart}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.garlerel.employer:ptrDrawableTop}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.garlerel.employer:ptrHeaderBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.garlerel.employer:ptrHeaderSubTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.garlerel.employer:ptrHeaderTextAppearance}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.garlerel.employer:ptrHeaderTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.garlerel.employer:ptrListViewExtrasEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrMode com.garlerel.employer:ptrMode}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.garlerel.employer:ptrOverScroll}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.garlerel.employer:ptrRefreshableViewBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.garlerel.employer:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.garlerel.employer:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.garlerel.employer:ptrShowIndicator}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.garlerel.employer:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
           </table>
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrAnimationStyle
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrDrawableBottom
           @see #PullToRefresh_ptrDrawableEnd
           @see #PullToRefresh_ptrDrawableStart
           @see #PullToRefresh_ptrDrawableTop
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrHeaderTextAppearance
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrListViewExtrasEnabled
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrOverScroll
           @see #PullToRefresh_ptrRefreshableViewBackground
           @see #PullToRefresh_ptrRotateDrawableWhilePulling
           @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
           @see #PullToRefresh_ptrShowIndicator
           @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014
        };
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrAdapterViewBackground}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrAnimationStyle}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrDrawable}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrDrawableBottom}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrDrawableEnd}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrDrawableStart}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrDrawableTop}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrHeaderBackground}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrHeaderTextColor}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrMode}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrOverScroll}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrShowIndicator}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.garlerel.employer:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /** Attributes that can be used with a SwitchButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SwitchButton_bmWidth com.garlerel.employer:bmWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #SwitchButton_bmHeight com.garlerel.employer:bmHeight}</code></td><td></td></tr>
           </table>
           @see #SwitchButton_bmWidth
           @see #SwitchButton_bmHeight
         */
        public static final int[] SwitchButton = {
            0x7f010015, 0x7f010016
        };
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#bmHeight}
          attribute's value can be found.
          @see #SwitchButton
          @attr name com.garlerel.employer:bmHeight
        */
        public static final int SwitchButton_bmHeight = 1;
        /**
          <p>This symbol is the offset where the {@link com.garlerel.employer.R.attr#bmWidth}
          attribute's value can be found.
          @see #SwitchButton
          @attr name com.garlerel.employer:bmWidth
        */
        public static final int SwitchButton_bmWidth = 0;
    };
}
