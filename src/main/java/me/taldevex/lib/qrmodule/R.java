package me.taldevex.lib.qrmodule;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131623978;
        public static final int flash_light = 2131624028;
        public static final int scan_hint = 2131624056;

        private string() {
        }
    }

    public static final class raw {
        public static final int beep = 2131558400;

        private raw() {
        }
    }

    public static final class menu {
        public static final int capture_menu = 2131427329;

        private menu() {
        }
    }

    public static final class layout {
        public static final int activity_qr_scanner = 2131361827;

        private layout() {
        }
    }

    public static final class id {
        public static final int back_btn = 2131230949;
        public static final int camera_btn = 2131230979;
        public static final int capture_flash = 2131230981;
        public static final int flash_btn = 2131231033;
        public static final int preview_view = 2131231131;
        public static final int viewfinder_view = 2131231236;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ic_arrow_back_white_36dp = 2131165312;
        public static final int ic_camera_change = 2131165322;
        public static final int ic_flash_off_white_36dp = 2131165332;
        public static final int ic_flash_on_white_36dp = 2131165333;

        private drawable() {
        }
    }

    public static final class color {
        public static final int possible_result_points = 2131034227;
        public static final int result_view = 2131034238;
        public static final int viewfinder_frame = 2131034256;
        public static final int viewfinder_laser = 2131034257;
        public static final int viewfinder_mask = 2131034258;

        private color() {
        }
    }
}
