/*
 * Starts and stops whole-screen capture through MediaProjection as the session's full-device flag
 * changes, and gives the resulting FullDeviceScreenCapture to the FrameLoopManager as its system
 * screenshotter. sessionDidUpdate compares the flag with the last value it saw. Turning the flag
 * on asks the user for capture permission and keeps the returned Intent, so later starts reuse it
 * without asking again. Turning it off stops the projection, and ending the session also forgets
 * the permission.
 */
package io.quarara.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
final class FullDeviceCaptureManager extends QuararaIOModule implements Session.Listener {
  private MediaProjectionManager  mediaProjectionManager;
  private boolean fullDevice = false;

  private FullDeviceScreenCapture screenshotter;
  private MediaProjection projection;
  private Intent permissionToken;
  private FrameLoopManager frameLoopManager;

  FullDeviceCaptureManager(Application application, FrameLoopManager frameLoopManager) {
    super(application);
    this.frameLoopManager = frameLoopManager;
    mediaProjectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
  }

  @Override
  void cleanup() {
    stopProjection();
    permissionToken = null;
    super.cleanup();
  }

  private void startProjection(MediaProjection projection) {
    if (projection != null) {
      // The previous screenshotter and projection are released before the new ones are attached.
      stopProjection();

      this.projection = projection;
      this.screenshotter = new FullDeviceScreenCapture(getApplication(), this.projection);
      this.frameLoopManager.setSystemScreenshotter(screenshotter);
    }
  }

  private void stopProjection() {
    if (this.screenshotter != null) {
      this.screenshotter.destroy();
    }
    this.screenshotter = null;
    this.frameLoopManager.setSystemScreenshotter(null);

    if (this.projection != null) {
      this.projection.stop();
    }
    this.projection = null;
  }

  private void startFullDevice(final Session session) {
    stopProjection();

    if (this.permissionToken != null) {
      startProjection(mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, this.permissionToken));
      return;
    }

    int delay = 0;

    // Without a live activity to host the permission dialog, the app is launched and the request
    // waits 1500 ms for it.
    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
      QuararaIO.instance().launchApp();
      delay = 1500;
    }

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        FullDeviceScreenCapture.requestPermission(getActivity(), new Callback<Integer, Intent>() {
          @Override
          public void call(Integer result, Intent resultData) {
            if (result == Activity.RESULT_OK) {
              permissionToken = resultData;
            }

            // The flag is checked again because it may have been switched off while the dialog was
            // open. The session is then told whether permission was granted.
            if (session.fullDevice()) {
              session.fullDevice(result == Activity.RESULT_OK, null);
              startProjection(mediaProjectionManager.getMediaProjection(result, permissionToken));
            }
          }
        });
      }
    }, delay);
  }

  @Override
  public void sessionDidUpdate(Session session) {
    if (!session.isActive()) {
      return;
    }

    if (!fullDevice && session.fullDevice()) {
      startFullDevice(session);
    } else if (fullDevice && !session.fullDevice()) {
      stopProjection();
    }

    // This is recorded after the branches so the next update compares against it. Inactive
    // sessions return early and leave it unchanged.
    fullDevice = session.fullDevice();
  }

  @Override
  public void sessionDidEnd(Session session) {
    stopProjection();
    // Clearing the token makes a later session ask for permission again.
    permissionToken = null;
  }
}
