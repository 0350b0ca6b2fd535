package com.quavavel.autotext;

public final class R {

    public static final class attr {
        public static final int minTextSize = 2130772009;
        public static final int precision = 2130772010;
        public static final int sizeToFit = 2130772011;

        public attr() {
        }
    }

    public static final class styleable {
        public static final int[] AutofitEditText = {2130772009, 2130772010, 2130772011};
        public static final int AutofitEditText_minTextSize = 0;
        public static final int AutofitEditText_precision = 1;
        public static final int AutofitEditText_sizeToFit = 2;

        public styleable() {
        }
    }
}
