package io.quarara.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs one FrameLoop per display while the session is active. Frames are drawn from the app's
 * windows, or, on the default display, taken by the system screenshotter while full-device capture
 * runs. Every draw of a window schedules a new frame.
 */
final class FrameLoopManager extends QuararaIOModule implements SessionSockets.StreamProtocolListener {
  private final Map<Integer, FrameLoop> loops = new HashMap<Integer, FrameLoop>();
  /**
   * Weak keys let removed windows be collected. The map only records which windows already carry
   * drawListener.
   */
  private final Map<View, Boolean> watchedWindows = new WeakHashMap<View, Boolean>();
  private FrameLoop.ScreenshotSource systemScreenshotter;
  private Session session;

  private final FrameLoop.ScreenshotSource windowScreenshotter = new FrameLoop.ScreenshotSource() {
    @Override
    public Bitmap captureFor(Session session, Display display) {
      DisplayMetrics metrics = new DisplayMetrics();
      display.getRealMetrics(metrics);
      // A full-size bitmap is allocated per call, at the display's real size with the system bars
      // included.
      Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      // Black fills any area that no window covers.
      canvas.drawColor(Color.BLACK);

      // Windows are drawn in the order the window manager added them, each at its place on screen.
      int[] location = new int[2];
      for (View window : Windows.getAll(display)) {
        // Hidden windows are skipped entirely; a later window covers an earlier one.
        if (window.getVisibility() != View.VISIBLE) {
          continue;
        }
        window.getLocationOnScreen(location);
        // save and restore keep one window's offset from adding onto the next.
        canvas.save();
        canvas.translate(location[0], location[1]);
        window.draw(canvas);
        canvas.restore();
      }
      return bitmap;
    }
  };

  private final ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
    @Override
    public void onDraw() {
      // Any window's draw schedules every display, not only the one the window is on.
      scheduleUpdates();
    }
  };

  FrameLoopManager(Application application) {
    super(application);
  }

  /**
   * A null screenshotter goes back to drawing the windows. Either way the next frame is sent whole.
   */
  void setSystemScreenshotter(FrameLoop.ScreenshotSource screenshotter) {
    this.systemScreenshotter = screenshotter;
    for (Map.Entry<Integer, FrameLoop> entry : loops.entrySet()) {
      // Restarting swaps the source. Only the default display can change; the others get
      // windowScreenshotter again.
      entry.getValue().start(sourceFor(entry.getKey()));
      entry.getValue().invalidateFrame();
    }
  }

  private FrameLoop.ScreenshotSource sourceFor(int displayId) {
    // Only the default display ever uses system capture.
    if (displayId == Display.DEFAULT_DISPLAY && systemScreenshotter != null) {
      return systemScreenshotter;
    }
    return windowScreenshotter;
  }

  private void scheduleUpdates() {
    for (FrameLoop loop : loops.values()) {
      loop.scheduleUpdate();
    }
  }

  private void watchWindows() {
    for (View window : Windows.getAll()) {
      // The check keeps a window from getting the listener more than once.
      if (!watchedWindows.containsKey(window)) {
        window.getViewTreeObserver().addOnDrawListener(drawListener);
        watchedWindows.put(window, Boolean.TRUE);
      }
    }
  }

  /**
   * Repeated calls find empty maps and do nothing.
   */
  private void stopLoops() {
    for (FrameLoop loop : loops.values()) {
      loop.stop();
    }
    loops.clear();

    for (View window : watchedWindows.keySet()) {
      window.getViewTreeObserver().removeOnDrawListener(drawListener);
    }
    watchedWindows.clear();
  }

  @Override
  public void sessionDidUpdate(Session session) {
    // Stored even when inactive, so activityChanged can still reach the session's listeners.
    this.session = session;
    if (!session.isActive()) {
      stopLoops();
      return;
    }

    DisplayManager displayManager = (DisplayManager) getApplication().getSystemService(Context.DISPLAY_SERVICE);
    for (Display display : displayManager.getDisplays()) {
      // Loops are only added here. A display that goes away keeps its loop until stopLoops.
      if (!loops.containsKey(display.getDisplayId())) {
        FrameLoop loop = new FrameLoop(display, session);
        loops.put(display.getDisplayId(), loop);
        loop.start(sourceFor(display.getDisplayId()));
      }
    }
    // Windows are watched before scheduling, so later draws trigger frames too.
    watchWindows();
    scheduleUpdates();
  }

  @Override
  public void sessionDidEnd(Session session) {
    stopLoops();
  }

  /**
   * The agent asks for the screen again, so every display sends its next frame whole.
   */
  @Override
  public void onSyncRequest(Session session) {
    for (FrameLoop loop : loops.values()) {
      loop.invalidateFrame();
    }
  }

  @Override
  public void agentEventReceived(Session session, AgentEvent event) {
  }

  /**
   * The session's internal listeners hear of the new activity; its windows are watched while frames
   * are sent.
   */
  @Override
  void activityChanged(Activity activity) {
    // No session has been seen yet, so there is nothing to notify.
    if (session == null) {
      return;
    }

    for (Session.InternalListener listener : session.listeners(Session.InternalListener.class)) {
      listener.activityChanged(session, activity);
    }
    // Empty loops mean the session is not active, so no windows are watched.
    if (!loops.isEmpty()) {
      watchWindows();
      scheduleUpdates();
    }
  }

  @Override
  void cleanup() {
    // Loops and draw listeners stop first; super then unregisters the activity callbacks.
    stopLoops();
    session = null;
    super.cleanup();
  }
}
