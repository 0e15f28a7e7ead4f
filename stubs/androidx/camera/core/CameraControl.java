// Stands in for CameraX (androidx.camera, the camera device), which zxing-lite 2.1.1 uses: only the members
// zxing-lite and the project call. There is no camera here: no preview, no frames.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> enableTorch(boolean torch);

    ListenableFuture<Void> setZoomRatio(float ratio);

    ListenableFuture<Void> setLinearZoom(float linearZoom);

    ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action);
}
