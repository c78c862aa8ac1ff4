package com.amazon.identity.auth.device.MAPClientLib;

public final class R {
    public static final class anim {
        public static final int delay_fade_anim = 0x7F04000C;
    }

    public static final class id {
        public static final int apimageview = 0x7F100198;
        public static final int apparentlayout = 0x7F100196;
        public static final int approgressbar = 0x7F100199;
        public static final int apspinner_progressbar = 0x7F100013;
        public static final int apwebview = 0x7F100197;
        public static final int authchallengehandleactivitywebview = 0x7F10019A;
        public static final int enrollwebview = 0x7F1001D1;
        public static final int signupandenrollwebview = 0x7F100296;
        public static final int updatephonenumberwebview = 0x7F1002B8;
        public static final int updatepinpreferencewebview = 0x7F1002B9;
        public static final int updatepinwebview = 0x7F1002BA;
    }

    public static final class integer {
        public static final int config_maskLocaleOrientationKeyboardKeyboardHiddenLayoutDirectionScreenSize = 0x7F0E0061;
    }

    public static final class layout {
        public static final int apwebviewlayout = 0x7F030023;
        public static final int authchallengehandleactivitylayout = 0x7F030024;
        public static final int enrollwebviewlayout = 0x7F03003B;
        public static final int getauthenticatorresultsactivitylayout = 0x7F03019B;
        public static final int signupandenrollwebviewlayout = 0x7F0301CA;
        public static final int updatephonenumberwebviewlayout = 0x7F0301D7;
        public static final int updatepinpreferencewebviewlayout = 0x7F0301D8;
        public static final int updatepinwebviewlayout = 0x7F0301D9;
    }

    public static final class style {
        public static final int TransparentActivityTheme = 0x7F0D0496;
    }
}
