package io.quarara.core;

import android.graphics.PointF;

import org.json.JSONObject;

/**
 * Where the agent touches the screen. Absent coordinates become NaN.
 */
final class Touch extends AgentEvent {
  PointF    position;

  Touch(JSONObject json) {
    super(json);
    // The doubles narrow to float for PointF, and NaN stays NaN through the cast.
    position = new PointF((float)json.optDouble("x"), (float)json.optDouble("y"));
  }
}
