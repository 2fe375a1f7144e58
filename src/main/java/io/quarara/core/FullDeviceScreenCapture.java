package io.quarara.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Captures the whole default display through a MediaProjection: the screen is mirrored onto a
 * virtual display whose images are read back as bitmaps.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
final class FullDeviceScreenCapture implements FrameLoop.ScreenshotSource {
  /**
   * onActivityResult ignores any other request code.
   */
  private static final int REQUEST_CODE = 0x5152;

  private ImageReader reader;
  private VirtualDisplay virtualDisplay;
  private Bitmap lastImage;

  FullDeviceScreenCapture(Context context, MediaProjection projection) {
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
    // maxImages is 2 because acquireLatestImage needs at least two to drop older frames.
    reader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2);
    // AUTO_MIRROR shows the default display's content, at its real pixel size and density.
    virtualDisplay = projection.createVirtualDisplay("QuararaIO", metrics.widthPixels, metrics.heightPixels,
        metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
  }

  /**
   * Gives the newest image, or the previous one when the screen has not changed since.
   */
  @Override
  public synchronized Bitmap captureFor(Session session, Display display) {
    // Null after destroy, so every capture then returns null.
    if (reader == null) {
      return null;
    }

    Image image = reader.acquireLatestImage();
    if (image == null) {
      // Before the first image arrives this is still null.
      return lastImage;
    }

    try {
      // Rows can be padded past the image's width; the padding is cut off.
      Image.Plane plane = image.getPlanes()[0];
      // E.g. rowStride 4352 and pixelStride 4 give a 1088 px wide bitmap for a 1080 px image,
      // which is then cropped to 1080.
      Bitmap padded = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(), Bitmap.Config.ARGB_8888);
      padded.copyPixelsFromBuffer(plane.getBuffer());
      lastImage = Bitmap.createBitmap(padded, 0, 0, image.getWidth(), image.getHeight());
    } finally {
      // Without closing, both images stay held and later acquires fail.
      image.close();
    }
    return lastImage;
  }

  /**
   * Synchronized with captureFor, so no capture reads a reader that is being released.
   */
  synchronized void destroy() {
    if (virtualDisplay != null) {
      virtualDisplay.release();
      virtualDisplay = null;
    }
    if (reader != null) {
      reader.close();
      reader = null;
    }
    lastImage = null;
  }

  /**
   * Asks the user to let the screen be captured; the callback gets the activity result and the
   * token for MediaProjectionManager.getMediaProjection. Without an activity it is cancelled.
   */
  static void requestPermission(Activity activity, Callback<Integer, Intent> callback) {
    if (activity == null || activity.isFinishing()) {
      callback.call(Activity.RESULT_CANCELED, null);
      return;
    }

    PermissionFragment fragment = new PermissionFragment();
    fragment.callback = callback;
    // commitAllowingStateLoss lets this run even after the activity saved its state.
    activity.getFragmentManager().beginTransaction().add(fragment, "QuararaIOPermission").commitAllowingStateLoss();
  }

  /**
   * Starts the system's capture prompt from the activity and removes itself once answered.
   */
  public static final class PermissionFragment extends Fragment {
    private Callback<Integer, Intent> callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Only a fresh fragment prompts. A recreated one has no callback, since the field is not
      // saved.
      if (savedInstanceState == null) {
        MediaProjectionManager manager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
      }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode != REQUEST_CODE) {
        return;
      }

      if (callback != null) {
        callback.call(resultCode, data);
        // Cleared so the callback runs at most once.
        callback = null;
      }
      // Removed once the prompt is answered, whatever the result.
      getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
  }
}
