/*
 * Hands out presenters for state ids, reusing recycled ones before creating new ones. getPresenter
 * first takes a presenter from the recycle bin for that id. If none is found, it tries the bins of
 * the ids the cache policy associates with it. Only then does it build a new presenter from a
 * registered class, or fall back to createPresenter. recyclePresenter clears a presenter's states
 * and puts it back in its id's bin for later reuse. Style attributes per id are stored alongside
 * and read back with 0 meaning none.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class AbstractStatePresenterFactory {
	
	private SparseArray<Class<? extends AbstractViewStatePresenter>> mPresenterCreators;
	
	private SparseArray<Integer> mPresenterStyleThemeAttributes;
	
	/**
	 * One bin per state id. Because each bin is a HashSet, recycling the same presenter twice
	 * keeps it only once.
	 */
	private final SparseArray<Set<AbstractViewStatePresenter>> mRecycle;
	
	private final PresenterCachePolicy mCachePolicy;
	
	AbstractStatePresenterFactory(PresenterCachePolicy cachePolicy) {
		mRecycle = new SparseArray<Set<AbstractViewStatePresenter>>();
		mCachePolicy = cachePolicy;
	}
	
	/**
	 * Takes whichever presenter the set iterates first and removes it, so it cannot be handed out
	 * twice. Returns null for a missing or empty bin.
	 */
	private AbstractViewStatePresenter getAndRemovePresenterFromRecycleBin(Set<AbstractViewStatePresenter> presenters) {
		AbstractViewStatePresenter presenter = null;
		if (presenters != null) {
			Iterator<AbstractViewStatePresenter> it = presenters.iterator();
			if (it.hasNext()) {
				presenter = it.next();
				it.remove();
			}
		}
		return presenter;
	}

	/**
	 * Registers with style 0, which stores no style entry.
	 */
	public void addPresenterCreator(int stateId, Class<? extends AbstractViewStatePresenter> presenterClazz) {
		addPresenterCreator(stateId, presenterClazz, 0);
	}

    /**
     * @param stateId is the stateID for this creator
     * @param presenterClazz the class to use for the AbstractViewStatePresenter output
     * @param styleId style rid to apply or 0 for no style
     */
	public void addPresenterCreator(int stateId, Class<? extends AbstractViewStatePresenter> presenterClazz, int styleId) {
		if (mPresenterCreators == null) {
			mPresenterCreators = new SparseArray<Class<? extends AbstractViewStatePresenter>>();
		}

		mPresenterCreators.put(stateId, presenterClazz);

        if (styleId != 0) {
            setPresenterStyleThemeAttr(stateId, styleId);
        }

	}
	
	/**
	 * Only new presenters pass through onPresenterCreated; presenters reused from a bin skip it.
	 */
	private AbstractViewStatePresenter createNewPresenter(Context context, int stateId) {
		AbstractViewStatePresenter presenter = null;

		if (mPresenterCreators != null) {
			final Class<? extends AbstractViewStatePresenter> presenterClazz = mPresenterCreators.get(stateId);
			if (presenterClazz != null) {
				try {
					// Class.newInstance needs an accessible no-argument constructor; failures
					// surface as IllegalStateException.
					presenter = presenterClazz.newInstance();
				} catch (InstantiationException|IllegalAccessException e) {
					throw new IllegalStateException("Exception occured using creator for type: " + stateId + ", " + presenterClazz, e);
				}
			}
		}
		
		if (presenter == null) {
			presenter = createPresenter(context, stateId);
		}
		
		if (presenter != null) {
			onPresenterCreated(context, presenter, stateId);
		}
		
		return presenter;
	}

	protected abstract AbstractViewStatePresenter createPresenter(Context context, int stateId);

	public AbstractViewStatePresenter getPresenter(Context context, int stateId) {
		AbstractViewStatePresenter presenter = getAndRemovePresenterFromRecycleBin(mRecycle.get(stateId));
		
		int[] associatedStateIds = mCachePolicy.getStateAssociations(stateId);
		
		// For example, if stateId 5 has associations {5, 7}, bin 5 is empty and bin 7 holds one
		// presenter, that presenter is reused. The id 5 itself is skipped here because its bin was
		// already checked.
		if (presenter == null && associatedStateIds != null) {
			for (int i = 0; i < associatedStateIds.length; ++i) {
				final int associatedStateId = associatedStateIds[i];
				if (associatedStateId != stateId) {
					presenter = getAndRemovePresenterFromRecycleBin(mRecycle.get(associatedStateId));
					if (presenter != null) {
						break;
					}
				}
			}
		}
		
		if (presenter == null) {
			presenter = createNewPresenter(context, stateId);
		}
		
		return presenter;
	}

	/**
	 * Returns 0 when no attribute was set for the id, matching the "no style" value used in
	 * addPresenterCreator.
	 */
	public int getPresenterStyleThemeAttr(int stateId) {
		if (mPresenterStyleThemeAttributes != null) {
			Integer themeAttr = mPresenterStyleThemeAttributes.get(stateId);
			if (themeAttr != null) {
				return themeAttr;
			}
		}
		
		return 0;
	}
	
	protected void onPresenterCreated(Context context, AbstractViewStatePresenter presenter, int stateId) {
		
	}

	public void recyclePresenter(int stateId, AbstractViewStatePresenter presenter) {
		// States are cleared before the presenter enters the bin, so whoever gets it next starts
		// with no states.
		presenter.clearStates();
		Set<AbstractViewStatePresenter> recycleBin = mRecycle.get(stateId);
		if (recycleBin == null) {
			recycleBin = new HashSet<AbstractViewStatePresenter>();
			mRecycle.put(stateId, recycleBin);
		}
		recycleBin.add(presenter);
	}
	
	public void setPresenterStyleThemeAttr(int stateId, int attr) {
		if (mPresenterStyleThemeAttributes == null) {
			mPresenterStyleThemeAttributes = new SparseArray<Integer>();
		}
		mPresenterStyleThemeAttributes.put(stateId, attr);
	}

}
