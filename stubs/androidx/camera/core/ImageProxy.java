// Stands in for CameraX (androidx.camera, the camera device), which zxing-lite 2.1.1 uses: only the members
// zxing-lite and the project call. There is no camera here: no preview, no frames.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
