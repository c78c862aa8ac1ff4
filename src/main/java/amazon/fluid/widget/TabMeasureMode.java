package amazon.fluid.widget;

/**
 * How a tab strip sizes its tabs; the ordinal is the value of the f_tabMeasureMode attribute.
 */
public enum TabMeasureMode {
    /**
     * The tabs share the width, unless that puts more than the maximum tab spacing around them;
     * then they wrap their content.
     */
    AUTO,
    /**
     * Each tab wraps its content.
     */
    WRAP,
    /**
     * The tabs share the width equally.
     */
    FILL
}
