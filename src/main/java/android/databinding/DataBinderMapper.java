/*
 * Maps layout resource ids to binding objects for an inflated root view. It also maps tag strings
 * back to layout ids, and binding-variable ids to their names. getDataBinder takes a layout id and
 * a root view. For a layout with a single definition it calls that binding class's static bind
 * method. For a layout kept in several width or orientation folders, it reads the root's tag
 * string and constructs the matching variant class. getLayoutId goes the other way, turning such a
 * tag into the layout id that getDataBinder switches on, so a new variant needs a tag case in both
 * switches. The only shared state is the fixed key array in the nested lookup class, which
 * convertBrIdToString indexes by variable id.
 */
package android.databinding;

import android.view.View;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.ActivityGazeCalibrationBinding;
import com.amazon.afe.app.databinding.ActivityIdentificationBinding;
import com.amazon.afe.app.databinding.AddTileBindingW400dpImpl;
import com.amazon.afe.app.databinding.AddTileBindingW480dpImpl;
import com.amazon.afe.app.databinding.AddTileBindingW510dpImpl;
import com.amazon.afe.app.databinding.AddTileBindingW600dpImpl;
import com.amazon.afe.app.databinding.AlarmDialogBindingW400dpImpl;
import com.amazon.afe.app.databinding.AlarmDialogBindingW400dpPortImpl;
import com.amazon.afe.app.databinding.AlarmDialogBindingW480dpImpl;
import com.amazon.afe.app.databinding.AlarmDialogBindingW510dpImpl;
import com.amazon.afe.app.databinding.AlarmDialogBindingW510dpPortImpl;
import com.amazon.afe.app.databinding.AlarmDialogBindingW600dpImpl;
import com.amazon.afe.app.databinding.AlarmDialogBindingW600dpPortImpl;
import com.amazon.afe.app.databinding.AlarmPickerSeparatorBindingW400dpImpl;
import com.amazon.afe.app.databinding.AlarmPickerSeparatorBindingW480dpImpl;
import com.amazon.afe.app.databinding.AlarmPickerSeparatorBindingW510dpImpl;
import com.amazon.afe.app.databinding.AlarmPickerSeparatorBindingW600dpImpl;
import com.amazon.afe.app.databinding.AlarmRecurringPageBindingW400dpImpl;
import com.amazon.afe.app.databinding.AlarmRecurringPageBindingW480dpImpl;
import com.amazon.afe.app.databinding.AlarmRecurringPageBindingW510dpImpl;
import com.amazon.afe.app.databinding.AlarmRecurringPageBindingW510dpPortImpl;
import com.amazon.afe.app.databinding.AlarmRecurringPageBindingW600dpImpl;
import com.amazon.afe.app.databinding.AlarmRecurringPageBindingW600dpPortImpl;
import com.amazon.afe.app.databinding.AlarmTimeSeparatorBindingW400dpImpl;
import com.amazon.afe.app.databinding.AlarmTimeSeparatorBindingW510dpImpl;
import com.amazon.afe.app.databinding.AlarmTimeSeparatorBindingW600dpImpl;
import com.amazon.afe.app.databinding.ChangeLayoutDialogBinding;
import com.amazon.afe.app.databinding.ColorPickerButtonBindingW600dpImpl;
import com.amazon.afe.app.databinding.CustomAlertDialogBindingW600dpImpl;
import com.amazon.afe.app.databinding.DayOfWeekItemBindingW600dpImpl;
import com.amazon.afe.app.databinding.DialogTitleBarBindingW600dpImpl;
import com.amazon.afe.app.databinding.DwellTimeDialogBinding;
import com.amazon.afe.app.databinding.DwellTimeItemBinding;
import com.amazon.afe.app.databinding.ErrorDialogBindingW400dpImpl;
import com.amazon.afe.app.databinding.ErrorDialogBindingW480dpImpl;
import com.amazon.afe.app.databinding.ErrorDialogBindingW510dpImpl;
import com.amazon.afe.app.databinding.EyeGazeSettingsConfirmationDialogBinding;
import com.amazon.afe.app.databinding.EyeGazeTutorialScreenBinding;
import com.amazon.afe.app.databinding.EyeGazeTutorialVideoBinding;
import com.amazon.afe.app.databinding.FeatureDiscoveryBinding;
import com.amazon.afe.app.databinding.FrequentAlarmItemBindingW400dpImpl;
import com.amazon.afe.app.databinding.FrequentAlarmItemBindingW480dpImpl;
import com.amazon.afe.app.databinding.FrequentAlarmItemBindingW510dpImpl;
import com.amazon.afe.app.databinding.FrequentAlarmItemBindingW600dpImpl;
import com.amazon.afe.app.databinding.FrequentTimerItemBindingW400dpImpl;
import com.amazon.afe.app.databinding.MainBindingW400dpImpl;
import com.amazon.afe.app.databinding.MainBindingW480dpImpl;
import com.amazon.afe.app.databinding.MainBindingW510dpImpl;
import com.amazon.afe.app.databinding.MainBindingW600dpImpl;
import com.amazon.afe.app.databinding.MoreOptionsDialogBinding;
import com.amazon.afe.app.databinding.MoreOptionsEyeGazeBinding;
import com.amazon.afe.app.databinding.QuickQuestionDialogBindingW480dpImpl;
import com.amazon.afe.app.databinding.QuickQuestionDialogBindingW510dpImpl;
import com.amazon.afe.app.databinding.QuickQuestionDialogBindingW600dpImpl;
import com.amazon.afe.app.databinding.ResetTilesToDefaultsDialogBinding;
import com.amazon.afe.app.databinding.SelectTileColorBindingW400dpImpl;
import com.amazon.afe.app.databinding.SelectTileColorBindingW480dpImpl;
import com.amazon.afe.app.databinding.SelectTileColorBindingW510dpImpl;
import com.amazon.afe.app.databinding.SelectTileColorBindingW600dpImpl;
import com.amazon.afe.app.databinding.SpeechGeneratorDialogBindingW400dpImpl;
import com.amazon.afe.app.databinding.SpeechGeneratorDialogBindingW510dpImpl;
import com.amazon.afe.app.databinding.SpeechGeneratorDialogBindingW600dpImpl;
import com.amazon.afe.app.databinding.TabItemBinding;
import com.amazon.afe.app.databinding.TilePreviewItemBindingW600dpImpl;
import com.amazon.afe.app.databinding.TimerDialogBindingW480dpImpl;
import com.amazon.afe.app.databinding.TimerDialogBindingW510dpImpl;
import com.amazon.afe.app.databinding.TimerDialogBindingW600dpImpl;
import com.amazon.afe.app.databinding.TimerPickerBindingW400dpImpl;
import com.amazon.afe.app.databinding.TimerPickerBindingW400dpPortImpl;
import com.amazon.afe.app.databinding.TimerPickerBindingW480dpImpl;
import com.amazon.afe.app.databinding.TimerPickerBindingW510dpImpl;
import com.amazon.afe.app.databinding.TimerPickerSeparatorBindingW600dpImpl;
import com.amazon.afe.app.databinding.TouchAccessItemBindingW600dpImpl;

