package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Cover state container whose states are presented by a {@link CoverPresenterFactory}.
 * One factory is shared per context.
 */
public class CoverStateContainer extends AbstractCoverStateContainer {

    /**
     * Cache that stores a weakreference to avoid the creation of a Presenter
     * Factory every time a view is inflated.
     */
    private static final Map<Context, WeakReference<CoverPresenterFactory>>
            PRESENTER_FACTORIES
            = new WeakHashMap<Context, WeakReference<CoverPresenterFactory>>();

    /**
     * Constructor
     * 
     * @param context
     *            the context
     */
    public CoverStateContainer(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attribute set
     */
    public CoverStateContainer(Context context, AttributeSet attrs) {
        // Passes a default style attr so containers can be styled from the theme.
        this(context, attrs, R.attr.f_coverStateContainerStyle);
    }

    /**
     * Constructs an instance of <code>CoverStateContainer</code>
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attribute set
     * @param defStyle
     *            the style
     */
    public CoverStateContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected AbstractStatePresenterFactory initStatePresenterFactory(
            Context context) {
        AbstractStatePresenterFactory presenterFactory;
        // The map holds contexts weakly and factories through WeakReference, so a factory no
        // container still holds can be collected and is then rebuilt here on the next lookup.
        WeakReference<CoverPresenterFactory> ref = PRESENTER_FACTORIES
                .get(context);
        CoverPresenterFactory cached = ref == null ? null : ref.get();
        if (cached == null) {
            // Every factory built here is given the same CACHE_POLICY and adds its associations to
            // it again.
            presenterFactory = new CoverPresenterFactory(CACHE_POLICY);
            PRESENTER_FACTORIES.put(
                    context,
                    new WeakReference<CoverPresenterFactory>(
                            (CoverPresenterFactory) presenterFactory));
        } else {
            presenterFactory = cached;
        }

        return presenterFactory;
    }
}
