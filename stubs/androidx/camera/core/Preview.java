// Stand-in for CameraX's androidx.camera.core.Preview: once bound, its surface provider is told to show.
package androidx.camera.core;

public final class Preview extends UseCase {
    /** Receives the stream; the stand-in calls it once when the preview is bound. */
    public interface SurfaceProvider {
        void onSurfaceRequested();
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
        if (bound && provider != null) provider.onSurfaceRequested();
    }

    @Override
    void onBind() {
        super.onBind();
        if (surfaceProvider != null) surfaceProvider.onSurfaceRequested();
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
