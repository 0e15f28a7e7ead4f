// Stands in for com.facebook.soloader, the native-library loader of the embedded JS host, which cannot run
// here: only the member MyApp calls. There are no native libraries to load.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
