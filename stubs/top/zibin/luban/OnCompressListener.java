// Stands in for Luban (top.zibin.luban, an image compression library that is not served): only the members
// RepairCreateActivityVM calls.
package top.zibin.luban;

import java.io.File;

/** Told on the main thread when a compression starts, ends with its file, or fails. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
