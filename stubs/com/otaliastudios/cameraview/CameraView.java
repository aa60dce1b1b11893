// Stand-in for the cameraview library (com.otaliastudios:cameraview, a device: not served): CameraView, whose pictures come from the image file named by the system property camera.picture.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.size.SizeSelector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The camera. There is no sensor here: a "shot" is the JPEG or PNG file whose path the Java system
 * property {@value #PICTURE_PROPERTY} names. While the camera is open that picture is also shown
 * as the preview. Listeners are called on the main thread.
 */
public class CameraView extends FrameLayout {

    /** System property naming the image file that the camera "sees". */
    public static final String PICTURE_PROPERTY = "camera.picture";

    private final List<CameraListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final ImageView mPreview;
    private Lifecycle mLifecycle;
    private final LifecycleEventObserver mLifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                open();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                close();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                destroy();
            }
        }
    };
    private boolean mRequestPermissions = true;
    private SizeSelector mPictureSizeSelector;
    private Flash mFlash = Flash.OFF;
    private Mode mMode = Mode.PICTURE;
    private boolean mOpened;
    private boolean mTakingPicture;

    public CameraView(@NonNull Context context) {
        this(context, null);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the camera when the owner resumes, closes it when it pauses and destroys it with the
     * owner; null detaches from the previous owner.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(mLifecycleObserver);
            mLifecycle = null;
        }
        if (owner != null) {
            mLifecycle = owner.getLifecycle();
            mLifecycle.addObserver(mLifecycleObserver);
        }
    }

    /**
     * This value is only stored: this stub never checks or asks for camera permissions, while the
     * library requests them on open() when this is true.
     */
    public void setRequestPermissions(boolean requestPermissions) {
        mRequestPermissions = requestPermissions;
    }

    /**
     * This selector is only stored; the picture keeps the file's own size, where the library would
     * pick the capture size with it.
     */
    public void setPictureSize(@NonNull SizeSelector selector) {
        mPictureSizeSelector = selector;
    }

    public void addCameraListener(@NonNull CameraListener listener) {
        mListeners.add(listener);
    }

    /**
     * This value is only stored; the flash setting changes nothing about the picture in this stub.
     */
    public void setFlash(@NonNull Flash flash) {
        mFlash = flash;
    }

    @NonNull
    public Flash getFlash() {
        return mFlash;
    }

    public void setMode(@NonNull Mode mode) {
        mMode = mode;
    }

    @NonNull
    public Mode getMode() {
        return mMode;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public boolean isTakingPicture() {
        return mTakingPicture;
    }

    /**
     * Opens at once on the calling thread, with no device or permission check; the library opens
     * the camera in the background and reports failures through onCameraError.
     */
    public void open() {
        if (mOpened) return;
        mOpened = true;
        mPreview.setImageBitmap(decodePreview());
        final CameraOptions options = new CameraOptions();
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : mListeners) {
                    listener.onCameraOpened(options);
                }
            }
        });
    }

    public void close() {
        if (!mOpened) return;
        mOpened = false;
        mTakingPicture = false;
        mPreview.setImageDrawable(null);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : mListeners) {
                    listener.onCameraClosed();
                }
            }
        });
    }

    public void destroy() {
        close();
        mListeners.clear();
        setLifecycleOwner(null);
    }

    /**
     * Takes a picture while the camera is open and not already taking one; the result, or an
     * error when no readable picture is set, reaches the listeners on the main thread.
     */
    public void takePicture() {
        if (mMode == Mode.VIDEO) {
            throw new IllegalStateException("Can't take pictures while in VIDEO mode");
        }
        capture();
    }

    /**
     * Same as {@link #takePicture()}: the preview is the picture itself.
     */
    public void takePictureSnapshot() {
        capture();
    }

    private void capture() {
        if (!mOpened || mTakingPicture) return;
        mTakingPicture = true;
        PictureResult result = null;
        Exception error = null;
        try {
            byte[] data = readPicture();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("Not a picture: " + System.getProperty(PICTURE_PROPERTY));
            }
            result = new PictureResult(data, bounds.outWidth, bounds.outHeight);
        } catch (IOException e) {
            error = e;
        }
        final PictureResult picture = result;
        final CameraException exception = error == null ? null : new CameraException(error, CameraException.REASON_PICTURE_FAILED);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mTakingPicture = false;
                for (CameraListener listener : mListeners) {
                    if (picture != null) {
                        listener.onPictureTaken(picture);
                    } else {
                        listener.onCameraError(exception);
                    }
                }
            }
        });
    }

    private static byte[] readPicture() throws IOException {
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path == null || path.trim().isEmpty()) {
            throw new IOException("No picture set: the system property " + PICTURE_PROPERTY + " is empty");
        }
        File file = new File(path.trim());
        long length = file.length();
        if (!file.isFile() || length <= 0 || length > Integer.MAX_VALUE) {
            throw new IOException("Can't read the picture " + file);
        }
        byte[] data = new byte[(int) length];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) throw new IOException("Picture shorter than expected: " + file);
                off += n;
            }
        }
        return data;
    }

    /** The picture shown while open, at most about 1024 pixels a side; null when none is set. */
    @Nullable
    private static Bitmap decodePreview() {
        try {
            byte[] data = readPicture();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 1024) {
                options.inSampleSize *= 2;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
