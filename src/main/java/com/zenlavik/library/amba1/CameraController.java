package com.zenlavik.library.amba1;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.util.LogUtil;

public class CameraController {
    public static boolean verbose = false;
    private static CameraController instance;
    private WifiHelper network;
    private ActivityManager activityManager;
    Socket downloadSocket;
    InputStream downloadInput;
    private InputStream commandInput;
    private Writer commandWriter;
    private Socket commandSocket;
    private BufferedOutputStream fileOutput;
    private ArrayList pendingResponses;
    private int token;
    Handler mainHandler;
    long downloadedBytes;
    long totalBytes;
    ArrayList downloadOrder;
    HashMap downloadTasks;
    private String responseBuffer;
    private String packageName;
    private volatile boolean aborted;
    boolean pollingNotifications = false;
    boolean queueRunning = false;
    boolean abortCurrent = false;
    String currentKey = "";

    private CameraController(Context context) {
        this.responseBuffer = "";
        this.packageName = null;
        this.aborted = false;
        this.packageName = context.getPackageName();
        this.network = WifiHelper.getInstance(context);
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.mainHandler = new Handler();
        this.pendingResponses = new ArrayList();
        this.downloadOrder = new ArrayList();
        this.downloadTasks = new HashMap();
    }

    protected static CameraController getInstance(Context context) {
        synchronized (CameraController.class) {
            if (instance == null) {
                instance = new CameraController(context.getApplicationContext());
            }
        }
        return instance;
    }

    synchronized HashMap readResponse(Object msgId) {
        HashMap response = new HashMap();
        try {
            if (msgId.equals("Notification") && (this.commandInput == null || this.commandInput.available() == 0)) {
                return null;
            }
            if (this.pendingResponses.size() != 0) {
                Iterator iterator = this.pendingResponses.iterator();
                while (iterator.hasNext()) {
                    HashMap stored = (HashMap) iterator.next();
                    if (stored.get("msg_id").equals(msgId)) {
                        this.pendingResponses.remove(stored);
                        return stored;
                    }
                }
            }
            byte[] buffer = new byte[4096];
            int openCount = 0;
            String responseString = "";
            int closeCount = 0;
            do {
                if (this.responseBuffer.equals("") || !this.responseBuffer.endsWith("}") || openCount != closeCount) {
                    int bytesRead = this.commandInput.read(buffer, 0, buffer.length);
                    if (this.aborted) {
                        this.aborted = false;
                        response.put("errorCode", -91);
                        return response;
                    }
                    if (bytesRead == -1) {
                        // The camera closed the connection: no reply can come.
                        throw new IOException("the end of the stream has been reached.");
                    } else if (verbose) {
                        String tempResponse = new String(buffer, 0, bytesRead).replace("\u0000", "");
                        this.responseBuffer += tempResponse;
                        LogUtil.log("AMBAControl", "tempResponse" + tempResponse);
                    } else {
                        this.responseBuffer += new String(buffer, 0, bytesRead).replace("\u0000", "");
                    }
                }
                if (this.responseBuffer.trim().endsWith("}")) {
                    // cut the first complete JSON object off the buffer by matching braces
                    char[] chars = this.responseBuffer.toCharArray();
                    closeCount = 0;
                    openCount = 0;
                    for (int i = 0; i < chars.length; i++) {
                        if (chars[i] == '{') {
                            openCount++;
                        } else if (chars[i] == '}') {
                            closeCount++;
                        }
                        if (openCount > 0 && openCount == closeCount) {
                            responseString = this.responseBuffer.substring(0, i + 1);
                            this.responseBuffer = this.responseBuffer.substring(i + 1, this.responseBuffer.length());
                            if (verbose) {
                                LogUtil.log("AMBAControl", "response: " + responseString + " ,tempResponse: " + this.responseBuffer);
                            }
                            break;
                        }
                    }
                }
            } while (responseString.equals(""));
            LogUtil.log("AMBAControl", "getResponse: " + responseString);
            JSONObject json = new JSONObject(responseString);
            JSONArray keys = json.names();
            for (int j = 0; j < keys.length(); j++) {
                String key = keys.getString(j);
                response.put(key, json.get(key));
            }
            if (json.isNull("rval") && !json.isNull("msg_id")) {
                this.mainHandler.post(new ResponseNotifier(this, response));
                return null;
            }
            if (!json.isNull("rval") && !json.isNull("msg_id")) {
                if (json.get("msg_id").equals(msgId)) {
                    response.put("errorCode", Integer.valueOf(json.optInt("rval")));
                    return response;
                }
                // reply to another request: keep it for its caller
                response.put("errorCode", Integer.valueOf(json.optInt("rval")));
                this.pendingResponses.add(response);
                return null;
            }
            response.put("errorCode", -99);
            return response;
        } catch (JSONException ex) {
            ex.printStackTrace();
            response.put("errorCode", -96);
            return response;
        } catch (IOException ex2) {
            ex2.printStackTrace();
            response.put("errorCode", -97);
            return response;
        }
    }

