// Stands in for CameraX (androidx.camera, the camera device), which zxing-lite 2.1.1 uses: only the members
// zxing-lite and the project call. There is no camera here: no preview, no frames.
package androidx.camera.core;

public class MeteringPointFactory {
    public final MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint();
    }
}
