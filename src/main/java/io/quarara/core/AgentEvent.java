package io.quarara.core;

import java.util.Date;

import org.json.JSONObject;

/**
 * An event the agent sends on the stream socket. The time is null when the event carries none.
 */
abstract class AgentEvent {
  /**
   * Set only by the constructor.
   */
  Date      timestamp;

  AgentEvent(JSONObject json) {
    timestamp = UTCDate.parse(json.optString("timestamp"));
  }
}
