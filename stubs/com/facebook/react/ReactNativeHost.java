// Stands in for the embedded JS host (React Native, com.facebook.react), an engine host that cannot run here:
// only the members the app calls. No JS engine: nothing is loaded and no script runs; the host builds the
// app's packages into one instance and hands their native modules to whatever asks for them.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** The instance, built from {@link #getPackages()} on first use. */
    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            String bundleFile = getJSBundleFile();
            reactInstanceManager = new ReactInstanceManager(application, getPackages(),
                    bundleFile != null ? bundleFile : "assets://" + getBundleAssetName());
        }
        return reactInstanceManager;
    }

    public boolean hasInstance() {
        return reactInstanceManager != null;
    }

    /** Drops the instance; the next use builds a new one. */
    public void clear() {
        reactInstanceManager = null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    protected String getJSBundleFile() {
        return null;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }
}
