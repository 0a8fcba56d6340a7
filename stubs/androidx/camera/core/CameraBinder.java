// Part of the CameraX stand-in: lets ProcessCameraProvider (another package) bind use cases.
package androidx.camera.core;

public final class CameraBinder {
    private CameraBinder() {
    }

    public static Camera bind(UseCase... useCases) {
        for (UseCase u : useCases) u.onBind();
        return new Camera() {
        };
    }

    public static void unbind(UseCase... useCases) {
        for (UseCase u : useCases) u.bound = false;
    }
}
