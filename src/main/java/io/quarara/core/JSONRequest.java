/*
 * Sends one JSON HTTP request on an AsyncTask and hands the outcome to a callback. doInBackground
 * opens an instrumented connection, sets the license, platform, SDK version and device headers,
 * writes the optional body, and reads the whole response into an error/JSON pair. onPostExecute,
 * or onCancelled if the task is cancelled, then invokes the callback and drops it.
 */
package io.quarara.core;

import android.os.AsyncTask;
import android.util.Pair;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class JSONRequest extends AsyncTask<JSONRequest.Params, Void, Pair<Error, JSONObject>> {
  private Callback<Error, JSONObject>  callback;

  public static class Params {
    public Params(String url, String method) {
      this.url = url;
      this.method = method;
    }
    public Params(String url, String method, JSONObject body) {
      this.url = url;
      this.method = method;
      this.body = body;
    }
    private String url;
    private String method;
    private JSONObject body;
  }

  JSONRequest(Callback<Error, JSONObject>  callback) {
    this.callback = callback;
  }

  @Override
  protected Pair<Error, JSONObject> doInBackground(Params... params) {
    // Only the first Params is used; any further ones are ignored.
    Params p = params[0];
    try {
      URL url = new URL(p.url);
      HttpURLConnection conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
      conn.setRequestMethod(p.method);
      // Only the connect phase has a 2 s limit; no read timeout is set here.
      conn.setConnectTimeout(2000);
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("X-QuararaLicense", QuararaIO.instance().license());
      conn.setRequestProperty("X-QuararaPlatform", "android");
      conn.setRequestProperty("X-QuararaSDKVersion", QuararaIO.version());
      conn.setRequestProperty("X-QuararaDevice", QuararaIO.instance().deviceId());

      if (p.body != null) {
        conn.setDoOutput(true);
        OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
        writer.write(p.body.toString());
        writer.close();
      }

      conn.connect();
      int response = conn.getResponseCode();

      InputStream is;
      // Statuses of 400 and above are read from the error stream so the server's JSON error body
      // still reaches the caller.
      if (response >= 400) {
        is = conn.getErrorStream();
      } else {
        is = conn.getInputStream();
      }

      BufferedReader in = new BufferedReader(new InputStreamReader(is));
      String line;
      StringBuilder responseBuilder = new StringBuilder();
      try {
        // readLine strips line breaks, so the lines are joined without separators.
        while ((line = in.readLine()) != null) {
          responseBuilder.append(line);
        }
      } finally {
        is.close();
      }

      // A 204 gives a null error and a null body, even though the stream was read.
      if (response == 204) {
        return new Pair(null, null);
      } else {
        JSONObject responseJson = new JSONObject(responseBuilder.toString());
        if (response >= 400) {
          // The error text comes from the "message" field. If that field is missing, getString
          // throws and the catch reports that exception instead.
          return new Pair(new Error(responseJson.getString("message")), responseJson);
        } else {
          return new Pair(null, responseJson);
        }
      }
    } catch (Exception e) {
      // Any failure, such as a bad URL, a timeout or a non-JSON body, becomes an Error with a null
      // body.
      return new Pair(new Error(e.getMessage()), null);
    }
  }

  @Override
  protected void onPostExecute(Pair<Error, JSONObject> response) {
    if (callback != null) {
      callback.call(response.first, response.second);
    }
    // The callback is cleared so each request reports at most once.
    callback = null;
  }

  @Override
  protected void onCancelled() {
    if (callback != null) {
      callback.call(new Error("JSONRequest Cancelled"), null);
    }
    callback = null;
  }
}
