// Stand-in for CameraX's androidx.camera.core.Camera (no camera device here): the handle bindToLifecycle returns.
package androidx.camera.core;

public interface Camera {
}
