package io.quarara.core;

import android.graphics.PointF;

import org.json.JSONObject;

/**
 * Where the agent points the laser. Absent coordinates become NaN.
 */
final class Laser extends AgentEvent {
  PointF    position;

  Laser(JSONObject json) {
    super(json);
    // NaN survives the float cast, so check isNaN before using the point.
    position = new PointF((float)json.optDouble("x"), (float)json.optDouble("y"));
  }
}