/**
 * Holds no instance fields; every method depends only on its arguments, the R.layout constants and
 * the static key array, so one instance behaves like any other.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 22;
  public DataBinderMapper() {
  }
  /**
   * Returns the binding-variable name stored at position id in InnerBrLookup.sKeys, or null when
   * the id is outside the array. With the seven keys shown, id 6 gives "viewModel", id 0 gives
   * "_all", and both id 7 and id -1 give null rather than an ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int id) {
    // Both bounds are needed because the array is indexed directly; the upper bound comes from the
    // array length, so adding a key widens the accepted range automatically.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    // Example: id 3 returns "handler", the fourth entry, because positions count from zero.
    return InnerBrLookup.sKeys[id];
  }
  // Layouts with configuration-specific variants pick their binding by the root view's tag.
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Every case either returns or throws, so no case falls through; only a layoutId with no case
    // reaches the final return null.
    switch(layoutId) {
      // Single-definition layouts go through the static bind method, which takes the view first
      // and the component second, the reverse of the constructor order used for the tagged
      // variants below. This mapper reads no tag for these layouts, so any tag check is left to
      // bind.
      case R.layout.activity_gaze_calibration: {
        return ActivityGazeCalibrationBinding.bind(view, bindingComponent);
      }
      case R.layout.activity_identification: {
        return ActivityIdentificationBinding.bind(view, bindingComponent);
      }
      // Four width variants of add_tile exist. The root's tag must equal one of the
      // folder-qualified strings exactly, such as "layout-w600dp/add_tile_0", for a class to be
      // chosen.
      case R.layout.add_tile: {
        // getTag returns Object, so equals is called on the tag itself; a tag of another type
        // normally matches no branch and ends in the IllegalArgumentException below rather than a
        // ClassCastException.
        final Object tag = view.getTag();
        // A missing tag is reported separately from a wrong one: null throws a plain
        // RuntimeException here, before any equals call could throw NullPointerException.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The order of these checks does not change the outcome, since the strings all differ and
        // equality is exact; a new variant can be inserted anywhere in the chain.
        if(tag.equals("layout-w600dp/add_tile_0")) {
          return new AddTileBindingW600dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w510dp/add_tile_0")) {
          return new AddTileBindingW510dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w400dp/add_tile_0")) {
          return new AddTileBindingW400dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w480dp/add_tile_0")) {
          return new AddTileBindingW480dpImpl(bindingComponent, view);
        }
        // Reached when the tag is non-null but equals none of the four strings, for example
        // "layout/add_tile_0" or any portrait tag; the message includes the received tag so the
        // offending view can be identified.
        throw new IllegalArgumentException("The tag for add_tile is invalid. Received: " + tag);
      }
      // Seven variants: portrait and non-portrait forms for 400, 510 and 600 dp, plus a 480 dp
      // form with no portrait counterpart. "layout-w600dp-port/alarm_dialog_0" and
      // "layout-w600dp/alarm_dialog_0" are different strings that build different classes, so the
      // port part must be kept when adding or matching tags.
      case R.layout.alarm_dialog: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w600dp-port/alarm_dialog_0")) {
          return new AlarmDialogBindingW600dpPortImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w600dp/alarm_dialog_0")) {
          return new AlarmDialogBindingW600dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w480dp/alarm_dialog_0")) {
          return new AlarmDialogBindingW480dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w400dp/alarm_dialog_0")) {
          return new AlarmDialogBindingW400dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w400dp-port/alarm_dialog_0")) {
          return new AlarmDialogBindingW400dpPortImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w510dp-port/alarm_dialog_0")) {
          return new AlarmDialogBindingW510dpPortImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w510dp/alarm_dialog_0")) {
          return new AlarmDialogBindingW510dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for alarm_dialog is invalid. Received: " + tag);
      }
      // Four width variants with no portrait form, so a tag such as
      // "layout-w480dp-port/alarm_picker_separator_0" would be rejected.
      case R.layout.alarm_picker_separator: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w480dp/alarm_picker_separator_0")) {
          return new AlarmPickerSeparatorBindingW480dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w400dp/alarm_picker_separator_0")) {
          return new AlarmPickerSeparatorBindingW400dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w510dp/alarm_picker_separator_0")) {
          return new AlarmPickerSeparatorBindingW510dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w600dp/alarm_picker_separator_0")) {
          return new AlarmPickerSeparatorBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for alarm_picker_separator is invalid. Received: " + tag);
      }
      // Six variants: 510 and 600 dp each have a portrait form, while 400 and 480 dp have only the
      // plain one.
      case R.layout.alarm_recurring_page: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w510dp-port/alarm_recurring_page_0")) {
          return new AlarmRecurringPageBindingW510dpPortImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w600dp-port/alarm_recurring_page_0")) {
          return new AlarmRecurringPageBindingW600dpPortImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w600dp/alarm_recurring_page_0")) {
          return new AlarmRecurringPageBindingW600dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w480dp/alarm_recurring_page_0")) {
          return new AlarmRecurringPageBindingW480dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w510dp/alarm_recurring_page_0")) {
          return new AlarmRecurringPageBindingW510dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w400dp/alarm_recurring_page_0")) {
          return new AlarmRecurringPageBindingW400dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for alarm_recurring_page is invalid. Received: " + tag);
      }
      // Only the 400, 510 and 600 dp tags are accepted; there is no 480 dp branch, so a view
      // tagged "layout-w480dp/alarm_time_separator_0" throws.
      case R.layout.alarm_time_separator: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w510dp/alarm_time_separator_0")) {
          return new AlarmTimeSeparatorBindingW510dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w600dp/alarm_time_separator_0")) {
          return new AlarmTimeSeparatorBindingW600dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w400dp/alarm_time_separator_0")) {
          return new AlarmTimeSeparatorBindingW400dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for alarm_time_separator is invalid. Received: " + tag);
      }
      case R.layout.change_layout_dialog: {
        return ChangeLayoutDialogBinding.bind(view, bindingComponent);
      }
      // Exactly one tag is accepted here, the 600 dp one; a tag from any other width folder
      // throws. The same single-tag rule applies to the other one-branch cases below.
      case R.layout.color_picker_button: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w600dp/color_picker_button_0")) {
          return new ColorPickerButtonBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for color_picker_button is invalid. Received: " + tag);
      }
      case R.layout.custom_alert_dialog: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w600dp/custom_alert_dialog_0")) {
          return new CustomAlertDialogBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for custom_alert_dialog is invalid. Received: " + tag);
      }
      case R.layout.day_of_week_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w600dp/day_of_week_item_0")) {
          return new DayOfWeekItemBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for day_of_week_item is invalid. Received: " + tag);
      }
      case R.layout.dialog_title_bar: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w600dp/dialog_title_bar_0")) {
          return new DialogTitleBarBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_title_bar is invalid. Received: " + tag);
      }
      case R.layout.dwell_time_dialog: {
        return DwellTimeDialogBinding.bind(view, bindingComponent);
      }
      case R.layout.dwell_time_item: {
        return DwellTimeItemBinding.bind(view, bindingComponent);
      }
      // Three variants, 400, 480 and 510 dp; unlike most tagged layouts here, there is no 600 dp
      // branch.
      case R.layout.error_dialog: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w480dp/error_dialog_0")) {
          return new ErrorDialogBindingW480dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w400dp/error_dialog_0")) {
          return new ErrorDialogBindingW400dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w510dp/error_dialog_0")) {
          return new ErrorDialogBindingW510dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for error_dialog is invalid. Received: " + tag);
      }
      case R.layout.eye_gaze_settings_confirmation_dialog: {
        return EyeGazeSettingsConfirmationDialogBinding.bind(view, bindingComponent);
      }
      case R.layout.eye_gaze_tutorial_screen: {
        return EyeGazeTutorialScreenBinding.bind(view, bindingComponent);
      }
      case R.layout.eye_gaze_tutorial_video: {
        return EyeGazeTutorialVideoBinding.bind(view, bindingComponent);
      }
      case R.layout.feature_discovery: {
        return FeatureDiscoveryBinding.bind(view, bindingComponent);
      }
      // Accepts all four widths, 400 through 600 dp, with no portrait forms.
      case R.layout.frequent_alarm_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w400dp/frequent_alarm_item_0")) {
          return new FrequentAlarmItemBindingW400dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w480dp/frequent_alarm_item_0")) {
          return new FrequentAlarmItemBindingW480dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w510dp/frequent_alarm_item_0")) {
          return new FrequentAlarmItemBindingW510dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w600dp/frequent_alarm_item_0")) {
          return new FrequentAlarmItemBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for frequent_alarm_item is invalid. Received: " + tag);
      }
      case R.layout.frequent_timer_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w400dp/frequent_timer_item_0")) {
          return new FrequentTimerItemBindingW400dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for frequent_timer_item is invalid. Received: " + tag);
      }
      // Four accepted tags, one per width folder. Any other tag, including a portrait one, is
      // rejected.
      case R.layout.main: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w400dp/main_0")) {
          return new MainBindingW400dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w480dp/main_0")) {
          return new MainBindingW480dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w510dp/main_0")) {
          return new MainBindingW510dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w600dp/main_0")) {
          return new MainBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main is invalid. Received: " + tag);
      }
      case R.layout.more_options_dialog: {
        return MoreOptionsDialogBinding.bind(view, bindingComponent);
      }
      case R.layout.more_options_eye_gaze: {
        return MoreOptionsEyeGazeBinding.bind(view, bindingComponent);
      }
      // There is no 400 dp variant: only the 480, 510 and 600 dp tags build a binding.
      case R.layout.quick_question_dialog: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w600dp/quick_question_dialog_0")) {
          return new QuickQuestionDialogBindingW600dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w510dp/quick_question_dialog_0")) {
          return new QuickQuestionDialogBindingW510dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w480dp/quick_question_dialog_0")) {
          return new QuickQuestionDialogBindingW480dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for quick_question_dialog is invalid. Received: " + tag);
      }
      case R.layout.reset_tiles_to_defaults_dialog: {
        return ResetTilesToDefaultsDialogBinding.bind(view, bindingComponent);
      }
      // Same four widths as frequent_alarm_item; the branches are listed in a different order,
      // which, as in every chain here, has no effect.
      case R.layout.select_tile_color: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w600dp/select_tile_color_0")) {
          return new SelectTileColorBindingW600dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w400dp/select_tile_color_0")) {
          return new SelectTileColorBindingW400dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w480dp/select_tile_color_0")) {
          return new SelectTileColorBindingW480dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w510dp/select_tile_color_0")) {
          return new SelectTileColorBindingW510dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for select_tile_color is invalid. Received: " + tag);
      }
      // Accepts the 400, 510 and 600 dp tags; a 480 dp tag falls through to the exception.
      case R.layout.speech_generator_dialog: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w510dp/speech_generator_dialog_0")) {
          return new SpeechGeneratorDialogBindingW510dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w400dp/speech_generator_dialog_0")) {
          return new SpeechGeneratorDialogBindingW400dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w600dp/speech_generator_dialog_0")) {
          return new SpeechGeneratorDialogBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for speech_generator_dialog is invalid. Received: " + tag);
      }
      case R.layout.tab_item: {
        return TabItemBinding.bind(view, bindingComponent);
      }
      case R.layout.tile_preview_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w600dp/tile_preview_item_0")) {
          return new TilePreviewItemBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tile_preview_item is invalid. Received: " + tag);
      }
      // Accepts the 480, 510 and 600 dp tags; there is no 400 dp branch.
      case R.layout.timer_dialog: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w510dp/timer_dialog_0")) {
          return new TimerDialogBindingW510dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w600dp/timer_dialog_0")) {
          return new TimerDialogBindingW600dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w480dp/timer_dialog_0")) {
          return new TimerDialogBindingW480dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timer_dialog is invalid. Received: " + tag);
      }
      // The only portrait form is for 400 dp, and no 600 dp tag is accepted, so a timer_picker
      // view from a 600 dp folder cannot be bound through this case.
      case R.layout.timer_picker: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w400dp/timer_picker_0")) {
          return new TimerPickerBindingW400dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w510dp/timer_picker_0")) {
          return new TimerPickerBindingW510dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w480dp/timer_picker_0")) {
          return new TimerPickerBindingW480dpImpl(bindingComponent, view);
        }
        if(tag.equals("layout-w400dp-port/timer_picker_0")) {
          return new TimerPickerBindingW400dpPortImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timer_picker is invalid. Received: " + tag);
      }
      case R.layout.timer_picker_separator: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w600dp/timer_picker_separator_0")) {
          return new TimerPickerSeparatorBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timer_picker_separator is invalid. Received: " + tag);
      }
      case R.layout.touch_access_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag.equals("layout-w600dp/touch_access_item_0")) {
          return new TouchAccessItemBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for touch_access_item is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId matches no case, for example 0, which is never a valid resource
    // id. Callers get null here instead of an exception, unlike the tag errors above, so they must
    // check the result.
    return null;
  }
  /**
   * The multi-view overload returns null whatever views or layoutId are passed; none of the
   * layouts listed here is bound from more than one root view through this mapper.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Reverse of the tag checks in getDataBinder: it turns a tag string into the R.layout id it
   * belongs to, returning 0 for a null or unknown tag. Several tags share one id; for example, all
   * four main_ tags give R.layout.main. The result therefore identifies the layout, not the
   * variant, and only getDataBinder tells variants apart by reading the tag again.
   */
  int getLayoutId(String tag) {
    // The null check must come first, because switching on a null String throws
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Case order does not matter in a String switch and matching is exact, so a tag that differs
    // only in letter case or in the _0 suffix returns 0.
    switch(tag) {
      case "layout-w480dp/quick_question_dialog_0": {
        return R.layout.quick_question_dialog;
      }
      case "layout-w510dp/alarm_recurring_page_0": {
        return R.layout.alarm_recurring_page;
      }
      case "layout-w480dp/alarm_picker_separator_0": {
        return R.layout.alarm_picker_separator;
      }
      case "layout-w600dp/speech_generator_dialog_0": {
        return R.layout.speech_generator_dialog;
      }
      case "layout-w600dp/color_picker_button_0": {
        return R.layout.color_picker_button;
      }
      case "layout-w400dp/frequent_timer_item_0": {
        return R.layout.frequent_timer_item;
      }
      case "layout-w510dp/timer_dialog_0": {
        return R.layout.timer_dialog;
      }
      // Tags with the plain "layout/" prefix belong to the layouts that getDataBinder binds
      // through the static bind method without checking the tag.
      case "layout/feature_discovery_0": {
        return R.layout.feature_discovery;
      }
      case "layout-w510dp/main_0": {
        return R.layout.main;
      }
      case "layout-w600dp/tile_preview_item_0": {
        return R.layout.tile_preview_item;
      }
      case "layout/eye_gaze_settings_confirmation_dialog_0": {
        return R.layout.eye_gaze_settings_confirmation_dialog;
      }
      case "layout-w480dp/main_0": {
        return R.layout.main;
      }
      case "layout-w600dp/add_tile_0": {
        return R.layout.add_tile;
      }
      case "layout-w600dp/timer_dialog_0": {
        return R.layout.timer_dialog;
      }
      case "layout-w600dp/day_of_week_item_0": {
        return R.layout.day_of_week_item;
      }
      case "layout-w600dp/custom_alert_dialog_0": {
        return R.layout.custom_alert_dialog;
      }
      case "layout-w510dp/error_dialog_0": {
        return R.layout.error_dialog;
      }
      case "layout-w480dp/select_tile_color_0": {
        return R.layout.select_tile_color;
      }
      case "layout/tab_item_0": {
        return R.layout.tab_item;
      }
      case "layout-w480dp/add_tile_0": {
        return R.layout.add_tile;
      }
      case "layout-w400dp/timer_picker_0": {
        return R.layout.timer_picker;
      }
      case "layout-w480dp/alarm_dialog_0": {
        return R.layout.alarm_dialog;
      }
      case "layout-w400dp/frequent_alarm_item_0": {
        return R.layout.frequent_alarm_item;
      }
      // Portrait tags map to the same id as their plain-width counterparts:
      // "layout-w400dp-port/alarm_dialog_0" and "layout-w400dp/alarm_dialog_0" both give
      // R.layout.alarm_dialog.
      case "layout-w400dp-port/alarm_dialog_0": {
        return R.layout.alarm_dialog;
      }
      case "layout-w400dp/select_tile_color_0": {
        return R.layout.select_tile_color;
      }
      case "layout-w600dp-port/alarm_dialog_0": {
        return R.layout.alarm_dialog;
      }
      case "layout-w480dp/frequent_alarm_item_0": {
        return R.layout.frequent_alarm_item;
      }
      case "layout-w600dp/select_tile_color_0": {
        return R.layout.select_tile_color;
      }
      case "layout-w600dp/dialog_title_bar_0": {
        return R.layout.dialog_title_bar;
      }
      case "layout-w400dp/add_tile_0": {
        return R.layout.add_tile;
      }
      case "layout/change_layout_dialog_0": {
        return R.layout.change_layout_dialog;
      }
      case "layout/eye_gaze_tutorial_screen_0": {
        return R.layout.eye_gaze_tutorial_screen;
      }
      case "layout-w400dp/error_dialog_0": {
        return R.layout.error_dialog;
      }
      case "layout-w400dp/main_0": {
        return R.layout.main;
      }
      case "layout-w510dp/frequent_alarm_item_0": {
        return R.layout.frequent_alarm_item;
      }
      case "layout-w510dp/alarm_dialog_0": {
        return R.layout.alarm_dialog;
      }
      case "layout/eye_gaze_tutorial_video_0": {
        return R.layout.eye_gaze_tutorial_video;
      }
      case "layout-w600dp/main_0": {
        return R.layout.main;
      }
      case "layout-w600dp/alarm_time_separator_0": {
        return R.layout.alarm_time_separator;
      }
      case "layout/activity_identification_0": {
        return R.layout.activity_identification;
      }
      case "layout-w510dp/quick_question_dialog_0": {
        return R.layout.quick_question_dialog;
      }
      case "layout/activity_gaze_calibration_0": {
        return R.layout.activity_gaze_calibration;
      }
      case "layout-w480dp/alarm_recurring_page_0": {
        return R.layout.alarm_recurring_page;
      }
      case "layout/more_options_dialog_0": {
        return R.layout.more_options_dialog;
      }
      case "layout-w600dp/alarm_dialog_0": {
        return R.layout.alarm_dialog;
      }
      case "layout-w510dp/add_tile_0": {
        return R.layout.add_tile;
      }
      case "layout/reset_tiles_to_defaults_dialog_0": {
        return R.layout.reset_tiles_to_defaults_dialog;
      }
      case "layout-w400dp/alarm_time_separator_0": {
        return R.layout.alarm_time_separator;
      }
      case "layout-w600dp/touch_access_item_0": {
        return R.layout.touch_access_item;
      }
      case "layout-w480dp/timer_picker_0": {
        return R.layout.timer_picker;
      }
      case "layout-w400dp/alarm_picker_separator_0": {
        return R.layout.alarm_picker_separator;
      }
      // The only portrait tag for timer_picker; it yields the same id as the three width tags.
      case "layout-w400dp-port/timer_picker_0": {
        return R.layout.timer_picker;
      }
      case "layout-w600dp/alarm_picker_separator_0": {
        return R.layout.alarm_picker_separator;
      }
      case "layout-w600dp/alarm_recurring_page_0": {
        return R.layout.alarm_recurring_page;
      }
      case "layout/dwell_time_dialog_0": {
        return R.layout.dwell_time_dialog;
      }
      case "layout-w600dp-port/alarm_recurring_page_0": {
        return R.layout.alarm_recurring_page;
      }
      case "layout-w600dp/frequent_alarm_item_0": {
        return R.layout.frequent_alarm_item;
      }
      case "layout-w600dp/timer_picker_separator_0": {
        return R.layout.timer_picker_separator;
      }
      case "layout-w510dp-port/alarm_recurring_page_0": {
        return R.layout.alarm_recurring_page;
      }
      case "layout-w600dp/quick_question_dialog_0": {
        return R.layout.quick_question_dialog;
      }
      case "layout/dwell_time_item_0": {
        return R.layout.dwell_time_item;
      }
      case "layout-w480dp/timer_dialog_0": {
        return R.layout.timer_dialog;
      }
      case "layout-w510dp-port/alarm_dialog_0": {
        return R.layout.alarm_dialog;
      }
      case "layout-w510dp/select_tile_color_0": {
        return R.layout.select_tile_color;
      }
      case "layout/more_options_eye_gaze_0": {
        return R.layout.more_options_eye_gaze;
      }
      case "layout-w400dp/alarm_dialog_0": {
        return R.layout.alarm_dialog;
      }
      case "layout-w510dp/alarm_time_separator_0": {
        return R.layout.alarm_time_separator;
      }
      case "layout-w400dp/alarm_recurring_page_0": {
        return R.layout.alarm_recurring_page;
      }
      case "layout-w400dp/speech_generator_dialog_0": {
        return R.layout.speech_generator_dialog;
      }
      case "layout-w510dp/alarm_picker_separator_0": {
        return R.layout.alarm_picker_separator;
      }
      case "layout-w480dp/error_dialog_0": {
        return R.layout.error_dialog;
      }
      case "layout-w510dp/timer_picker_0": {
        return R.layout.timer_picker;
      }
      case "layout-w510dp/speech_generator_dialog_0": {
        return R.layout.speech_generator_dialog;
      }
    }
    // Zero is the not-found result; since Android resource ids are never 0, it cannot be mistaken
    // for a real layout.
    return 0;
  }
  /**
   * Keeps the variable names in a nested class, so the array is created only when
   * convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    /**
     * Position in this array is the variable id, so order is part of the contract: inserting a
     * name shifts the id of every name after it, and convertBrIdToString would then return a
     * different name for an existing id.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"dialogHandler"
      ,"editTilesHandler"
      ,"handler"
      ,"tileDialogHandler"
      ,"timerhandler"
      ,"viewModel"};
  }
}
