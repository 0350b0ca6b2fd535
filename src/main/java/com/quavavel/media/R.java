package com.quavavel.media;

public final class R {

	public static final class style {
		public static final int AppTheme = 0x7f0a0089;
	}
	public static final class string {
		public static final int hello_world = 0x7f0803fd;
		public static final int action_settings = 0x7f0802e1;
		public static final int app_name = 0x7f0802ea;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f0200d4;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f09000c;
		public static final int activity_vertical_margin = 0x7f09000d;
	}
}
