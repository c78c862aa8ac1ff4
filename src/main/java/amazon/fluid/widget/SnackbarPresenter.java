package amazon.fluid.widget;

import amazon.fluid.R;

import android.view.View;

/**
 * Utility to setup customized snackbar. This includes text/layout/style
 * presented in the snackbar.
 */
public class SnackbarPresenter {

  /** Interface to display the snackbar on screen */
  interface SnackbarDisplayCallback {

    /**
     * Callback for display
     *
     * @param presenter snackbar to display
     */
    void display(SnackbarPresenter presenter);
  }

  /**
   * The callback given for {@link #show()} to display the snackbar on the correct
   * position.
   */
  private SnackbarDisplayCallback mDisplayCallback;

  /** Message to show. */
  CharSequence mMessage;

  /** Custom view to override the content view. */
  View mCustomView;

  /** Action text to show. */
  CharSequence mActionText;

  /** Action listener to use when the action text is presented. */
  View.OnClickListener mActionListener;

  /** Resource id for the style theme to use. */
  int mStyleAttr = R.attr.f_snackbarDefaultStyle;

  /** Keep this empty, please use {@link SnackbarLayout#create()} to create Snackbar. */
  private SnackbarPresenter() {

  }

  /**
   * Constructor for Snackbar.
   *
   * @param callback callback to display this snackbar on the correct parent
   */
  SnackbarPresenter(SnackbarDisplayCallback callback) {
    // Every show goes through this callback, which is the display method of the layout that
    // created the presenter.
    mDisplayCallback = callback;
  }

  /**
   * Set custom view to override current snackbar.
   *
   * @param customView view to display
   * @return SnackbarPresenter for chained call
   */
  private SnackbarPresenter setCustomView(View customView) {
    // A custom view takes precedence; message, action and style-driven inflation are then skipped.
    this.mCustomView = customView;
    return this;
  }

  /**
   * Set the text and action listener to display. This will show the action text
   * if user would like to provide additional functionality.
   *
   * @param actionText text of the action
   * @param actionListener event to trigger on click event
   * @return SnackbarPresenter for chained call
   */
  public SnackbarPresenter setAction(CharSequence actionText, View.OnClickListener actionListener) {
    mActionText = actionText;
    mActionListener = actionListener;
    return this;
  }

  /**
   * Set message of snackbar.
   *
   * @param message message
   * @return SnackbarPresenter for chained call
   */
  public SnackbarPresenter setMessage(CharSequence message) {
    mMessage = message;
    return this;
  }

  /**
   * Set the style attribute of the snackbar to display.
   *
   * @param attr style attribute id
   * @return SnackbarPresenter for chained display
   */
  public SnackbarPresenter setStyleAttr(int attr) {
    // A theme attribute id. It is used both for the layout size and margins and for the default
    // Snackbar's style the next time show runs.
    mStyleAttr = attr;
    return this;
  }

  /**
   * Show the Snackbar.
   */
  public void show() {
    // Fields are read when this runs, so a presenter can be changed and shown again. Each call
    // replaces the layout's current snack.
    mDisplayCallback.display(this);
  }
}
