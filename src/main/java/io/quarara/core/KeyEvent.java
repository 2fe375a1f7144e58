package io.quarara.core;

import org.json.JSONObject;

/**
 * A key the agent pressed; the key is empty when the event names none.
 */
final class KeyEvent extends AgentEvent {
  String    key;

  KeyEvent(JSONObject json) {
    super(json);
    // Never null, so callers need no null check on key.
    key = json.optString("key");
  }
}
