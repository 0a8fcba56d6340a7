// Stand-in for CameraX's androidx.camera.view.PreviewView: when a bound Preview asks for a surface it shows
// the image the stand-in camera would take (property "camerax.photo"), or a dark frame.
package androidx.camera.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private boolean streaming;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return () -> post(this::show);
    }

    public boolean isStreaming() {
        return streaming;
    }

    private void show() {
        streaming = true;
        setBackgroundColor(0xFF202020);
        String photo = System.getProperty(ImageCapture.PHOTO_PROPERTY);
        if (photo == null) return;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = 4;
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(BitmapFactory.decodeFile(photo, o));
        removeAllViews();
        addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
