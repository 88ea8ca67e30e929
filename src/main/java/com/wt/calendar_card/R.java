package com.wt.calendar_card;

public final class R {
    public static final class color {
        public static final int BG_DISABLE = 2131099648;
        public static final int BG_ENABLE = 2131099649;
        public static final int grid_bg = 2131099668;
        public static final int grid_border = 2131099669;
        public static final int text2_selector = 2131099698;
        public static final int text_selector = 2131099699;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }
    public static final class drawable {
        public static final int check_on = 2130837601;
        public static final int check_true = 2130837602;
        public static final int checklayout_true = 2130837606;
        public static final int ic_launcher = 2130837664;
        public static final int new_next_icon_down = 2130837777;
        public static final int new_pre_icon_down = 2130837782;
    }
    public static final class id {
        public static final int cardDay1 = 2131296594;
        public static final int cardDay2 = 2131296595;
        public static final int cardDay3 = 2131296596;
        public static final int cardDay4 = 2131296597;
        public static final int cardDay5 = 2131296598;
        public static final int cardDay6 = 2131296599;
        public static final int cardDay7 = 2131296600;
        public static final int cardDays = 2131296590;
        public static final int cardTitle = 2131296592;
        public static final int nextmoth = 2131296593;
        public static final int pevmoth = 2131296591;
        public static final int viewpager = 2131296330;
    }
    public static final class layout {
        public static final int card_row = 2130903113;
        public static final int card_view = 2130903114;
        public static final int cardgrid_layout = 2130903115;
    }
    public static final class string {
        public static final int app_name = 2131230723;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131034112;
        public static final int AppTheme = 2131034116;
        public static final int CalendarCard = 2131034117;
        public static final int CalendarCard_CardItem = 2131034118;
        public static final int CalendarCard_Day = 2131034119;
        public static final int CalendarCard_Title = 2131034120;
    }
}
