/*
 * Builds a drawing event from a JSON message by decoding the optional image bytes into a bitmap
 * and reading x, y, width and height as floats.
 */
package io.quarara.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

final class Drawing extends AgentEvent {
  PointF    position;
  Bitmap    image;
  float     width;
  float     height;

  Drawing(JSONObject json) {
    super(json);
    if (json.has("image")) {
      // The value is cast straight to a byte array, so the message must carry raw bytes here
      // rather than a string.
      byte[] imageBytes = (byte[]) json.opt("image");
      InputStream snapshotStream = new ByteArrayInputStream(imageBytes);
      image = BitmapFactory.decodeStream(snapshotStream);
    }

    position = new PointF((float)json.optDouble("x"), (float)json.optDouble("y"));
    width = (float)json.optDouble("width");
    height = (float)json.optDouble("height");

  }
}
