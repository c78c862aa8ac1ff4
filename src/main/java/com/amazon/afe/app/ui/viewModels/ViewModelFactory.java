package com.amazon.afe.app.ui.viewModels;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.google.common.base.Supplier;

import java.beans.ConstructorProperties;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Static registry of suppliers keyed by parameter type. A ViewModelProvider.Factory uses it to
 * build view models by reflection.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Lookup is by exact Class. A supplier registered for a subclass or an implementation does not
     * match a parameter declared as its supertype or interface.
     */
    private static final Map<Class<?>, Supplier<?>> SUPPLIER_MAP;
    private static ViewModelProvider _provider;

    static {
        SUPPLIER_MAP = new HashMap<>();
        _provider = null;
    }

    /**
     * Adds a supplier class that is used by reflection to create arguments for any @{@link ViewModel} that
     * wants that class type as an argument.
     * @param type The class type to add a supplier for.
     * @param supplier The supplier to add.
     */
    public static void addSupplier(final Class<?> type, final Supplier<?> supplier) {
        // Registering the same type again replaces the earlier supplier.
        SUPPLIER_MAP.put(type, supplier);
    }

    /**
     * Remove supplier classes that won't be needed by any ViewModels anymore.
     */
    public static void close() {
        // After this call, get() throws until setProvider runs again, and create() passes null for
        // every parameter until suppliers are added again.
        SUPPLIER_MAP.clear();
        _provider = null;
    }

    /**
     * Helper cleaner method that just fetched the generic from the factory.
     * @param modelClass The class of the model type that is required.
     * @param <T> The class type, see {@link ViewModel}
     * @return The model, created by the factory.
     */
    @NonNull
    public static <T extends ViewModel> T get(final @NonNull Class<T> modelClass) {
        // The provider returns the model it already holds for this class and creates one only when
        // it has none.
        if (_provider == null) {
            throw new RuntimeException("Must call setProvider from MainActivity first!");
        }
        return _provider.get(modelClass);
    }

    /**
     * Register a ViewModelProvider with this factory class for use. Ideally this function is used to set the
     * provider used by the containing activity for consistency, but it can be used anywhere to set the provider.
     * @param newProvider The provider to use to store view models.  Should generally be the same one that the
     *                    Activity will use for consistency.
     * @return The provider that was just set.
     */
    @NonNull
    public static ViewModelProvider setProvider(final @NonNull ViewModelProvider newProvider) {
        if (_provider != null) {
            // The old provider is replaced anyway, and models it holds can no longer be reached
            // through get().
            Timber.w("ViewModelProvider already set. Replacing...");
        }
        _provider = newProvider;
        return _provider;
    }

    /**
     * FactorySupplier is a bean class that allows registering suppliers from other beans to be used as a way to
     * construct view model objects via the view factory supplier.
     * @param <T> The class type of the factory being suppliered.
     */
    public static class FactorySupplier<T> {

        private final Class<T> type;
        private final Supplier<T> supplier;

        /**
         * Names the constructor arguments so bean containers can bind the "type" and "supplier"
         * properties.
         */
        @ConstructorProperties({"type", "supplier"})
        public FactorySupplier(Class<T> type, Supplier<T> supplier) {
            this.type = type;
            this.supplier = supplier;
        }

        public Supplier<T> getSupplier() { return supplier; }
        public Class<T> getType() { return type; }
    }

    /**
     * Method called to construct a view model on demand. It utilizes the supplier map and the
     * class reflection API to determine and create the construction arguments to satisfy any ViewModels
     * that are accessing it. This means there is no need to add or modify this file when adding new view
     * models or new constructor argument classes.
     * @param modelClass The model class to instantiate.
     * @param <T> The class type to be created.
     * @return The created view model.
     */
    @NonNull
    @NotNull
    @Override
    public <T extends ViewModel> T create(final @NonNull @NotNull Class<T> modelClass) {
        try {
            // Start by picking a constructor to actually use...
            Constructor constructor = null;
            // Java returns declared constructors in no particular order. With more than one
            // constructor that takes arguments, either may be chosen.
            for (Constructor potentialConstructor : modelClass.getDeclaredConstructors()) {
                // Prefer the first constructor that takes arguments...
                if (potentialConstructor.getParameterTypes().length > 0) {
                    constructor = potentialConstructor;
                    break;
                }
            }

            // Add all of the construction parameters here.
            final ViewModel viewModel;
            if (constructor == null) {
                // Either there was no constructor available or only 0-argument
                // constructors were present.
                viewModel = modelClass.newInstance();
            } else {
                // Construct the appropriate objects for the parameters to the constructor, looking up
                // a supplier for each parameter type; types without a supplier are passed as null.
                final Class[] classArgs = constructor.getParameterTypes();
                final Object[] args = new Object[classArgs.length];

                for (int i = 0; i < classArgs.length; i++) {
                    final Class classTypeNeeded = classArgs[i];
                    // A primitive parameter left null makes newInstance throw
                    // IllegalArgumentException, which is wrapped below.
                    if (SUPPLIER_MAP.containsKey(classTypeNeeded)) {
                        final Supplier supplier = SUPPLIER_MAP.get(classTypeNeeded);

                        if (supplier != null) {
                            // The supplier runs on every creation, so whether arguments are shared
                            // depends on the supplier itself.
                            args[i] = supplier.get();
                        }
                    }
                }

                viewModel = (ViewModel) constructor.newInstance(args);
            }
            return (T) viewModel;
        } catch (Exception e) {
            // Reflection failures and exceptions thrown by a constructor or supplier all surface
            // as one RuntimeException that keeps the cause.
            throw new RuntimeException("Error creating View Model!", e);
        }
    }
}
