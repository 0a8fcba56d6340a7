// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider: the provider is ready at once and
// binds use cases to a lifecycle owner (they unbind when it is destroyed).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraBinder;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Executor;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ProcessCameraProvider() {
    }

    public static ProviderFuture getInstance(Context context) {
        return new ProviderFuture();
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) CameraBinder.unbind(useCases);
        });
        return CameraBinder.bind(useCases);
    }

    /** The completed future getInstance returns (CameraX: a ListenableFuture). */
    public static final class ProviderFuture {
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        public ProcessCameraProvider get() {
            return INSTANCE;
        }
    }
}
