// Stands in for the embedded JS host (React Native, com.facebook.react), which cannot run here: only the
// members MyApp calls. No JS engine: the host only holds the settings the app gives it.
package com.facebook.react;

public interface ReactPackage {
}
