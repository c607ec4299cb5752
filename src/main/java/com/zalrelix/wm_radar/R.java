package com.zalrelix.wm_radar;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int activandroid_cbox_2=0x7f020000;
        public static final int activandroid_edt_11=0x7f020001;
        public static final int activandroid_rollover_6=0x7f020002;
        public static final int activandroid_select_3=0x7f020003;
        public static final int activandroid_table_coltitle_7=0x7f020004;
        public static final int add_list_8=0x7f020005;
        public static final int bg_new_9=0x7f020006;
        public static final int bulle_23=0x7f020007;
        public static final int bulle_inversee_24=0x7f020008;
        public static final int fond_avec_boutons_12=0x7f020009;
        public static final int gps_0_13=0x7f02000a;
        public static final int gps_1_14=0x7f02000b;
        public static final int gps_2_15=0x7f02000c;
        public static final int gps_3_16=0x7f02000d;
        public static final int icon_72_1=0x7f02000e;
        public static final int nord_17=0x7f02000f;
        public static final int perso_4=0x7f020010;
        public static final int pos_1_18=0x7f020011;
        public static final int pos_2_19=0x7f020012;
        public static final int pos_3_20=0x7f020013;
        public static final int puce_jaune_21=0x7f020014;
        public static final int puce_violette_22=0x7f020015;
        public static final int separateur_5=0x7f020016;
    }
    public static final class raw {
         public static final int android_radar=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
