package tsou.notification;

public final class R {

    public static final class drawable {
        public static final int bg = 2130837517;
        public static final int btn = 2130837636;
        public static final int close = 2130837686;
        public static final int dialog_line = 2130837717;
        public static final int notification = 2130837989;
        public static final int notification_bg = 2130837990;
        public static final int notification_btn_enter_app = 2130837991;
        public static final int notification_exit = 2130837992;
        public static final int notification_msg_bg = 2130837994;
        public static final int notification_text_bg = 2130837995;
    }

    public static final class id {
        public static final int AppText = 2131361812;
        public static final int btnEnterApp = 2131361815;
        public static final int btnExit = 2131361813;
        public static final int message = 2131361814;
    }

    public static final class layout {
        public static final int activity_notification = 2130903041;
        public static final int activity_notification_temp = 2130903042;
    }
}
