package amazon.fluid.util;

import amazon.fluid.R;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.text.format.Formatter;
import android.util.Log;

import java.io.File;

/**
 * This class contains factory methods for creating common dialogs.
 */
public final class DialogFactory {
    /**
     * The tag is the fully qualified class name. It is package-private, so other classes in this
     * package can log under the same tag.
     */
    static final String LOG_TAG = DialogFactory.class.getName();

    /**
     * Private constructor.
     */
    private DialogFactory() {}

    /**
     * Configure the alert dialog with the required title, message, and positive button.
     *
     * @param builder
     *            The AlertDialog builder.
     * @param title
     *            The title of the alert dialog.
     * @param message
     *            The message in the body of the dialog.
     * @param positive
     *            The text show on the positive button.
     * @param positiveListener
     *            The on click listener for the positive button.
     */
    private static void buildDialog(
        AlertDialog.Builder builder,
        String title,
        String message,
        String positive,
        DialogInterface.OnClickListener positiveListener)
    {
        // A null title or message leaves that part of the dialog empty. Setting a button again on
        // the same builder replaces the earlier one.
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, positiveListener);
    }

    /**
     * Configure the alert dialog with the required title, message, and two buttons.
     *
     * @param builder
     *            The AlertDialog builder.
     * @param title
     *            The title of the alert dialog.
     * @param message
     *            The message in the body of the dialog.
     * @param positive
     *            The text show on the positive button.
     * @param positiveListener
     *            The on click listener for the positive button.
     * @param negative
     *            The text show on the negative button.
     * @param negativeListener
     *            The on click listener for the negative button.
     */
    private static void buildDialog(
        AlertDialog.Builder builder,
        String title,
        String message,
        String positive,
        DialogInterface.OnClickListener positiveListener,
        String negative,
        DialogInterface.OnClickListener negativeListener)
    {
        // The overloads chain from three buttons down to one. Each adds only its own button, so
        // title, message and positive button are always set by the one-button version.
        buildDialog(builder, title, message, positive, positiveListener);
        builder.setNegativeButton(negative, negativeListener);
    }

    /**
     * Configure the alert dialog with the required title, message, and three  buttons.
     *
     * @param builder
     *            The AlertDialog builder.
     * @param title
     *            The title of the alert dialog.
     * @param message
     *            The message in the body of the dialog.
     * @param positive
     *            The text show on the positive button.
     * @param positiveListener
     *            The on click listener for the positive button.
     * @param negative
     *            The text show on the negative button.
     * @param negativeListener
     *            The on click listener for the negative button.
     * @param neutral
     *            The text show on the neutral button.
     * @param neutralListener
     *            The on click listener for the neutral button.
     */
    private static void buildDialog(
        AlertDialog.Builder builder,
        String title,
        String message,
        String positive,
        DialogInterface.OnClickListener positiveListener,
        String negative,
        DialogInterface.OnClickListener negativeListener,
        String neutral,
        DialogInterface.OnClickListener neutralListener)
    {
        // Passing null as a button's text leaves that button out, so callers of this overload get
        // a two-button dialog that way.
        buildDialog(builder, title, message, positive, positiveListener, negative, negativeListener);
        builder.setNeutralButton(neutral, neutralListener);
    }

    /**
     * Displays a dialog to enable airplane mode.
     *
     * @param context
     *          The current Android context.
     * @return
     *          The current alert dialog with airplane mode instructions.
     */
    public static AlertDialog createAirplaneModeDialog(final Context context) {
        Builder builder = new Builder(context);
        Resources resources = context.getResources();
        final OnClickListener goToSettingsListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The intent action is looked up from resources at click time, not at creation.
                // The listener keeps a reference to the context for as long as the dialog lives.
                DialogFactory.startIntent(
                    context, context.getResources().getString(R.string.f_airplane_mode_intent));
            }
        };
        buildDialog(
            builder,
            resources.getString(R.string.f_airplane_mode_title),
            ProductNameFormatUtil.format(
                context.getResources(),
                R.string.f_airplane_mode_message_fireos,
                R.string.f_airplane_mode_message),
            resources.getString(R.string.f_airplane_mode_disable),
            goToSettingsListener,
            resources.getString(R.string.f_airplane_mode_cancel),
            DEFAULT_CANCEL_LISTENER);
        // A new builder is made on each call, so the dialogs returned share nothing but the static
        // cancel listener. Showing the dialog is left to the caller.
        return builder.create();
    }

    /**
     * Displays a dialog to enable cellular data.
     *
     * @param context
     *          The current Android context.
     * @return
     *          The current alert dialog with cellular settings instructions
     */
    public static AlertDialog createCellularDataDialog(final Context context) {
        // This flow matches the airplane mode dialog except that the cancel label comes from the
        // platform's android.R.string.cancel. That label is localised by the system rather than by
        // this library.
        Builder builder = new Builder(context);
        Resources resources = context.getResources();
        final OnClickListener goToSettingsListener = new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFactory.startIntent(
                    context, context.getResources().getString(R.string.f_cellular_data_disabled_intent));
            }
        };
        buildDialog(
            builder,
            resources.getString(R.string.f_cellular_data_disabled_title),
            resources.getString(R.string.f_cellular_data_disabled_message),
            resources.getString(R.string.f_cellular_data_disabled_enable),
            goToSettingsListener,
            resources.getString(android.R.string.cancel),
            DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Displays a dialog to turn on mobile download or turn off the mobile download hard limit.
     *
     * @param context
     *          The current Android context.
     * @return
     *          The current alert dialog with download settings instructions.
     */
    public static AlertDialog createDownloadHardLimitDialog(final Context context) {
        Builder builder = new Builder(context);
        Resources resources = context.getResources();
        final OnClickListener goToSettingsListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFactory.startIntent(
                    context, context.getResources().getString(R.string.f_wifi_settings_intent));
            }
        };
        String message;
        String size;
        // The limit comes back boxed, and null means no mobile download limit is set. The null
        // check must stay ahead of the formatting call, because auto-unboxing a null Long would
        // throw a NullPointerException.
        Long maxBytesOverMobile = DownloadManager.getMaxBytesOverMobile(context);
        if (maxBytesOverMobile != null) {
            size = Formatter.formatShortFileSize(context, maxBytesOverMobile);
            // The formatted size is the single format argument, so this resource needs exactly one
            // placeholder. The unspecified variant below takes none.
            message = resources.getString(R.string.f_wan_warning_hard_limit_message, size);
        } else {
            message = resources.getString(R.string.f_wan_warning_hard_limit_message_unspecified);
        }

        // The positive button opens Wi-Fi settings even though the message is about the mobile
        // download limit.
        buildDialog(builder,
            resources.getString(R.string.f_wan_warning_hard_limit_title),
            message,
            resources.getString(R.string.f_wifi_settings),
            goToSettingsListener,
            resources.getString(R.string.f_wan_warning_notification_cancel),
            DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Displays a dialog when the device does not have enough memory to download an application.
     *
     * @param context
     *          The current Android context.
     * @param partition
     *          The partition name.
     * @param totalBytes
     *          The total storage for a partition in bytes.
     * @param usableBytes
     *          The usableBytes usable storage in bytes.
     * @return
     *          The current alert dialog with instructions on how to free up memory.
     */
    public static AlertDialog createLowStorageDialog(
        final Context context,
        final String partition,
        final long totalBytes,
        final long usableBytes)
    {
        Builder builder = new Builder(context);
        Resources res = context.getResources();
        // Both sizes are formatted once, with the context's locale and units. Passing usableBytes
        // larger than totalBytes is not checked, and the two figures are simply shown as given.
        String totalSize = Formatter.formatShortFileSize(context, totalBytes);
        String usable = Formatter.formatShortFileSize(context, usableBytes);
        // The format arguments follow the order partition, total size, usable size. Both message
        // resources must use their placeholders in that order, or the values swap in the text.
        String message = ProductNameFormatUtil.format(
                res,
                R.string.f_low_storage_message_detailed_fireos,
                R.string.f_low_storage_message_detailed,
                partition,
                totalSize,
                usable);
        // The settings action is chosen when the dialog is built, not when the button is clicked.
        // The emulated-storage action is used whenever Environment reports external storage as
        // emulated.
        final String lowMemIntentString = Environment.isExternalStorageEmulated() ?
            res.getString(R.string.f_low_storage_emulated_intent) :
            res.getString(R.string.f_low_storage_intent);

        OnClickListener goToSettingsListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFactory.startIntent(context, lowMemIntentString);
            }
        };
        buildDialog(
            builder,
            res.getString(R.string.f_low_storage_title),
            message,
            res.getString(R.string.f_manage_storage),
            goToSettingsListener,
            res.getString(R.string.f_low_storage_close),
            DEFAULT_CANCEL_LISTENER);

        return builder.create();
    }

    /**
     * Displays a dialog when the device does not have enough memory to download an application.
     *
     * @param context
     *          The current Android context.
     * @param totalBytes
     *          The total storage for a partition in bytes.
     * @param partition
     *          The partition name.
     * @param partitionPath
     *          The path whose usable space is shown.
     * @return
     *          The current alert dialog with instructions on how to free up memory.
     */
    public static AlertDialog createLowStorageDialog(
        final Context context,
        final String partition,
        final long totalBytes,
        final File partitionPath)
    {
        // The usable space is read once, when the dialog is created, so the shown figure does not
        // update while the dialog stays open. File.getUsableSpace returns 0 for a path that names
        // no partition, so the dialog would then report zero free bytes. A null path throws before
        // any dialog is built.
        return createLowStorageDialog(context, partition, totalBytes, partitionPath.getUsableSpace());
    }

    /**
     * Displays a dialog indicating the user needs to register the device.
     *
     * @param context
     *          The current Android context.
     * @return
     *          The dialog with registration instructions.
     */
    public static AlertDialog createNoAccountDialog(final Context context) {
        // The title uses the register main text resource, and the subtext becomes the message
        // body.
        Builder builder = new Builder(context);
        Resources resources = context.getResources();
        final OnClickListener goToSettingsListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFactory.startIntent(
                    context, context.getResources().getString(R.string.f_register_intent));
            }
        };
        buildDialog(builder,
            resources.getString(R.string.f_register_maintext),
            ProductNameFormatUtil.format(
                context.getResources(),
                R.string.f_register_subtext_fireos,
                R.string.f_register_subtext),
            resources.getString(R.string.f_register),
            goToSettingsListener,
            resources.getString(R.string.f_cancel),
            DEFAULT_CANCEL_LISTENER);

        return builder.create();
    }

    /**
     * Displays an alert with instructions on how to enable data roaming on the device.
     *
     * @param context
     *          The current Android context.
     * @return
     *          The dialog with enable data roaming instructions.
     */
    public static AlertDialog createNoDataRoamingDialog(final Context context) {
        // As in the cellular dialog, the cancel label is the platform string. Only the title,
        // message, button text and action come from this library's resources.
        Builder builder = new Builder(context);
        Resources resources = context.getResources();
        final OnClickListener goToSettingsListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFactory.startIntent(
                    context, context.getResources().getString(R.string.f_no_data_roaming_intent));
            }
        };
        buildDialog(builder,
            resources.getString(R.string.f_no_data_roaming_title),
            resources.getString(R.string.f_no_data_roaming_message),
            resources.getString(R.string.f_no_data_roaming_enable),
            goToSettingsListener,
            resources.getString(android.R.string.cancel),
            DEFAULT_CANCEL_LISTENER);

        return builder.create();
    }

    /**
     * Displays an alert with instructions on how to enable LBS on the device.
     *
     * @param context
     *          The current Android context.
     * @return
     *          The dialog with enable LBS instructions.
     */
    public static AlertDialog createNoLBSDialog(final Context context) {
        Builder builder = new Builder(context);
        Resources resources = context.getResources();
        final OnClickListener goToSettingsListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFactory.startIntent(
                    context, context.getResources().getString(R.string.f_no_lbs_intent));
            }
        };
        buildDialog(builder,
            resources.getString(R.string.f_no_lbs_title),
            ProductNameFormatUtil.format(
                context.getResources(),
                R.string.f_no_lbs_message_fireos,
                R.string.f_no_lbs_message),
            resources.getString(R.string.f_no_lbs_enable),
            goToSettingsListener,
            resources.getString(R.string.f_no_lbs_cancel),
            DEFAULT_CANCEL_LISTENER);

        return builder.create();
    }

    /**
     * Displays an alert with instructions on how to obtain a network connection for the device.
     *
     * @param context
     *          The current Android context.
     * @return
     *          The dialog with network instructions.
     */
    public static AlertDialog createNoNetworkConnectionDialog(final Context context) {
        Builder builder = new Builder(context);
        Resources resources = context.getResources();
        final OnClickListener goToWifiListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFactory.startIntent(
                    context, context.getResources().getString(R.string.f_wifi_settings_intent));
            }
        };
        final OnClickListener goToCellularListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFactory.startIntent(
                    context, context.getResources().getString(R.string.f_cellular_data_disabled_intent));
            }
        };
        // Cancel sits in the neutral slot because the negative slot is taken by the cellular
        // settings button. The platform places the neutral button apart from the other two.
        buildDialog(
            builder,
            resources.getString(R.string.f_no_network_title),
            resources.getString(R.string.f_no_network_message),
            resources.getString(R.string.f_wifi_settings),
            goToWifiListener,
            resources.getString(R.string.f_cellular_data_disabled_enable),
            goToCellularListener,
            resources.getString(R.string.f_cancel),
            DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Displays an alert with instructions on how to obtain a network connection for the device.
     * Unlike the above dialog, this one opens the general settings page and has no cellular settings button.
     *
     * @param context
     *          The current Android context.
     * @return
     *          The dialog with network instructions.
     */
    public static AlertDialog createNoNetworkConnectionDialogThirdPartyDevice(final Context context) {
        Builder dialogBuilder = new Builder(context);
        Resources resources = context.getResources();
        final OnClickListener goToSettingsListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFactory.startIntent(
                    context, context.getResources().getString(R.string.f_settings_intent));
            }
        };
        // This variant opens the general settings action and offers two buttons. The other
        // no-network dialog offers three.
        buildDialog(
            dialogBuilder,
            resources.getString(R.string.f_no_network_title),
            resources.getString(R.string.f_no_network_message),
            resources.getString(R.string.f_settings),
            goToSettingsListener,
            resources.getString(R.string.f_cancel),
            DEFAULT_CANCEL_LISTENER);
        return dialogBuilder.create();
    }

    /**
     * Displays an alert with instructions on how to obtain a W-Fi connection for the device.
     *
     * @param context
     *          The current Android context.
     * @return
     *          The dialog with Wi-Fi instructions.
     */
    public static AlertDialog createNoWifiDialog(final Context context) {
        Builder builder = new Builder(context);
        // Title and message are resolved before the listener is built. Only the intent action is
        // read at click time.
        Resources resources = context.getResources();
        String title = resources.getString(R.string.f_no_wifi_title);
        String message = resources.getString(R.string.f_no_wifi_message);
        final OnClickListener goToWifiListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFactory.startIntent(
                    context, context.getResources().getString(R.string.f_wifi_settings_intent));
            }
        };
        buildDialog(
            builder,
            title,
            message,
            resources.getString(R.string.f_wifi_settings),
            goToWifiListener,
            resources.getString(R.string.f_no_wifi_cancel),
            DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Displays an alert indicating that the device does not have purchasing enabled.
     *
     * @param context
     *          The current Android context.
     * @return
     *          The dialog indicating that purchasing is not enabled for the device.
     */
    public static AlertDialog createPurchasingDisabledDialog(final Context context) {
        // This dialog has a single button, and that button only cancels. It never opens settings.
        final Builder builder = new Builder(context);
        final Resources resources = context.getResources();
        buildDialog(builder,
            resources.getString(R.string.f_purchasing_disabled_title),
            ProductNameFormatUtil.format(
                context.getResources(),
                R.string.f_purchasing_disabled_message_fireos,
                R.string.f_purchasing_disabled_message),
            resources.getString(R.string.f_demo_dialog_ok),
            DEFAULT_CANCEL_LISTENER);

        return builder.create();
    }

    /**
     * Displays an alert warning about the data usage for WAN streaming on the device.
     *
     * @param context
     *          The current Android context.
     * @return
     *          Alert dialog that warns the user about WAN data usage.
     */
    public static AlertDialog createWanStreamingDialog(final Context context) {
        Builder builder = new Builder(context);
        Resources resources = context.getResources();
        final OnClickListener goToWifiListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFactory.startIntent(
                    context, context.getResources().getString(R.string.f_wifi_settings_intent));
            }
        };
        // The title and cancel text are the same resources the hard-limit dialog uses, so changing
        // those strings changes both dialogs.
        buildDialog(builder,
            resources.getString(R.string.f_wan_warning_notification_title),
            resources.getString(R.string.f_wan_streaming_not_recommended_body),
            resources.getString(R.string.f_wifi_settings),
            goToWifiListener,
            resources.getString(R.string.f_wan_warning_notification_cancel),
            DEFAULT_CANCEL_LISTENER);

        return builder.create();
    }

    /**
     * Starts an activity for the provided intent text.
     *
     * @param context
     *          The current Android content
     * @param text
     *          The text for the intent to start.
     */
    private static void startIntent(final Context context, final String text) {
        try {
            // The text is used as an intent action string, not a URI or a class name. Every
            // resource passed here must hold an action that some activity filters for.
            Intent intent = new Intent(text);
            // FLAG_ACTIVITY_NEW_TASK is required because the context may be an application or
            // service context rather than an Activity. Starting an activity from a non-Activity
            // context without this flag throws at runtime.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below Android N, the reset flag is also added, so the settings task can be cleared
            // back to its root when it is brought forward. On N and later, only
            // FLAG_ACTIVITY_NEW_TASK is set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(LOG_TAG, "Couldn't find activity", e);
        }
    }

    /**
     * Default click listener that cancels the dialog when any button is clicked.
     */
    private static final DialogInterface.OnClickListener DEFAULT_CANCEL_LISTENER =
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel() is used instead of dismiss(), so any OnCancelListener the caller
                // attaches to the returned dialog also runs when this button is pressed. The
                // listener holds no state, so one static instance is shared by every dialog built
                // here.
                dialog.cancel();
            }
        };


    /**
     * Contains a storage value that has a unit of measurement.
     */
    private static class Size {
        /**
         * Storage amount.
         */
        private long mSize;
        /**
         * Unit of measurement.
         */
        private String mUnit;
    }
}
