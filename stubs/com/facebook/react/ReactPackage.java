// Stands in for the embedded JS host (React Native, com.facebook.react), an engine host that cannot run here:
// only the members the app calls. No JS engine: nothing is loaded and no script runs; the host builds the
// app's packages into one instance and hands their native modules to whatever asks for them.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
