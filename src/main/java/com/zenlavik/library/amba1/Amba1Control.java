/*
 * Keeps one socket session with a camera at the Wi-Fi gateway address, sending JSON commands and
 * parsing the JSON objects it sends back. connect opens the socket, sends msg_id 1, stores the
 * token from the reply and starts a NotificationPoller thread. The command methods format JSON
 * with that token and pass it through sendRawCommand, sendJsonCommand and sendCommand, which then
 * calls readResponse until a reply arrives. sendCommand and readResponse lock the same instance,
 * so a command's reply and a poll never read the socket at once. Results are HashMaps whose
 * errorCode holds the reply's rval or a negative local code.
 */
package com.zenlavik.library.amba1;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.zenlavik.library.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Amba1Control {


    /**
     * Created once by getInstance and shared by every caller.
     */
    private static Amba1Control instance;
    /**
     * When true, each raw chunk read from the socket is also logged.
     */
    private static boolean debug = false;
    private InputStream reader;
    private Writer writer;
    /**
     * Read by NotificationPoller on every loop; disconnect and isAppOnTop clear it, which ends
     * that loop.
     */
    boolean listening = false;
    /**
     * Session token from the connect reply; each formatted command embeds it, and sendJsonCommand
     * overwrites any token in a raw command with it.
     */
    private int token;
    /**
     * Bytes received but not yet returned as a complete object; a partial or extra object carries
     * over to the next readResponse call.
     */
    private String responseBuffer = "";
    private String packageName = null;
    /**
     * Volatile because abort sets it from another thread while a read may be blocked.
     */
    private volatile boolean aborted = false;
    private WifiHelper wifi;
    private ActivityManager activityManager;
    private Handler handler;
    private Socket socket;


    /**
     * new Handler() binds to the looper of the thread that first calls getInstance, and posted
     * notifications run there.
     */
    private Amba1Control(Context context) {
        packageName = context.getPackageName();
        wifi = WifiHelper.getInstance(context);
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        handler = new Handler();
    }

    // return singleton instance
    protected static Amba1Control getInstance(Context context) {
        synchronized (Amba1Control.class) {
            if (instance == null) {
                // Keeps the application context, not the caller's, for the singleton's lifetime.
                instance = new Amba1Control(context.getApplicationContext());
            }
        }
        return instance;
    }

    // Reads one complete JSON object from the socket. Returns null when nothing was read
    // or the message was a notification handed to the main thread.
    synchronized HashMap readResponse(Object msgId) {
        // Also the map posted for a notification, so its fields reach the listener.
        HashMap resultMap = new HashMap();
        try {
            // A command always reads (msgId is a msg_id, never "Notification"); the poller reads
            // only when bytes are waiting, so it never blocks the socket.
            if (!msgId.equals("Notification") || (reader != null && reader.available() != 0)) {
                // Zero on entry so the first pass always reads unless responseBuffer already holds
                // a whole object.
                int closeCount = 0;
                int openCount = 0;
                byte[] buf = new byte[4096];
                String response = "";
                do {
                    // Read more while the buffer is empty, does not end in '}', or its '{' count
                    // (openCount) differs from its '}' count (closeCount).
                    if (responseBuffer.equals("")
                            || !responseBuffer.endsWith("}") || (closeCount != openCount)) {
                        // Blocks until bytes arrive; after the 10 s timeout set in connect it
                        // throws, and the IOException branch returns -97.
                        int read = reader.read(buf, 0, buf.length);
                        // Checked only once read returns, so abort takes effect when the next
                        // chunk or timeout ends the read.
                        if (aborted) {
                            aborted = false;
                            resultMap.put("errorCode", -91);
                            return resultMap;
                        } else if (read == -1) {
                            // The camera closed the connection: no reply can come.
                            throw new IOException("the end of the stream has been reached.");
                        } else {
                            if (debug) {
                                String tempResponse = new String(buf, 0, read).replace("\0", "");
                                responseBuffer += tempResponse;
                                LogUtil.log("AMBA1Control", "tempResponse" + tempResponse);
                            } else {
                                responseBuffer += new String(buf, 0, read).replace("\0", "");
                            }
                        }

                    }
                    // Counts run over the whole buffer each time, so a reply split over several
                    // reads is matched once its last '}' arrives.
                    if (responseBuffer.trim().endsWith("}")) {
                        closeCount = 0;
                        openCount = 0;
                        char[] chars = responseBuffer.toCharArray();
                        for (int i = 0; i < chars.length; i++) {
                            if (chars[i] == '{')
                                openCount++;
                            else if (chars[i] == '}')
                                closeCount++;
                            // The first point after a '{' where the counts match ends one object;
                            // e.g. {"a":1}{"b": gives {"a":1}, and {"b": stays buffered for the
                            // next call.
                            if (openCount > 0 && openCount == closeCount) {
                                response = responseBuffer.substring(0, i + 1);
                                responseBuffer = responseBuffer.substring(i + 1, responseBuffer.length());
                                if (debug)
                                    LogUtil.log("AMBA1Control", "response: " + response
                                            + " ,tempResponse: " + responseBuffer);
                                break;
                            }

                        }
                    }
                } while (response.equals(""));
                LogUtil.log("AMBA1Control", "getResponse: " + response);
                // Brace matching only finds the object's end; a malformed body fails here and
                // returns -96.
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.names();
                for (int i = 0; i < jsonArray.length(); i++) {
                    final String name = jsonArray.getString(i);
                    resultMap.put(name, jsonObject.get(name));
                }

                // A msg_id without rval marks a notification: it is posted, and the method returns
                // null so sendCommand keeps waiting for its own reply.
                if (jsonObject.isNull("rval") && !jsonObject.isNull("msg_id")) {

                    handler.post(new ResponseDispatcher(this, resultMap));

                } else if (!jsonObject.isNull("rval")) {
                    // optInt gives an Integer, so callers compare errorCode with equals(0).
                    resultMap.put("errorCode", jsonObject.optInt("rval"));
                    return resultMap;
                } else {
                    // Neither rval nor msg_id present: -99.
                    resultMap.put("errorCode", -99);
                    return resultMap;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultMap.put("errorCode", -96);
            return resultMap;
        } catch (IOException e) {
            e.printStackTrace();
            resultMap.put("errorCode", -97);
            return resultMap;
        }
        // Reached when a notification was dispatched or, for a poll, nothing was waiting.
        return null;
    }

    /**
     * isCamCommand true is used only by connect and disconnect; it skips the session-message check
     * and the token overwrite.
     */
    private HashMap sendJsonCommand(String command, boolean isCamCommand) {
        HashMap resultMap = new HashMap();
        try {
            // A null command gives -95 without touching the socket.
            if (command == null) resultMap.put("errorCode", -95);
            else {
                JSONObject jsonObject = new JSONObject(command);
                if (!isCamCommand) {
                    // A missing msg_id gives -99 here, passes this check, and sendCommand then
                    // returns -95.
                    int msg_id = jsonObject.optInt("msg_id", -99);
                    if (msg_id == 1) {
                        LogUtil.log("AMBA1Control", "AMBA_BOSS_START_SESSION: Please use connect API");
                        resultMap.put("errorCode", -95);
                        return resultMap;
                    } else if (msg_id == 2) {
                        LogUtil.log("AMBA1Control", "AMBA_BOSS_STOP_SESSION: Please ues disconnect API");
                        resultMap.put("errorCode", -95);
                        return resultMap;
                    }
                    // Replaces the token in the caller's string with the session token, so a raw
                    // command cannot send a stale one.
                    jsonObject.put("token", token);
                }
                return sendCommand(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultMap.put("errorCode", -95);
        }
        return resultMap;
    }

    /**
     * Synchronized, so one command writes and waits for its reply before another command or a poll
     * can use the socket.
     */
    private synchronized HashMap sendCommand(JSONObject jsonObject) {
        String command = jsonObject.toString();
        HashMap resultMap = new HashMap();
        LogUtil.log("AMBA1Control", "sendCommand: " + command);
        try {
            writer.write(command);
            writer.flush();
            // Without a msg_id nothing is read back, and -95 is returned after the write.
            if (!jsonObject.isNull("msg_id")) {
                Object msgId = jsonObject.opt("msg_id");
                // Loops past notifications, which readResponse returns as null, until a reply with
                // rval or an error map.
                do {
                    resultMap = readResponse(msgId);
                } while (resultMap == null);
                // Holds the lock 200 ms after each reply, so the next command or poll read starts
                // no sooner.
                Thread.sleep(200);
            } else {
                resultMap.put("errorCode", -95);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            resultMap.put("errorCode", -94);

        }
        return resultMap;
    }

    /**
     * Checks up to 100 running tasks; true only if some task has both its top and base activity in
     * this package.
     */
    final boolean isAppOnTop() {
        for (ActivityManager.RunningTaskInfo info : activityManager.getRunningTasks(100)) {
            if (info.topActivity.getPackageName().equals(packageName) && info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        // Clearing listening here makes the poller stop once the app leaves the foreground.
        listening = false;
        return false;
    }

    private void startListening() {
        // Guards against a second poller thread while one is running.
        if (!listening) {
            listening = true;
            new Thread(new NotificationPoller(this)).start();
        }
    }

    protected HashMap sendRawCommand(String cmdString) {
        HashMap resultMap = null;
        // Needs both Wi-Fi and an open socket; otherwise -94 without sending.
        if (!wifi.isConnected() || socket == null) {
            resultMap = new HashMap();
            resultMap.put("errorCode", -94);
        } else {
            resultMap = sendJsonCommand(cmdString, false);
        }
        return resultMap;
    }

    // Sets the camera setting of the given type.
    protected HashMap setSetting(String type, String value) {
        // param_size is the character count of the raw value, without the quotes; "abc" gives 3.
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, \"type\": %s, " +
                        "\"param\": %s, \"param_size\": %d }", token, 6,
                JSONObject.quote(type), JSONObject.quote(value), value.length()));
    }

    // Disconnects from the camera.
    protected HashMap disconnect(boolean sendCommand) {
        HashMap resultMap = new HashMap();
        // The poller sees this on its next loop and exits.
        listening = false;
        if (sendCommand) {
            if (!wifi.isConnected() || socket == null) {
                resultMap.put("errorCode", -94);
            } else {
                // Passes isCamCommand true so msg_id 2 is not rejected as it would be for raw
                // commands.
                resultMap = sendJsonCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, \"param_size\": 0 }", token, 2), true);
            }
        } else {
            resultMap.put("errorCode", 0);
        }
        // Streams and socket are closed whether or not the stop command succeeded.
        try {
            if (reader != null) {
                reader.close();
                reader = null;
            }
            if (writer != null) {
                writer.close();
                writer = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            // Fields are nulled even on a failed close, so sendRawCommand then reports -94.
            e.printStackTrace();
            reader = null;
            writer = null;
            socket = null;
            resultMap.put("errorCode", -99);
        }

        return resultMap;
    }

    /**
     * Affects only a read in progress or the next one; readResponse clears the flag when it
     * returns -91.
     */
    protected void abort() {
        aborted = true;
    }

    // Connects to the camera using a socket.
    protected HashMap connect() {
        aborted = false;
        HashMap resultMap = new HashMap();
        try {
            socket = new Socket(wifi.getGatewayAddress(), 7878);
            // Reads that wait 10 s with no data throw instead of blocking forever.
            socket.setSoTimeout(10000);
            writer = new OutputStreamWriter(socket.getOutputStream());
            reader = socket.getInputStream();
            responseBuffer = "";
            // Drops bytes already waiting so they are not parsed as the start-session reply.
            reader.skip(reader.available());
            resultMap = sendJsonCommand("{ \"token\": 0, \"msg_id\": 1, \"param_size\": 0 }", true);
            if (resultMap.get("errorCode").equals(0)) {
                // param must be a JSON array; e.g. [3] gives token 3, while a bare number throws
                // and gives -96.
                JSONArray jsonArray = new JSONArray(resultMap.get("param").toString());
                token = jsonArray.getInt(0);
                startListening();
            }
        } catch (SocketException e) {
            e.printStackTrace();
            resultMap.put("errorCode", -93);
        } catch (IOException e) {
            e.printStackTrace();
            resultMap.put("errorCode", -93);
        } catch (JSONException e) {
            e.printStackTrace();
            resultMap.put("errorCode", -96);
        }
        // A session that did not start leaves no socket that later commands take as connected.
        if (!resultMap.get("errorCode").equals(0)) {
            disconnect(false);
        }
        return resultMap;
    }

    /**
     * The setting's value, if any, comes back among the reply fields in the map.
     */
    protected HashMap getSetting(String type) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, \"type\": %s }",
                token, 7, JSONObject.quote(type)));
    }

    /**
     * Like the other parameterless commands here, it sends only token, msg_id and param_size 0;
     * reply fields beside rval come back in the map.
     */
    protected HashMap startRecording() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, " +
                "\"param_size\": 0 }", token, 3));
    }

    // Deletes a file on the camera.
    protected HashMap deleteFile(String path) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, " +
                        "\"param\": %s, \"param_size\": %d }",
                token, 10, JSONObject.quote(path), path.length()));
    }

    protected HashMap stopRecording() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, " +
                "\"param_size\": 0 }", token, 4));
    }

    // Sets the cameras SSID.
    protected HashMap setSsid(String ssid) {
        // param_size counts the raw characters, as in setSetting.
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, \"type\": \"dxg set SSID\", " +
                "\"param\": %s, \"param_size\": %d }", token, 524304, JSONObject.quote(ssid), ssid.length()));
    }

    protected HashMap capture() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d," +
                " \"param_size\": 0 }", token, 5));
    }

    // Sets the password for the camera.
    protected HashMap setPassword(String password) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, \"type\": \"dxg set PassWord\", " +
                "\"param\": %s, \"param_size\": %d }", token, 524305, JSONObject.quote(password), password.length()));
    }

    protected HashMap queryStorage() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, \"param_size\": 0 }"
                , token, 8));
    }

    // Opens the config file served by the camera over HTTP.
    protected InputStream getConfigStream() {
        // Reaches the camera over HTTP, not the socket, so it works without a session.
        String address = "http://" + wifi.getGatewayAddress() + ":80/pref/config";
        InputStream inputStream = null;
        try {
            URL url = new URL(address);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            inputStream = urlConnection.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null if the URL is malformed or the request fails; closing the stream is left to the
        // caller.
        return inputStream;
    }

    protected HashMap formatStorage() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, \"param_size\": 0 }",
                token, 11));
    }

    protected HashMap startViewfinder() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, " +
                "\"param_size\": 0 }", token, 12));
    }

    protected HashMap stopViewfinder() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, \"param_size\": 0 }",
                token, 13));
    }

    /**
     * Returns the camera's reply fields unchanged besides errorCode.
     */
    protected HashMap getRecordTime() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": %d, \"param_size\": 0 }",
                token, 15));
    }
}