    private HashMap requestFileData(String path, long offset, long fetchSize) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 1285, \"param\": \"%s\", \"offset\": %d, \"fetch_size\": %d }", Integer.valueOf(this.token), path, Long.valueOf(offset), Long.valueOf(fetchSize)));
    }

    private HashMap sendJson(String jsonRequest, boolean parsed) {
        HashMap response = new HashMap();
        try {
            if (jsonRequest == null) {
                response.put("errorCode", -95);
                return response;
            }
            JSONObject json = new JSONObject(jsonRequest);
            if (!parsed) {
                int cmd = json.optInt("msg_id", -99);
                if (cmd == 257) {
                    LogUtil.log("AMBAControl", "AMBA_START_SESSION: Please use connect API");
                    response.put("errorCode", -95);
                    return response;
                }
                if (cmd == 258) {
                    LogUtil.log("AMBAControl", "AMBA_STOP_SESSION: Please use disconnect API");
                    response.put("errorCode", -95);
                    return response;
                }
                json.put("token", this.token);
            }
            return sendCommand(json);
        } catch (JSONException ex) {
            ex.printStackTrace();
            response.put("errorCode", -95);
            return response;
        }
    }

    private synchronized HashMap sendCommand(JSONObject jsonRequest) {
        HashMap response = new HashMap();
        String requestStr = jsonRequest.toString();
        LogUtil.log("AMBAControl", "sendCommand: " + requestStr);
        try {
            if (this.commandWriter == null) {
                throw new IOException();
            }
            this.commandWriter.write(requestStr);
            this.commandWriter.flush();
            if (!jsonRequest.isNull("msg_id")) {
                Object msgId = jsonRequest.opt("msg_id");
                do {
                    response = readResponse(msgId);
                } while (response == null);
                Thread.sleep(200L);
            } else {
                response.put("errorCode", -95);
            }
        } catch (InterruptedException ex2) {
            ex2.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
            response.put("errorCode", -94);
        }
        return response;
    }

    void startDownload(String key, TransferRequest transfer) {
        boolean isVideo;
        this.currentKey = key;
        this.abortCurrent = false;
        HashMap info = getFileInfo(transfer.item.path);
        if (info.get("errorCode").equals(0)) {
            isVideo = info.get("media_type").equals("mov");
            transfer.item.lastAccess = isVideo ? Long.parseLong(String.valueOf(info.get("duration"))) * 1000 : -1L;
            transfer.item.tag = (String) info.get("resolution");
            transfer.item.size = Long.parseLong(String.valueOf(info.get("size")));
            Object rawDate = info.get("date");
            if (transfer.item.modified == -1 && rawDate != null) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    Date date = sdf.parse((String) rawDate);
                    transfer.item.modified = date.getTime();
                } catch (ParseException e) {
                }
            }
        } else if (info.get("errorCode").equals(-26)) {
            this.mainHandler.post(new DownloadCancelNotifier(this, transfer));
            return;
        } else {
            this.mainHandler.post(new DownloadFailNotifier(this, transfer));
            return;
        }
        if (this.downloadSocket == null) {
            try {
                String path = transfer.file.getAbsolutePath();
                File dir = new File(path.substring(0, path.lastIndexOf("/")));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                this.downloadSocket = new Socket(this.network.getGatewayAddress(), 8787);
                this.downloadSocket.setSoTimeout(10000);
                this.downloadInput = this.downloadSocket.getInputStream();
            } catch (Exception ex) {
                ex.printStackTrace();
                this.downloadSocket = null;
                this.mainHandler.post(new ConnectErrorNotifier(this, transfer));
                return;
            }
        }
        try {
            this.downloadInput.skip(this.downloadInput.available());
            this.fileOutput = new BufferedOutputStream(new FileOutputStream(transfer.file, transfer.resume));
            if (transfer.resume) {
                this.downloadedBytes = transfer.file.length();
            } else {
                this.downloadedBytes = 0L;
            }
            if (transfer.thumbnail) {
                HashMap thumbnailReply = requestThumbnail(transfer.item.path, isVideo ? "idr" : "thumb");
                if (!thumbnailReply.get("errorCode").equals(0) || thumbnailReply.get("size") == null) {
                    this.mainHandler.post(new MissingSizeNotifier(this, transfer));
                    this.fileOutput.close();
                    this.fileOutput = null;
                    transfer.file.delete();
                    this.abortCurrent = true;
                    return;
                }
                this.totalBytes = Long.parseLong(String.valueOf(thumbnailReply.get("size")));
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                while (this.downloadedBytes < this.totalBytes) {
                    if (!this.abortCurrent) {
                        int bytesRead = this.downloadInput.read(chunk, 0, (int) Math.min((long) chunk.length, this.totalBytes - this.downloadedBytes));
                        if (bytesRead == -1) {
                            throw new IOException("the end of the stream has been reached.");
                        }
                        buffer.write(chunk, 0, bytesRead);
                        this.downloadedBytes += bytesRead;
                        transfer.item.hits = this.downloadedBytes;
                    } else {
                        this.fileOutput.close();
                        this.fileOutput = null;
                        this.mainHandler.post(new DownloadPausedNotifier(this, transfer));
                        transfer.file.delete();
                        this.abortCurrent = true;
                        return;
                    }
                }
                buffer.writeTo(this.fileOutput);
                this.fileOutput.close();
                this.fileOutput = null;
                this.mainHandler.post(new ThumbCompleteNotifier(this, transfer));
            } else {
                new Thread(new DownloadThread(this, key, transfer)).start();
                HashMap fileReply = requestFileData(transfer.item.path, transfer.resume ? transfer.file.length() : 0L, 0L);
                if (!fileReply.get("errorCode").equals(0) || fileReply.get("size") == null) {
                    this.downloadOrder.remove(transfer.item);
                    this.downloadTasks.remove(transfer);
                    this.mainHandler.post(new DownloadAbortNotifier(this, transfer));
                    this.fileOutput.close();
                    this.fileOutput = null;
                    this.abortCurrent = true;
                    return;
                }
                this.totalBytes = Long.parseLong(String.valueOf(fileReply.get("size")));
                transfer.item.size = this.totalBytes;
                byte[] block = new byte[4096];
                while (this.downloadedBytes < this.totalBytes) {
                    if (!this.abortCurrent) {
                        int blockRead = this.downloadInput.read(block, 0, block.length);
                        this.downloadedBytes += blockRead;
                        this.fileOutput.write(block, 0, blockRead);
                        transfer.item.hits = this.downloadedBytes;
                    } else {
                        this.downloadOrder.remove(transfer.item);
                        this.downloadTasks.remove(transfer);
                        cancelDownload(transfer.item.path);
                        this.mainHandler.post(new DownloadPausedNotifier(this, transfer));
                        this.fileOutput.close();
                        this.fileOutput = null;
                        this.abortCurrent = true;
                        return;
                    }
                }
                transfer.item.hits = this.downloadedBytes;
                this.fileOutput.close();
                this.fileOutput = null;
                if (transfer.item.modified > 0) {
                    transfer.file.setLastModified(transfer.item.modified);
                }
                this.mainHandler.post(new DownloadCompleteNotifier(this, transfer));
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            // The file is closed, and the socket too, as its stream stands at an unknown point: the
            // next transfer opens a new one.
            try {
                if (this.fileOutput != null) {
                    this.fileOutput.close();
                }
                if (this.downloadSocket != null) {
                    this.downloadSocket.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            this.fileOutput = null;
            this.downloadSocket = null;
            this.downloadOrder.remove(transfer.item);
            this.downloadTasks.remove(transfer);
            this.abortCurrent = true;
            this.mainHandler.post(new SocketErrorNotifier(this, transfer));
            return;
        }
        this.downloadOrder.remove(transfer.item);
        this.downloadTasks.remove(transfer);
        this.abortCurrent = true;
    }

    private HashMap requestThumbnail(String path, String type) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 1025, \"param\": \"%s\", \"type\": \"%s\" }", Integer.valueOf(this.token), path, type));
    }

    private HashMap cancelDownload(String path) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 1287, \"param\": \"%s\" }", Integer.valueOf(this.token), path));
    }

    private HashMap getFileInfo(String path) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 1026, \"param\": \"%s\" }", Integer.valueOf(this.token), path));
    }

    final boolean isAppForeground() {
        List taskList = this.activityManager.getRunningTasks(100);
        Iterator iterator = taskList.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo) iterator.next();
            if (taskInfo.topActivity.getPackageName().equals(this.packageName) && taskInfo.baseActivity.getPackageName().equals(this.packageName)) {
                return true;
            }
        }
        this.pollingNotifications = false;
        return false;
    }

    private void startPolling() {
        if (!this.pollingNotifications) {
            this.pollingNotifications = true;
            new Thread(new NotificationPoller2(this)).start();
        }
    }

    private void startDownloadThread() {
        if (!this.queueRunning) {
            this.queueRunning = true;
            new Thread(new DownloadQueueWorker(this)).start();
        }
    }

    protected HashMap sendRawCommand(String jsonRequest) {
        HashMap response;
        if (this.network.isConnected() && this.commandSocket != null) {
            response = sendJson(jsonRequest, false);
        } else {
            response = new HashMap();
            response.put("errorCode", -94);
        }
        return response;
    }

    protected HashMap setSetting(String type, String value) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 2, \"type\": \"%s\", \"param\": \"%s\" }", Integer.valueOf(this.token), type, value, Integer.valueOf(value.length())));
    }

    protected HashMap disconnect(boolean sendCommand) {
        HashMap response = new HashMap();
        this.pollingNotifications = false;
        this.abortCurrent = true;
        this.downloadOrder.clear();
        this.downloadTasks.clear();
        if (sendCommand) {
            if (this.network.isConnected() && this.commandSocket != null) {
                response = sendJson(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 258 }", Integer.valueOf(this.token)), true);
            } else {
                response.put("errorCode", -94);
            }
        } else {
            response.put("errorCode", 0);
        }
        try {
            if (this.commandInput != null) {
                this.commandInput.close();
                this.commandInput = null;
            }
            if (this.commandWriter != null) {
                this.commandWriter.close();
                this.commandWriter = null;
            }
            if (this.commandSocket != null) {
                this.commandSocket.close();
                this.commandSocket = null;
            }
            if (this.downloadSocket != null) {
                this.downloadSocket.close();
                this.downloadSocket = null;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            this.commandInput = null;
            this.commandWriter = null;
            this.commandSocket = null;
            this.downloadSocket = null;
            response.put("errorCode", -99);
        }
        return response;
    }

    protected void abortConnect() {
        this.aborted = true;
    }

    protected synchronized void enqueueThumbnail(File dst, CacheEntry item, boolean boost, int priority) {
        if (boost) {
            this.downloadOrder.remove(item.path + "_thumb");
            this.downloadOrder.add(0, item.path + "_thumb");
            this.downloadTasks.put(item.path + "_thumb", new TransferRequest(this, true, dst, item, priority, false));
        } else if (!this.downloadOrder.contains(item.path + "_thumb")) {
            this.downloadOrder.add(item.path + "_thumb");
            this.downloadTasks.put(item.path + "_thumb", new TransferRequest(this, true, dst, item, priority, false));
        }
        startDownloadThread();
    }

    protected synchronized void enqueueDownload(File outputFile, CacheEntry item, boolean boost, int priority, boolean resume) {
        if (boost) {
            this.downloadOrder.remove(item.path);
            this.downloadOrder.add(0, item.path);
            this.downloadTasks.put(item.path, new TransferRequest(this, false, outputFile, item, priority, resume));
        } else if (!this.downloadOrder.contains(item.path)) {
            this.downloadOrder.add(item.path);
            this.downloadTasks.put(item.path, new TransferRequest(this, false, outputFile, item, priority, resume));
        }
        startDownloadThread();
    }

    protected boolean removeTask(CacheEntry item) {
        if (this.downloadOrder.contains(item.path)) {
            if (this.currentKey.equals(item.path)) {
                this.abortCurrent = true;
                return true;
            }
            this.downloadOrder.remove(item.path);
            this.downloadTasks.remove(item.path);
            return true;
        }
        return false;
    }

    protected HashMap connect() {
        this.aborted = false;
        HashMap response = new HashMap();
        try {
            this.commandSocket = new Socket(this.network.getGatewayAddress(), 7878);
            this.commandSocket.setSoTimeout(10000);
            this.commandWriter = new OutputStreamWriter(this.commandSocket.getOutputStream());
            this.commandInput = this.commandSocket.getInputStream();
            this.responseBuffer = "";
            this.commandInput.skip(this.commandInput.available());
            response = sendJson("{ \"token\": 0, \"msg_id\": 257 }", true);
            if (response.get("errorCode").equals(0)) {
                this.token = ((Integer) response.get("param")).intValue();
                startPolling();
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
            response.put("errorCode", -93);
        } catch (IOException ex2) {
            ex2.printStackTrace();
            response.put("errorCode", -93);
        }
        return response;
    }

    protected HashMap getSetting(String type) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 1, \"type\": \"%s\" }", Integer.valueOf(this.token), type));
    }

    protected HashMap setZoom(String mode, String level) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 14, \"type\": \"%s\", \"param\": \"%s\" }", Integer.valueOf(this.token), mode, level));
    }

    protected HashMap startViewfinder(boolean force) {
        return force ? sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 259, \"param\": \"none_force\" }", Integer.valueOf(this.token))) : sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 259 }", Integer.valueOf(this.token)));
    }

    protected HashMap startRecording() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 513 }", Integer.valueOf(this.token)));
    }

    protected HashMap deleteFile(String path) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 1281, \"param\": \"%s\" }", Integer.valueOf(this.token), path, Integer.valueOf(path.length())));
    }

    protected HashMap stopRecording() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 514 }", Integer.valueOf(this.token)));
    }

    protected HashMap getZoom(String type) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 15, \"type\": \"%s\" }", Integer.valueOf(this.token), type));
    }

    protected HashMap capture() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 769 }", Integer.valueOf(this.token)));
    }

    protected HashMap getOptions(String type) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 9, \"param\": \"%s\" }", Integer.valueOf(this.token), type));
    }

    protected HashMap stopCapture() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 770 }", Integer.valueOf(this.token)));
    }

    protected HashMap listFiles(String path) {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 1282, \"param\": \"%s\" }", Integer.valueOf(this.token), path));
    }

    protected HashMap stopViewfinder() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 260 }", Integer.valueOf(this.token)));
    }

    protected HashMap formatStorage() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 4, \"param\": \"D:\" }", Integer.valueOf(this.token)));
    }

    protected HashMap getRecordTime() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 515 }", Integer.valueOf(this.token)));
    }

    protected HashMap getDeviceInfo() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 11 }", Integer.valueOf(this.token)));
    }

    protected HashMap getAllSettings() {
        return sendRawCommand(String.format(Locale.US, "{ \"token\": %d, \"msg_id\": 3 }", Integer.valueOf(this.token)));
    }

    protected boolean cancelDownloads() {
        boolean found = false;
        int i = 0;
        while (i < this.downloadOrder.size()) {
            String key = (String) this.downloadOrder.get(i);
            if (!key.endsWith("_thumb")) {
                this.downloadOrder.remove(key);
                this.downloadTasks.remove(key);
            } else {
                i++;
            }
            found = true;
        }
        if (!this.currentKey.equals("") && !this.currentKey.endsWith("_thumb")) {
            this.abortCurrent = true;
        }
        return found;
    }

    protected boolean cancelThumbnails() {
        boolean found = false;
        int i = 0;
        while (i < this.downloadOrder.size()) {
            String key = (String) this.downloadOrder.get(i);
            if (key.endsWith("_thumb")) {
                this.downloadOrder.remove(key);
                this.downloadTasks.remove(key);
            } else {
                i++;
            }
            found = true;
        }
        return found;
    }
}
