package com.amazon.afe.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.event.EventServiceProvider;
import amazon.speech.wakewordservice.WakeWordProvider;

import com.amazon.afe.app.services.cloudStorage.CloudStorageConstants;
import com.amazon.afe.app.services.cloudStorage.LocalCloudStorageServer;
import com.amazon.afe.app.services.camera.cameraview.FaceCamera;
import com.amazon.dee.app.TextMessengerService;
import com.amazon.settings.provider.SettingsProxyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android would, under Robolectric. Robolectric creates the
 * Application that the manifest names; this host side sets the device type and its assistant
 * settings, registers the stand-ins of the device's services (stubs/), launches the manifest's
 * launcher activity on a tablet-sized landscape screen (the eye-gaze device's 1280x800 one for
 * eyegaze), takes it to resumed, prints the texts on the screen and writes target/start.png.
 * Not part of `mvn test`; run it with
 * {@code mvn test -Dtest=AppStart -Ddevice=tablet|eyegaze|other|<device type>}, adding
 * {@code -Dalexa=off} for a device with the assistant switched off and {@code -Dassistant=events}
 * for one that sends texts through the speech event service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static final String TABLET = "ATNLRCEBX3W4P";
    static final String EYE_GAZE = "A2QCPPMSOLGVZE";
    static final String OTHER = "A2MDL5WTJIU8SZ";
    /** The package whose presence sends texts through the speech event service (AlexaUtils). */
    static final String GEMINI = "com.amazon.alexa.multimodal.gemini";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Activity activity = launch(System.getProperty("device", "tablet"));
        if (activity == null) {
            return;
        }
        System.out.println("Resumed: " + activity.getClass().getName() + " on " + RuntimeEnvironment.getQualifiers());
        for (Intent opened; (opened = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("Opened: " + (opened.getComponent() != null ? opened.getComponent().getClassName() : opened));
        }
        View root = activity.getWindow().getDecorView().getRootView();
        printScreen();
        int cameras = FaceCamera.feed(root, 30);
        if (cameras > 0) {
            System.out.println("Camera: fed " + FaceCamera.IMAGE + " to " + cameras + " camera view(s)");
            printScreen();
        }
        File png = new File(System.getProperty("screenshot", "target/start.png"));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Sets the device up as the host would and launches the launcher activity; returns null when
     * the app has no launcher activity that can be started yet.
     */
    public static Activity launch(String device) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.product.config.type",
                device.equals("tablet") ? TABLET : device.equals("eyegaze") ? EYE_GAZE
                        : device.equals("other") ? OTHER : device);
        if (device.equals("eyegaze")) {
            RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land");
        }
        Settings.Secure.putInt(app.getContentResolver(), "alexa_enabled",
                "off".equals(System.getProperty("alexa")) ? 0 : 1);
        Settings.Secure.putInt(app.getContentResolver(), "tap_to_alexa_supported", 1);
        if ("events".equals(System.getProperty("assistant"))) {
            PackageInfo gemini = new PackageInfo();
            gemini.packageName = GEMINI;
            shadowOf(app.getPackageManager()).installPackage(gemini);
        }
        registerHosts(app);
        // the device's text-to-speech engine speaks the device's language
        ShadowTextToSpeech.addLanguageAvailability(app.getResources().getConfiguration().getLocales().get(0));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            System.out.println("The manifest declares no launcher activity yet: the Application alone was started.");
            return null;
        }
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + launcher.getComponent().getClassName()
                    + " does not compile yet: the Application alone was started.");
            return null;
        }
        return Robolectric.buildActivity(activityClass, launcher).setup().get();
    }

    /** Registers the stand-ins of the services the device hosts for the app (see stubs/). */
    public static void registerHosts(Application app) throws IOException {
        Intent connect = new Intent(TextMessengerService.ACTION_CONNECT).setPackage("com.amazon.dee.app");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(connect,
                new ComponentName("com.amazon.dee.app", TextMessengerService.class.getName()),
                Robolectric.setupService(TextMessengerService.class).onBind(connect));
        FaceCamera.install();
        Robolectric.setupContentProvider(WakeWordProvider.class, WakeWordProvider.AUTHORITY);
        Robolectric.setupContentProvider(EventServiceProvider.class, EventClient.EVENT_SERVICE_URI.getAuthority());
        Robolectric.setupContentProvider(SettingsProxyProvider.class, SettingsProxyProvider.AUTHORITY);
        if (System.getProperty(CloudStorageConstants.URL_PROPERTY) == null) {
            System.setProperty(CloudStorageConstants.URL_PROPERTY, LocalCloudStorageServer.start().getUrl());
        }
    }

    /** Prints the texts of every window on the screen: the activity's and those of its dialogs. */
    static void printScreen() throws Exception {
        List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        for (View window : windows) {
            printTexts(window);
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
