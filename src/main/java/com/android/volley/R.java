package com.android.volley;

public final class R {

    // Prevent this class from being instantiated.
    private R() {}

    public static final class string {
    public static final int parsing_failed = 0x7f0f005d;
        public static final int auth_failed = 0x7f0f0029;
        public static final int generic_error = 0x7f0f004c;
        public static final int generic_server_down = 0x7f0f004d;
        public static final int generic_server_timeout = 0x7f0f004e;
    public static final int no_internet = 0x7f0f005b;
    public static final int no_network_connection = 0x7f0f005c;

        // Prevent this class from being instantiated.
        private string() {}
    }

    public static final class dimen {
    public static final int photo_crop_stroke_width = 0x7f0600d1;
    public static final int photo_crop_width = 0x7f0600d2;
        public static final int photo_preview_size = 0x7f0600d3;

        // Prevent this class from being instantiated.
        private dimen() {}
    }

    public static final class color {
    public static final int photo_crop_dim_color = 0x7f05007f;
    public static final int photo_crop_highlight_color = 0x7f050080;
    public static final int solid_black = 0x7f05008f;

        // Prevent this class from being instantiated.
        private color() {}
    }
}
