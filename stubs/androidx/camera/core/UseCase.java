// Stand-in for CameraX's androidx.camera.core.UseCase: base of Preview and ImageCapture.
package androidx.camera.core;

public abstract class UseCase {
    boolean bound;

    void onBind() {
        bound = true;
    }
}
