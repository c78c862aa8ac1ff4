/*
 * Applies a fallback font style to activity themes unless the device manufacturer equals one fixed
 * string. applySupportedFonts styles a single theme. autoApplySupportedFonts registers one shared
 * lifecycle listener on the Application, so each activity created after that gets the style in
 * onActivityCreated. Both paths check needApplySupportedFonts, and the style is applied only on
 * API 16 and above. dumpFontThemeAttrs resolves five font family attributes from a theme.
 */
package amazon.fluid.util;

import amazon.fluid.R;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;

/**
 * 本类用来加载一些支持新字体的样式 所有函数都是静态函数
 */

public final class FontSupport {

    private static final String TAG = FontSupport.class.getName();
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_ANDROID_FONTS = false;//记录字体样式属性

    /**
     * 私有构造方法
     */
    private FontSupport() {
    }

    /**
     * 非 Amazon 设备且 API >= 16 的情况下加载指定的风格样式
     * @param theme
     */
    public static void applySupportedFonts(Resources.Theme theme) {
        if(needApplySupportedFonts()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // With force set to true, the style's attributes replace values already in the
                // theme.
                theme.applyStyle(R.style.Internal_Fluid_Font_AndroidFallback, true);
            }
        }
    }

    /**
     * One listener instance, created on first use, shared by every call and every Application.
     */
    private static AutoApplySupportedFontsActivityListener sActivityListener;

    /**
     * 注册全局 Application 的生命周期回调
     * @param app
     */
    public static void autoApplySupportedFonts(Application app) {
        if(needApplySupportedFonts()) {
            if (sActivityListener == null) {
                sActivityListener = new AutoApplySupportedFontsActivityListener();
            }
            // Unregistering first means repeated calls with the same Application leave a single
            // registration. When needApplySupportedFonts is false, nothing is registered.
            app.unregisterActivityLifecycleCallbacks(sActivityListener);
            app.registerActivityLifecycleCallbacks(sActivityListener);
        }
    }

    public static class AutoApplySupportedFontsActivityListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Styles each activity created after registration. Activities created before it are
            // left untouched, and the other callbacks do nothing.
            applySupportedFonts(activity.getTheme());
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * 解析指定样式的字体属性并生成描述字符串（调试用）
     * @param resources
     */
    public static void dumpFontThemeAttrs(Resources.Theme resources) {
        TypedValue value = new TypedValue();
        // One TypedValue is reused for all five attributes. With resolveRefs true, references are
        // followed to their final value before value.string is read.
        resources.resolveAttribute(R.attr.f_fontFamilyThin, value, true);
        String msg = "?attr/f_fontFamilyThin = " + value.string;
        resources.resolveAttribute(R.attr.f_fontFamilyLight, value, true);
        msg = "?attr/f_fontFamilyLight = " + value.string;
        resources.resolveAttribute(R.attr.f_fontFamilyRegular, value, true);
        msg = "?attr/f_fontFamilyRegular = " + value.string;
        resources.resolveAttribute(R.attr.f_fontFamilyMedium, value, true);
        msg = "?attr/f_fontFamilyMedium = " + value.string;
        resources.resolveAttribute(R.attr.f_fontFamilyBold, value, true);
        msg = "?attr/f_fontFamilyBold = " + value.string;
    }

    /**
     * 判断是否需要加载支持字体
     * @return 厂商不是 Amazon 时返回 true
     */
    public static boolean needApplySupportedFonts() {
        // Exact, case-sensitive comparison with the device manufacturer string from the build
        // properties.
        return !Build.MANUFACTURER.equals("Amazon");
    }



}
