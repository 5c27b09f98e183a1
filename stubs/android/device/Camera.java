package device;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the phone's camera (a device): whatever is put in front of the lens with
 * {@link #show(Bitmap)} is handed, as a picture, to the screen that has the camera open, on the main
 * thread, as a camera preview would be. Reading anything in the picture is the caller's work.
 */
public final class Camera {

    /** Receives each picture the camera takes while it is open. */
    public interface PictureCallback {
        void onPicture(Bitmap picture);
    }

    private static Bitmap inView;
    private static PictureCallback open;

    private Camera() {
    }

    /** Opens the camera: the picture in view now, and each one shown later, go to the callback. */
    public static void open(PictureCallback callback) {
        open = callback;
        deliver();
    }

    /** Closes the camera; no more pictures are delivered. */
    public static void close() {
        open = null;
    }

    /** Puts a picture in front of the lens (null: nothing in view). */
    public static void show(Bitmap picture) {
        inView = picture;
        deliver();
    }

    private static void deliver() {
        final PictureCallback to = open;
        final Bitmap picture = inView;
        if (to != null && picture != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (open == to) {
                    to.onPicture(picture);
                }
            });
        }
    }
}
