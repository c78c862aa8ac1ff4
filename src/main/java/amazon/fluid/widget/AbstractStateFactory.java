/*
 * Builds State objects by id and keeps each one once made, so later calls for the same id return
 * that same instance. getState first looks in the cache of created states, then tries a class
 * registered with setStateCreator, and finally falls back to the subclass's createState. Creator
 * classes are built by reflection, using a no-argument constructor if one is declared and
 * otherwise one taking the int id.
 */
package amazon.fluid.widget;

import android.util.Log;
import android.util.SparseArray;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class AbstractStateFactory {
	
	private static final String LOG_TAG = AbstractStateFactory.class.getName();
	
	private SparseArray<Class<? extends State>> mStateCreators;
	
	/**
	 * Created states keyed by id; only non-null results are stored here.
	 */
	private SparseArray<State> mInUseStates = new SparseArray<State>();
	
	public State getState(int stateId) {
		State state = mInUseStates.get(stateId);
		
		if (state == null) {

			if (mStateCreators != null) {
				final Class<? extends State> stateClazz = mStateCreators.get(stateId);
				if (stateClazz != null) {
					// Preferring default constructor over stateId constructor				
					Constructor<?> defaultConstructor = null;
					Constructor<?> stateIdConstructor = null;
					
					final Constructor<?>[] constructors = stateClazz.getDeclaredConstructors();
					// The loop stops at the first no-argument constructor. An int constructor is
					// only kept as a fallback and may be overwritten if several match.
					for (Constructor<?> constructor : constructors) {
						Class<?>[] paramTypes = constructor.getParameterTypes();
						if (paramTypes.length == 0) {
							defaultConstructor = constructor;
							break;
						} else if (paramTypes.length == 1 && paramTypes[0] == int.class) {
							stateIdConstructor = constructor;
						}
					}
					

					try {

						if (defaultConstructor != null) {
							state = (State) defaultConstructor.newInstance();
						} 
						
						// Only perform state Id constructor if we did not already have default constructor
						if (state == null && stateIdConstructor != null) {
							state = (State) stateIdConstructor.newInstance(stateId);
						}
						
						if (state != null) {
							// A creator must produce a state whose id matches the one asked for;
							// otherwise the call fails rather than caching a mismatched state.
							if (state.getStateId() != stateId) {
								throw new IllegalStateException("State creator generated a state with incorrect stateId: " + state.getStateId() + ", expected: " + stateId + ", generated: " + state);
							}
						}
					} catch (InvocationTargetException|InstantiationException|IllegalAccessException e) {
						// Reflection failures, including a constructor that is not accessible, are
						// wrapped in IllegalStateException.
						throw new IllegalStateException("Exception occurred using creator for stateId: " + stateId + ", " + stateClazz, e);
					}
				}
			}
			
			// Runs when no creator is registered for the id or it produced nothing.
			if (state == null) {
				state = createState(stateId);
			} 
			
			if (state != null) {
				mInUseStates.put(stateId, state);
			} else {
				// A null result is not cached, so a later call for the same id tries again.
				Log.w(LOG_TAG, "Was not able to create state for id: " + stateId);
			}
		}
		
		return state;
	}

	protected abstract State createState(int stateId);

	/**
	 * A creator registered after an id's state is already cached has no effect on that id, since
	 * the cached instance is returned first.
	 */
	public void setStateCreator(int stateId, Class<? extends State> creator) {
		if (mStateCreators == null) {
			mStateCreators = new SparseArray<Class<? extends State>>();
		}
		mStateCreators.put(stateId, creator);
	}
}
