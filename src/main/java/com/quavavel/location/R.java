package com.quavavel.location;

public final class R {

	public static final class string {
		public static final int cancel = 0x7f0802f3;
		public static final int enable_location_setting = 0x7f0803d3;
		public static final int location = 0x7f080420;
		public static final int settings = 0x7f0804b5;
		public static final int hello_world = 0x7f0803fd;
		public static final int action_settings = 0x7f0802e1;
		public static final int app_name = 0x7f0802ea;
	}
}
