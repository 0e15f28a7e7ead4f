// Stands in for the embedded JS host (React Native, com.facebook.react), an engine host that cannot run here:
// only the members the app calls. No JS engine: nothing is loaded and no script runs; the host builds the
// app's packages into one instance and hands their native modules to whatever asks for them.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext context;
    private final String sourceUrl;

    ReactInstanceManager(Context application, List<ReactPackage> packages, String sourceUrl) {
        this.sourceUrl = sourceUrl;
        context = new ReactApplicationContext(application);
        for (ReactPackage p : packages) {
            for (NativeModule module : p.createNativeModules(context)) {
                context.addNativeModule(module);
            }
            p.createViewManagers(context);
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return context;
    }

    /** The bundle the instance was given: a file path, or assets:// and the asset's name. Nothing reads it. */
    public String getSourceUrl() {
        return sourceUrl;
    }
}
