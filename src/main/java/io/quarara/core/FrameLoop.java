/*
 * Captures the screen through a ScreenshotSource and sends each changed frame as a JPEG message
 * over the session's sockets. start posts a first pass after 300 ms on the main looper. Each pass
 * runs updateFrame, and only when that pass's completion callback fires is frameRunner reposted
 * 100 ms later, provided the loop is still running. A new capture is taken only when no frame has
 * been sent yet, or when an update was scheduled and any suppression window has passed. stop
 * clears the handler and runner, which ends the chain at its next isRunning check.
 */
package io.quarara.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class FrameLoop {
  private Handler   handler;
  private Runnable  frameRunner;
  private ScreenshotSource source;
  private Display   display;
  private Bitmap    previousFrame;
  private boolean   updateScheduled;
  private Session   session;
  /**
   * Wall-clock milliseconds before which scheduled captures are held back; 0 means no suppression.
   */
  private long      suppressUntil = 0;

  /**
   * Static, so ids keep counting up across every FrameLoop instance.
   */
  private static int frameId;

  private boolean isRunning() {
    return (this.handler != null && frameRunner != null && session.isActive());
  }

  synchronized void start(ScreenshotSource source) {
    this.source = source;

    // A repeated start only swaps in the new source, and the chain already running uses it at its
    // next capture.
    if (frameRunner != null || handler != null) {
      return;
    }

    handler = new Handler(Looper.getMainLooper());
    frameRunner = new Runnable() {
      @Override
      public void run() {
        if (isRunning()) {
          FrameLoop.this.loop();
        }
      }
    };

    // This first pass calls loop directly, without the isRunning check.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        FrameLoop.this.loop();
      }
    }, 300);
  }

  private synchronized void loop() {
    updateFrame(new Runnable() {
      @Override
      public void run() {
        // A sent frame's callback comes on the socket thread: this waits out a stop() under way.
        synchronized (FrameLoop.this) {
          if (isRunning()) {
            handler.postDelayed(frameRunner, 100);
          }
        }
      }
    });
  }

  synchronized void stop() {
    if (handler != null) {
      // This drops a pending frameRunner. A send already in flight still calls back, but its
      // isRunning check then fails because handler is null.
      handler.removeCallbacksAndMessages(null);
    }

    frameRunner = null;
    handler = null;
    source = null;
  }

  void invalidateFrame() {
    previousFrame = null;
  }

  private Bitmap takeScreenshot() {
    if (source == null) return null;

    Bitmap image;
    for (FrameListener listener : session.listeners(FrameListener.class)) {
      listener.willScreenshotFor(session);
    }

    image = source.captureFor(session, display);

    for (FrameListener listener : session.listeners(FrameListener.class)) {
      listener.didScreenshotFor(session, image);
    }

    return image;
  }

  private JSONObject createFrameMessage(byte[] imageBytes) {
    try {
      JSONObject msg = new JSONObject();
      msg.put("type", "Frame");
      msg.put("id", frameId++);
      msg.put("image", imageBytes);
      msg.put("display", display.getDisplayId() + "");
      msg.put("mime_type", "image/jpeg");
      msg.put("timestamp", UTCDate.now());
      return msg;
    } catch (JSONException e) {
      Log.e("QuararaIO", "Stream error: " + e.getMessage());
    }

    return null;
  }

  private void updateFrame(final Runnable callback) {
    // With a frame already sent, a pass is skipped while suppressed or when nothing was scheduled.
    // For example, after suppressFor(500), passes within 500 ms reuse the last frame and the first
    // pass after that captures. While previousFrame is null, every pass captures.
    if (previousFrame != null && (isSuppressed() || !updateScheduled)) {
      callback.run();
      return;
    }

    final Bitmap frame = takeScreenshot();

    if (frame == null) {
      callback.run();
      return;
    }

    // We'll send a frame if the image is different to the last frame that was transmitted.
    updateScheduled = false;
    // Bitmap.sameAs returns false for a null argument, so the first frame after start or
    // invalidateFrame is always sent.
    if (frame.sameAs(previousFrame)) {
      callback.run();
      return;
    }

    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    frame.compress(Bitmap.CompressFormat.JPEG, 60, stream);
    JSONObject frameMessage = createFrameMessage(stream.toByteArray());

    if (frameMessage == null) {
      callback.run();
      return;
    }

    session.sockets().sendFrame(frameMessage, new Callback<Error, SessionSockets>() {
      @Override
      public void call(Error error, SessionSockets sockets) {
        if (error != null) {
          Log.e("QuararaIO", error.getMessage());
        } else {
          // The frame is remembered only after a successful send. On failure the scheduled flag is
          // already cleared, so the change is retried only if previousFrame is still null or
          // another update is scheduled.
          previousFrame = frame;
        }

        callback.run();
      }
    });
  }

  void scheduleUpdate() {
    updateScheduled = true;
  }

  void suppressFor(long time) {
    // Taking the maximum keeps a longer window already set: with suppressUntil at now+800,
    // suppressFor(200) leaves it at now+800. The update is scheduled so a capture follows once the
    // window ends.
    this.suppressUntil = Math.max(System.currentTimeMillis() + time, this.suppressUntil);
    this.scheduleUpdate();
  }

  private boolean isSuppressed() {
    return this.suppressUntil > System.currentTimeMillis();
  }

  interface FrameListener extends Session.Listener {
    void  willScreenshotFor(Session client);
    void  didScreenshotFor(Session client, Bitmap frame);
  }

  interface ScreenshotSource {
    Bitmap captureFor(Session session, Display display);
  }

  FrameLoop(Display display, Session session) {
    this.display = display;
    this.session = session;
  }
}
