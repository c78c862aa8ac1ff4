package com.amazon.device.crashmanager.thirdparty.library;

public final class R {

    public static final class anim {
        public static final int delay_fade_anim = 2130968588;
    }

    public static final class id {
        public static final int apimageview = 2131755416;
        public static final int apparentlayout = 2131755414;
        public static final int approgressbar = 2131755417;
        public static final int apspinner_progressbar = 2131755027;
        public static final int apwebview = 2131755415;
        public static final int authchallengehandleactivitywebview = 2131755418;
        public static final int enrollwebview = 2131755473;
        public static final int signupandenrollwebview = 2131755670;
        public static final int updatephonenumberwebview = 2131755704;
        public static final int updatepinpreferencewebview = 2131755705;
        public static final int updatepinwebview = 2131755706;
    }

    public static final class integer {
        public static final int config_maskLocaleOrientationKeyboardKeyboardHiddenLayoutDirectionScreenSize = 2131624033;
    }

    public static final class layout {
        public static final int apwebviewlayout = 2130903075;
        public static final int authchallengehandleactivitylayout = 2130903076;
        public static final int enrollwebviewlayout = 2130903099;
        public static final int getauthenticatorresultsactivitylayout = 2130903451;
        public static final int signupandenrollwebviewlayout = 2130903498;
        public static final int updatephonenumberwebviewlayout = 2130903511;
        public static final int updatepinpreferencewebviewlayout = 2130903512;
        public static final int updatepinwebviewlayout = 2130903513;
    }

    public static final class style {
        public static final int TransparentActivityTheme = 2131559574;
    }
}
