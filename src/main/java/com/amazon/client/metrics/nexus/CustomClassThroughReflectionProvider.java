package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import javax.inject.Inject;

/**
 * This helper class will try to resolve a custom implementation of a predefined class.
 * If it fails to do so, it will make sure to use the default implementation
 * <p>
 * The external class is expected to be defined in the client's manifest meta-data
 *
 * @param <T> the base class / generic type of the current implementation
 */
class CustomClassThroughReflectionProvider<T> {

    /**
     * Used by getExternalClassName, so it must be assigned before that method runs in the
     * constructor.
     */
    private final Context mContext;

    /**
     * Read once, at construction. An empty or null value means no custom class is configured.
     */
    private final String mImplementationClassName;

    private final Class<T> mBaseInterface;

    private final ProvidedDefaultImplementation<T> mDefaultImplementationProvider;

    /**
     * Interface used to force the part that wants to attempt to use a custom implementation of a given class
     * use a default implementation as backup
     *
     * @param <T> the type of the base
     */
    public interface ProvidedDefaultImplementation<T> {
        /**
         * getInstance returns this value unchanged when no custom instance can be built, and that
         * includes null.
         */
        T getDefaultImplementation();
    }

    /**
     * Entry point of the builder pattern
     *
     * @param <T> the type of the class that we want to customize
     */
    static class Builder<T> {
        private Class<T> mBaseClass;

        private ProvidedDefaultImplementation<T> mProvidedDefaultImplementation;

        @Inject
        Builder() {
        }

        /**
         * Both the base interface and the default implementation are required. The context is
         * passed through without a check.
         */
        final CustomClassThroughReflectionProvider<T> build(Context pContext) {
            if (mProvidedDefaultImplementation == null) {
                //The dev should ALWAYS provide an implementation as a backup solution.
                throw new IllegalArgumentException("Missing default implementation");
            }
            if (mBaseClass == null) {
                throw new IllegalArgumentException("Missing base class");
            }
            return new CustomClassThroughReflectionProvider<>(pContext, mBaseClass, mProvidedDefaultImplementation);
        }

        final Builder withBaseInterface(final Class<T> pBase) {
            this.mBaseClass = pBase;
            return this;
        }

        final Builder withDefaultImpl(final ProvidedDefaultImplementation<T> pProvided) {
            this.mProvidedDefaultImplementation = pProvided;
            return this;
        }
    }

    /**
     * Constructor for the use of the internal class.
     *
     * @param pContext             the context
     * @param pBaseInterface       the interface for which we are trying to find a custom class
     * @param pDefaultImplProvider the facility that will be used to provide a default implementation in case we can't find any custom class
     *                             This parameter is mandatory
     */
    private CustomClassThroughReflectionProvider(Context pContext, Class<T> pBaseInterface, ProvidedDefaultImplementation<T> pDefaultImplProvider) {
        mContext = pContext;
        // This is read once here, not on each getInstance call, so later meta-data changes are not
        // picked up by this object.
        mImplementationClassName = getExternalClassName(pBaseInterface);
        mBaseInterface = pBaseInterface;
        mDefaultImplementationProvider = pDefaultImplProvider;
    }

    private void addAndSendFailureCounter() {
    }

    /**
     * Get the info related to a custom class to use.
     *
     * @param pExternalClassName the name of the custom class used to implement the base interface
     */
    private Class<T> getCustomClass(String pExternalClassName) {
        // Stays null when the class cannot be found, and getCustomClassInstance treats null as no
        // custom class.
        Class<T> customClass = null;
        try {
            // Loads the class without running its static initializers, so a class that fails the
            // type check below is never initialized. It uses this class's loader, so the custom
            // class must be visible to that loader.
            customClass = (Class<T>) Class.forName(pExternalClassName,
                    false, this.getClass().getClassLoader());
            if (!mBaseInterface.isAssignableFrom(customClass)) {
                Log.w(TAG, String.format("%s is not a subclass  of base interface %s", pExternalClassName, mBaseInterface.getName()));
                addAndSendFailureCounter();
                return null;
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, String.format("%s not found for base interface %s", pExternalClassName, mBaseInterface.getName()), e);
            addAndSendFailureCounter();
        }
        return customClass;
    }

    /**
     * Needs a no-argument constructor reachable from here. Returns null for a null class or an
     * instantiation failure so the caller falls back to the default. Exceptions thrown by the
     * constructor itself are not caught here.
     */
    private T getCustomClassInstance(final Class<T> pCustomClass) {
        T instance = null;
        if (pCustomClass != null) {
            try {
                instance = pCustomClass.newInstance();
            } catch (InstantiationException instError) {
                Log.w(TAG, String.format("%s instantiation issue for base interface %s", pCustomClass.getName(), mBaseInterface.getName()), instError);
                addAndSendFailureCounter();
            } catch (IllegalAccessException accessError) {
                Log.w(TAG, String.format("Access issue for %s while trying to instantiate %s", pCustomClass.getName(), mBaseInterface.getName()), accessError);
                addAndSendFailureCounter();
            }
        }
        return instance;
    }

    /**
     * Read the name of the custom class from the application's manifest meta-data.
     *
     * @param pInterfaceClass the base interface whose name is used as the meta-data key
     */
    private String getExternalClassName(Class<T> pInterfaceClass) {
        // Stays empty when the app has no meta-data bundle or its package cannot be found.
        String pExtClassName = "";
        try {
            ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            if (bundle != null) {
                // The key is the interface's fully qualified name, e.g. meta-data named
                // com.amazon.client.metrics.nexus.RunContext. This gives null when the key is
                // absent, and getInstance treats null and empty alike.
                pExtClassName = bundle.getString(pInterfaceClass.getName());
            }
        } catch (PackageManager.NameNotFoundException nameError) {
            Log.w(TAG, String.format("Exception reading the external custom class of %s", pInterfaceClass.getName()), nameError);
            addAndSendFailureCounter();
        }
        return pExtClassName;
    }


    /**
     * This method return the instance of a given class.
     * In case the user has provided a custom class/implementation in the client manifest , we will try to use it
     * In any other case, we will use the default implementation provided.
     *
     * @return an instance of the class
     */
    public T getInstance() {
        // Builds a new object on every call. Callers that need one shared instance must cache it,
        // as the singleton providers in EventModule do.
        T instance = null;
        if (!TextUtils.isEmpty(mImplementationClassName)) {
            instance = getCustomClassInstance(getCustomClass(mImplementationClassName));
        }
        if (instance == null) {
            instance = mDefaultImplementationProvider.getDefaultImplementation();
        }
        return instance;
    }

    private static final String TAG = CustomClassThroughReflectionProvider.class.getSimpleName();
}
