/*
 * Routes camera commands to one of two backends, localCamera in mode 1 or remoteCamera in mode 2,
 * and returns their result maps, whose "errorCode" is 0 on success. initialize connects and picks
 * the mode. applyMode then fills the public static key names for that type, so those names mean
 * something only after initialize; disconnect and failed connects reset them to null. Each method
 * that returns a HashMap clears ready while it runs and sets it back before returning.
 * prepareStream stores the streaming flag that later setParam calls follow, and the static
 * listener is shared with ProgressNotifier for transfer callbacks.
 */
package com.zenlavik.library.amba1;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.util.LogUtil;

public class CameraController2
{
    /**
     * Static, so every caller and ProgressNotifier share one listener. The constructor installs a
     * NullCameraListener, so callbacks made before setListener are dropped.
     */
    protected static CameraListener listener;

    /**
     * Used only when mode is 1. It is fetched in the constructor but connected only by initialize.
     */
    private Amba1Control localCamera;
    /**
     * Used only when mode is 2, the only backend that gets download queues, zoom and file listing
     * here.
     */
    private CameraController remoteCamera;

    private Handler mainHandler;

    /**
     * Created once by getInstance and never cleared in this class.
     */
    private static CameraController2 instance;

    // Internal Parameters
    private int mode = 0; // 0: none, 1: first camera type, 2: second camera type
    /**
     * Starts true. It reads false only while a command method is between its two assignments of
     * this flag.
     */
    private boolean ready = true;
    /**
     * Copied from prepareStream's streaming flag. When true, setParam stops the viewfinder before
     * every write and starts it again after.
     */
    private boolean streaming = false;

    /**
     * Raw list filled by applyMode: empty in modes 0 and 1, and the ten setting keys in mode 2.
     * getAllParams checks it only when allowedOnly is set in mode 2.
     */
    private static ArrayList allowedKeys;

    // Parameter keys of the active camera type
    public static String savePath = null;
    /**
     * Set only in mode 2, from the device info's sec_postfix, or "_thm" when that is absent; null
     * in every other mode.
     */
    public static String thumbPostfix = null;

    /**
     * This precise and burst group has names only in mode 2 and is null in modes 0 and 1.
     */
    public static String preciseQuality = null; // Precise quality
    public static String preciseQualityCont = null; // Precise quality cont.
    public static String burstQualityCont = null; // Burst Quality cont.
    public static String burstMode = null; // Burst mode

    /**
     * prepareStream reads this key before and after its setup. Its value "record", "capture" or
     * "vf" decides whether setup runs at all.
     */
    public static String appStatus = null; // App status
    public static String saveLowResolutionClip = null; // Dual streams
    public static String streamType = null; // stream type
    /**
     * Named only in mode 1; mode 2 sets it to null and its prepareStream branch never writes it.
     */
    public static String streamingParam = null; // Streaming

    public static String videoResolution = null; // Video resolution
    public static String videoQuality = null; // Video quality
    public static String videoStamp = null; // Video stamp

    public static String photoSize = null; // Size
    public static String photoQuality = null; // Photo quality
    public static String photoStamp = null; // Photo stamp

    /**
     * Named only in mode 1, matching setSsid and setPassword, which reach a camera only in mode 1.
     */
    public static String ssidPassword = null; // SSID/Password

    /**
     * The timelapse, capture-mode and clock keys are named only in mode 2; prepareStream writes
     * cameraClock when syncTime is set.
     */
    public static String timelapseVideo = null; // Timelapse video
    public static String timelapsePhoto = null; // Timelapse photo
    public static String captureMode = null; // Capture mode
    public static String cameraClock = null; // Camera clock

    /**
     * Private, so getInstance is the only way to build one. It only looks up the two backends and
     * a Handler and connects to no camera.
     */
    private CameraController2(Context context)
    {
        listener = new NullCameraListener(this);
        localCamera = Amba1Control.getInstance(context);
        remoteCamera = CameraController.getInstance(context);

        mainHandler = new Handler();
    }

    /**
     * Locks on the class so two threads cannot build two instances. The context is used only on
     * the first call, and later ones are ignored.
     */
    public static CameraController2 getInstance(Context context)
    {
        synchronized(CameraController2.class) {
            if(instance == null) {
                instance = new CameraController2(context.getApplicationContext());
            }
        }
        return instance;
    }

    /** Compares dotted versions part by part as numbers, a missing or non-numeric part as 0. */
    private static int compareVersions(String a, String b)
    {
        // For example "2.10" against "2.8" ties on 2, then 10 beats 8 and gives a positive result,
        // while "2" against "2.0" gives 0.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for(int i = 0 ; i < Math.max(x.length, y.length) ; i ++) {
            // Non-digits are stripped inside a part, so "8b" counts as 8 and "beta" as 0.
            String p = i < x.length ? x[i].replaceAll("\\D", "") : "";
            String q = i < y.length ? y[i].replaceAll("\\D", "") : "";
            int c = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
            if(c != 0) {
                return c;
            }
        }
        return 0;
    }

    // Sets the active camera type and its parameter keys (0: none, 1: first type, 2: second type)
    private void applyMode(int mode, HashMap params)
    {
        // Stored before the switch, so a value such as 3 is kept while the default case clears
        // every key. The dispatching methods test only 1 and 2 and treat such a value like 0.
        this.mode = mode;

        // Case 1 and the default never read params, so null is allowed there. Case 2 calls
        // params.get and needs the device info map.
        switch(mode) {
            case 1:
                savePath = null;
                thumbPostfix = null;

                preciseQuality = null;
                preciseQualityCont = null;
                burstQualityCont = null;
                burstMode = null;

                appStatus = "app status";
                saveLowResolutionClip = "dual streams";
                streamType = "stream type";
                streamingParam = "streaming";

                videoResolution = "video resolution";
                videoQuality = "video quality";
                videoStamp = "video stamp";

                photoSize = "size";
                photoQuality = "photo quality";
                photoStamp = "photo stamp";

                ssidPassword = "SSID/Password";

                timelapseVideo = null;
                timelapsePhoto = null;
                captureMode = null;
                cameraClock = null;

                // Mode 1 has no allowed-key filter, so the list is left empty.
                allowedKeys = new ArrayList();
                break;
            case 2:
                if(params.get("sec_postfix") != null) {
                    thumbPostfix = (String)params.get("sec_postfix");
                } else {
                    thumbPostfix = "_thm";
                }

                // If either folder is missing, the save path falls back to "/tmp/fuse_d/" instead
                // of being derived from a shared prefix.
                if(params.get("media_folder") != null) {
                    if(params.get("event_folder") != null) {
                        // The leading parts shared by both are kept and empty parts are skipped, so
                        // "/a/b/DCIM" with "/a/b/EVENT" gives "/a/b/", and "/a/x/c" with "/a/y/c"
                        // gives "/a/".
                        String[] mediaFolder = ((String)params.get("media_folder")).split("/");
                        String[] eventFolder = ((String)params.get("event_folder")).split("/");

                        // Keep the path parts shared by the media and event folders
                        String path = "/";
                        // The loop stops at the first part that differs, and identical folders
                        // give the whole folder with a trailing slash. "DCIM" against "/DCIM"
                        // differs at the first part and gives "/".
                        for(int i = 0 ; i < mediaFolder.length && i < eventFolder.length && mediaFolder[i].equals(eventFolder[i]) ; i ++) {
                            if(!mediaFolder[i].equals("")) {
                                path = path + mediaFolder[i] + "/";
                            }
                        }
                        savePath = path;
                    } else {
                        savePath = "/tmp/fuse_d/";
                    }
                } else {
                    savePath = "/tmp/fuse_d/";
                }

                preciseQuality = "precise quality";
                preciseQualityCont = "precise quality cont.";
                burstQualityCont = "burst quality cont.";
                burstMode = "burst mode";

                appStatus = "app_status";
                saveLowResolutionClip = "save_low_resolution_clip";
                // Mode 2 has no streaming switch, so prepareStream's mode-2 branch never writes
                // this key.
                streamingParam = null;

                videoResolution = "video_resolution";
                videoQuality = "video_quality";
                videoStamp = "video_stamp";

                photoSize = "photo_size";
                photoQuality = "photo_quality";
                photoStamp = "photo_stamp";

                ssidPassword = null;

                timelapseVideo = "timelapse_video";
                timelapsePhoto = "timelapse_photo";
                captureMode = "capture_mode";
                cameraClock = "camera_clock";

                // api_ver is compared with 2.8 part by part as numbers, so 2.10 is above it. At or
                // above it, stream_out_type is used; a missing api_ver gives stream_type.
                if(params.get("api_ver") != null && compareVersions((String) params.get("api_ver"), "2.8") >= 0) {
                    streamType = "stream_out_type";
                } else {
                    streamType = "stream_type";
                }

                // Only these ten keys pass the allowedOnly filter in getAllParams.
                allowedKeys = new ArrayList();
                allowedKeys.add(videoResolution);
                allowedKeys.add(videoQuality);
                allowedKeys.add(videoStamp);
                allowedKeys.add(photoSize);
                allowedKeys.add(photoQuality);
                allowedKeys.add(photoStamp);
                allowedKeys.add(timelapseVideo);
                allowedKeys.add(timelapsePhoto);
                allowedKeys.add(captureMode);
                allowedKeys.add(cameraClock);
                break;
            // Used by disconnect, by every failed initialize path and for any mode other than 1 or
            // 2; every key becomes null.
            default:
                savePath = null;
                thumbPostfix = null;

                preciseQuality = null;
                preciseQualityCont = null;
                burstQualityCont = null;
                burstMode = null;

                appStatus = null;
                saveLowResolutionClip = null;
                streamType = null;
                streamingParam = null;

                videoResolution = null;
                videoQuality = null;
                videoStamp = null;

                photoSize = null;
                photoQuality = null;
                photoStamp = null;

                ssidPassword = null;

                timelapseVideo = null;
                timelapsePhoto = null;
                captureMode = null;
                cameraClock = null;

                allowedKeys = new ArrayList();
                break;
        }
    }

    public HashMap deleteFile(String path)
    {
        HashMap result = null;

        // A null path returns -95 and no mode returns -94, both without contacting a camera.
        ready = false;

        if(path == null) {
            result = new HashMap();
            result.put("errorCode", -95);

            ready = true;
        } else {
            // The backend map is returned as it is, with no check of its errorCode.
            if(mode == 1) {
                result = localCamera.deleteFile(path);
            } else if(mode == 2) {
                result = remoteCamera.deleteFile(path);
            } else {
                result = new HashMap();
                result.put("errorCode", -94);
            }

            ready = true;
        }

        return result;
    }

    /**
     * Writes one setting by key name through the active backend. Which map comes back depends on
     * the step where the sequence stops.
     */
    public HashMap setParam(String param, String value)
    {
        HashMap result = null;

        ready = false;

        if(param == null || value == null) {
            result = new HashMap();
            result.put("errorCode", -95);

            ready = true;
        } else {
            // streaming stays false until prepareStream sets it, so before that this is a plain
            // write.
            if(mode == 1) {
                // Streaming write in mode 1: stopViewfinder runs before the write and startViewfinder
                // after it. A failure before the write returns without writing.
                if(streaming) {
                    result = localCamera.stopViewfinder();
                    if(!result.get("errorCode").equals(0)) {
                        ready = true;
                        return result;
                    }
                }

                result = localCamera.setSetting(param, value);
                // On -97 or -91 this returns at once and does not restart a viewfinder it just
                // stopped. Other nonzero codes go on to the restart below.
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }

                if(!result.get("errorCode").equals(0)) {
                    // The restart's own result is discarded, so the caller sees the write's
                    // failure code.
                    if(streaming) {
                        localCamera.startViewfinder();
                    }

                    ready = true;
                    return result;
                }

                // After a successful streaming write, the map returned is the startViewfinder
                // result, not the setSetting one.
                if(streaming) {
                    result = localCamera.startViewfinder();
                    if(!result.get("errorCode").equals(0)) {
                        ready = true;
                        return result;
                    }
                }
            } else if(mode == 2) {
                // Mode 2 follows the same sequence, with stopViewfinder before the write and
                // startViewfinder(true) after it.
                if(streaming) {
                    result = remoteCamera.stopViewfinder();
                    if(!result.get("errorCode").equals(0)) {
                        ready = true;
                        return result;
                    }
                }

                result = remoteCamera.setSetting(param, value);
                // Same early return on -97 or -91 as in mode 1, which leaves the viewfinder
                // stopped when streaming.
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }

                if(!result.get("errorCode").equals(0)) {
                    if(streaming) {
                        remoteCamera.startViewfinder(true);
                    }

                    ready = true;
                    return result;
                }

                if(streaming) {
                    // As in mode 1, a successful streaming write returns this restart map.
                    result = remoteCamera.startViewfinder(true);
                    if(!result.get("errorCode").equals(0)) {
                        ready = true;
                        return result;
                    }
                }
            } else {
                // With no mode set, nothing is sent and -94 is returned.
                result = new HashMap();
                result.put("errorCode", -94);
            }

            ready = true;
        }

        return result;
    }

    public HashMap disconnect(boolean sendCommand)
    {
        HashMap result = null;

        ready = false;
        if(mode == 1) {
            result = localCamera.disconnect(sendCommand);
        } else if(mode == 2) {
            result = remoteCamera.disconnect(sendCommand);
        } else {
            result = new HashMap();
            result.put("errorCode", -94);
        }
        // Mode and all keys are reset even when the backend reports an error, so later commands
        // return -94 until initialize runs again.
        applyMode(0, null);

        ready = true;
        return result;
    }

    /**
     * streaming: enable the low resolution clip and the RTSP stream
     * syncTime: set the camera clock to the phone's time (second camera type only)
     */
    public HashMap prepareStream(boolean streaming, boolean syncTime)
    {
        HashMap result = null;
        // Stored before the mode check, so even a call that returns -94 or stops early changes how
        // later setParam calls behave.
        this.streaming = streaming;

        ready = false;
        if(mode == 1) {
            // A failed status read is returned before anything on the camera is changed.
            result = localCamera.getSetting(appStatus);
            if(!result.get("errorCode").equals(0)) {
                ready = true;
                return result;
            }

            // A "record" or "capture" status returns that status map unchanged, with errorCode 0
            // and no setup. Only "vf" stops the viewfinder; any other value goes straight to the
            // setup.
            String type = (String)result.get("param");
            if(type.equals("record")) {
                ready = true;
                return result;
            } else if(type.equals("capture")) {
                ready = true;
                return result;
            } else if(type.equals("vf")) {
                result = localCamera.stopViewfinder();
                if(!result.get("errorCode").equals(0)) {
                    ready = true;
                    return result;
                }
            }

            // Only -97 and -91 abort this sequence. Other nonzero codes from setSetting are dropped
            // and the next step still runs.
            if(streaming) {
                result = localCamera.setSetting(saveLowResolutionClip, "on");
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }

                result = localCamera.setSetting(streamType, "rtsp");
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }

                result = localCamera.setSetting(streamingParam, "on");
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }

                result = localCamera.startViewfinder();
                if(!result.get("errorCode").equals(0)) {
                    ready = true;
                    return result;
                }
            } else {
                // The low-resolution clip is turned on in both branches; only the stream type and
                // the streaming switch differ.
                result = localCamera.setSetting(saveLowResolutionClip, "on");
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }

                result = localCamera.setSetting(streamType, "none");
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }

                // Non-streaming setup leaves the viewfinder stopped, since nothing in this branch
                // restarts it.
                result = localCamera.setSetting(streamingParam, "off");
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }
            }

            // The final result is a fresh status read, so a successful call returns the camera's
            // status map rather than the last write's result.
            result = localCamera.getSetting(appStatus);
        } else if(mode == 2) {
            result = remoteCamera.getSetting(appStatus);
            if(!result.get("errorCode").equals(0)) {
                ready = true;
                return result;
            }

            String type = (String)result.get("param");
            if(type.equals("record")) {
                ready = true;
                return result;
            } else if(type.equals("capture")) {
                ready = true;
                return result;
            } else if(type.equals("vf")) {
                result = remoteCamera.stopViewfinder();
                if(!result.get("errorCode").equals(0)) {
                    ready = true;
                    return result;
                }
            }

            // syncTime is read only in this branch; mode 1 ignores it.
            if(syncTime) {
                // The phone's current time is formatted in the device's default time zone, with US
                // locale digits.
                result = remoteCamera.setSetting(cameraClock, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }
            }

            if(streaming) {
                // Mode 2 has no streamingParam, so streaming takes two writes instead of three
                // before the restart.
                result = remoteCamera.setSetting(saveLowResolutionClip, "on");
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }

                result = remoteCamera.setSetting(streamType, "rtsp");
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }

                // The streaming branch ends with startViewfinder(true), and any nonzero code from it
                // is returned.
                result = remoteCamera.startViewfinder(true);
                if(!result.get("errorCode").equals(0)) {
                    ready = true;
                    return result;
                }
            } else {
                result = remoteCamera.setSetting(saveLowResolutionClip, "on");
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }

                result = remoteCamera.setSetting(streamType, "none");
                if(result.get("errorCode").equals(-97) || result.get("errorCode").equals(-91)) {
                    ready = true;
                    return result;
                }
            }

            // As in mode 1, the call ends with a fresh status read.
            result = remoteCamera.getSetting(appStatus);
        } else {
            result = new HashMap();
            result.put("errorCode", -94);
        }

        ready = true;
        return result;
    }

    public void setListener(CameraListener listener)
    {
        // Assigns the static field, so the new listener replaces the old one for every caller,
        // including ProgressNotifier; null is stored as given.
        this.listener = listener;
    }

    /**
     * Outside mode 2 no transfer starts; the listener gets result code 6 at once with progress 0 and
     * no bytes. thumbnail is true here and false in download.
     */
    public void downloadThumbnail(File file, CacheEntry item, boolean boost, int priority)
    {
        if(mode == 1) {
            listener.onTransfer(true, file, item, 6, 0, 0L);
        } else if(mode == 2) {
            // boost and priority go to remoteCamera's thumbnail queue unchanged, and in mode 2
            // this method itself never calls the listener.
            remoteCamera.enqueueThumbnail(file, item, boost, priority);
        } else {
            listener.onTransfer(true, file, item, 6, 0, 0L);
        }
    }

    public void download(File file, CacheEntry item, boolean boost, int priority, boolean resume)
    {
        if(mode == 1) {
            listener.onTransfer(false, file, item, 6, 0, 0L);
        } else if(mode == 2) {
            // resume reaches only the mode-2 download queue; in other modes the listener gets code
            // 6 with thumbnail false.
            remoteCamera.enqueueDownload(file, item, boost, priority, resume);
        } else {
            listener.onTransfer(false, file, item, 6, 0, 0L);
        }
    }

    public boolean isReady()
    {
        return ready;
    }

    public boolean removeTask(CacheEntry item)
    {
        // Only mode 2 has a queue to remove from; elsewhere the answer is false and no backend is
        // called.
        if(mode == 1) {
            return false;
        } else if(mode == 2) {
            return remoteCamera.removeTask(item);
        } else {
            return false;
        }
    }

    /**
     * Mode 2 returns -92 without contacting the camera; a null ssid gives -95.
     */
    public HashMap setSsid(String ssid)
    {
        HashMap result = null;

        ready = false;
        if(ssid == null) {
            result = new HashMap();
            result.put("errorCode", -95);

            ready = true;
        } else {
            if(mode == 1) {
                // Only mode 1 sends the SSID, and its backend map comes back unchanged.
                result = localCamera.setSsid(ssid);
            } else if(mode == 2) {
                result = new HashMap();
                result.put("errorCode", -92);
            } else {
                result = new HashMap();
                result.put("errorCode", -94);
            }

            ready = true;
        }

        return result;
    }

    public HashMap setZoom(String zoomMode, String level)
    {
        HashMap result = null;

        ready = false;
        // Mode 1 answers -92, the same code getZoom and stopCapture give in mode 1.
        if(mode == 1) {
            result = new HashMap();
            result.put("errorCode", -92);
        } else if(mode == 2) {
            // zoomMode and level pass through to remoteCamera without null checks.
            result = remoteCamera.setZoom(zoomMode, level);
        } else {
            result = new HashMap();
            result.put("errorCode", -94);
        }

        ready = true;
        return result;
    }

    /**
     * Returns each parameter with its value and, under "<param>_options", its options.
     * allowedOnly: with the second camera type, only the allowed keys are read.
     */
    public HashMap getAllParams(boolean allowedOnly)
    {
        HashMap result = null;
        JSONArray table;

        ready = false;
        if(mode == 1) {
            // A storage query must succeed first. Its failure map is returned as it is, with ready
            // restored at the end.
            result = localCamera.queryStorage();
            if(result.get("errorCode").equals(0)) {
                // A null stream gives -99, the same code a read error gives.
                InputStream is = localCamera.getConfigStream();
                if (is != null) {
                    // A fresh map replaces the storage reply, so only config keys and errorCode
                    // are returned.
                    result = new HashMap();

                    // The reader, and the stream with it, is closed on success and on error.
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
                        String value, key, line;
                        // Each entry is "#key=value", then an options line, then a line telling whether it is settable
                        while((line = br.readLine()) != null) {
                            String[] keywords;

                            LogUtil.log("Config", line);
                            // Lines without a leading # are skipped, so the options and settable
                            // lines are read only by the two readLine calls that follow a key
                            // line.
                            if (line.startsWith("#")) {
                                // Every # is removed, not just the first. "#video
                                // resolution=1080P" gives key "video resolution" and value
                                // "1080P", "#foo" gives value null, and "#a=b=c" keeps only "b".
                                key = line.replace("#", "");
                                keywords = key.split("=");

                                key = keywords[0];

                                if (keywords.length == 1) {
                                    value = null;
                                } else {
                                    value = keywords[1];
                                }

                                line = br.readLine();
                                LogUtil.log("Config", line);
                                // Options keep the camera's own text once "options=" is removed,
                                // unlike the ";"-joined list built in mode 2.
                                String options = line.replace("options=", "");

                                line = br.readLine();
                                LogUtil.log("Config", line);
                                // Entries whose third line lacks "settable" are read but not
                                // stored.
                                if (line.contains("settable")) {
                                    result.put(key, value);
                                    result.put(key + "_options", options);
                                }
                            }
                        }

                        result.put("errorCode", 0);
                    } catch (IOException e) {
                        e.printStackTrace();

                        result.put("errorCode", -99);
                    }
                } else {
                    result = new HashMap();
                    result.put("errorCode", -99);
                }
            }
        } else if(mode == 2) {
            // One request returns every current value, and each key kept afterwards costs one
            // getOptions request.
            HashMap cardInfo = remoteCamera.getAllSettings();

            String key;
            // A failed getAllSettings is returned as it is.
            if(!cardInfo.get("errorCode").equals(0)) {
                ready = true;
                return cardInfo;
            }

            result = new HashMap();
            try {
                // param is a JSON array of one-key objects, such as
                // [{"video_resolution":"1080P"}], and only the first name of each object is used.
                table = new JSONArray(cardInfo.get("param").toString());

                for(int i = 0 ; i < table.length() ; i ++) {
                    JSONObject item = table.optJSONObject(i);
                    key = item.names().getString(0);
                    // Without allowedOnly every key is kept, whatever allowedKeys holds.
                    if(!allowedOnly || allowedKeys.contains(key)) {
                        result.put(key, item.get(key));
                    } else {
                        continue;
                    }

                    HashMap optionsReply = remoteCamera.getOptions(key);
                    // The first options failure returns that reply and drops every value gathered
                    // so far.
                    if(!optionsReply.get("errorCode").equals(0)) {
                        ready = true;
                        return optionsReply;
                    }

                    JSONArray options = new JSONArray(optionsReply.get("options").toString());
                    String optionList = "";
                    // Options are joined with a trailing ";", so ["1080P","720P"] becomes
                    // "1080P;720P;", and an empty array gives "".
                    for(int j = 0 ; j < options.length() ; j ++) {
                        optionList = optionList + options.getString(j) + ";";
                    }
                    result.put(key + "_options", optionList);
                }

                result.put("errorCode", 0);
            } catch(JSONException ex) {
                ex.printStackTrace();

                // Keys already gathered stay in the map alongside -96.
                result.put("errorCode", -96);
            }
        } else {
            result = new HashMap();
            result.put("errorCode", -94);
        }

        ready = true;
        return result;
    }

    public void close()
    {
        // Aborts both backends whatever the mode is, without resetting mode, keys or ready.
        localCamera.abort();
        remoteCamera.abortConnect();
    }

    // Tries the first camera type, then the second; "chip" in the result tells which one answered
    public HashMap initialize()
    {
        HashMap result;

        ready = false;

        result = new HashMap();
        HashMap amba2;
        HashMap amba1;
        // The first type is always tried first, so when its connect succeeds the second type is
        // never tried.
        amba1 = localCamera.connect();
        if(amba1.get("errorCode").equals(0)) {
            applyMode(1, null);
            amba1.put("chip", 1);

            ready = true;
            return amba1;
        } else if(amba1.get("errorCode").equals(-97) || amba1.get("errorCode").equals(-91)) {
            applyMode(0, null);
            amba1.put("chip", 0);

            ready = true;
            return amba1;
        } else {
            // Any other failure of the first type moves on to the second.
            amba2 = remoteCamera.connect();
            if(amba2.get("errorCode").equals(0)) {
                // Mode 2 is accepted only when getDeviceInfo succeeds and its chip is absent,
                // "a7l" or "a12" in any case. Anything else puts -93 on the connect map.
                HashMap info = remoteCamera.getDeviceInfo();
                if(info.get("errorCode").equals(0)) {
                    // Chip names are lower-cased before comparison, so "A12" and "a12" are both
                    // accepted.
                    if(info.get("chip") == null) {
                        applyMode(2, info);
                        amba2.put("chip", 2);

                        ready = true;
                        return amba2;
                    } else if(((String)info.get("chip")).toLowerCase().equals("a7l")) {
                        applyMode(2, info);
                        amba2.put("chip", 2);

                        ready = true;
                        return amba2;
                    } else if(((String)info.get("chip")).toLowerCase().equals("a12")) {
                        applyMode(2, info);
                        amba2.put("chip", 2);

                        ready = true;
                        return amba2;
                    }
                }

                // Reached when getDeviceInfo fails or reports another chip. The connect map is
                // returned with its errorCode overwritten by -93 and mode left at 0.
                applyMode(0, null);
                amba2.put("errorCode", -93);
                amba2.put("chip", 0);

                ready = true;
                return amba2;
            } else if(amba2.get("errorCode").equals(-97) || amba2.get("errorCode").equals(-91)) {
                applyMode(0, null);
                amba2.put("chip", 0);

                ready = true;
                return amba2;
            } else {
                // Both connects failed with other codes, so a fresh map without the backend
                // details is returned.
                applyMode(0, null);
                // -93 is returned only when both types gave -93. For example, -93 from the first
                // and any other code from the second gives -94.
                if(amba1.get("errorCode").equals(-93) && amba2.get("errorCode").equals(-93)) {
                    result.put("errorCode", -93);
                    result.put("chip", 0);

                    ready = true;
                    return result;
                } else {
                    result.put("errorCode", -94);
                    result.put("chip", 0);

                    ready = true;
                    return result;
                }
            }
        }
    }

    public HashMap setPassword(String password)
    {
        HashMap result = null;

        ready = false;

        if(password == null) {
            result = new HashMap();
            result.put("errorCode", -95);

            ready = true;
        } else {
            if(mode == 1) {
                // Only mode 1 sends the password; mode 2 answers -92, as setSsid does.
                result = localCamera.setPassword(password);
            } else if(mode == 2) {
                result = new HashMap();
                result.put("errorCode", -92);
            } else {
                result = new HashMap();
                result.put("errorCode", -94);
            }

            ready = true;
        }

        return result;
    }

    // Lists the files of a folder; null when it cannot be listed
    public ArrayList listFiles(String folder)
    {
        ArrayList result = null;

        // A null folder returns null at once without touching ready.
        if(folder ==  null) {
            return result;
        }

        ready = false;

        // Only the second type can list. Modes 0 and 1 return null, as do a failed request and a
        // JSON error.
        if(mode == 2) {
            // " -D -S" is appended to the folder text and sent with it to remoteCamera.listFiles.
            HashMap list = remoteCamera.listFiles(folder + " -D -S");
            if(list.get("errorCode").equals(0)) {
                try {
                    JSONArray items = new JSONArray(list.get("listing").toString());
                    if(items == null) {
                        ready = true;
                        return result;
                    }

                    ArrayList files = new ArrayList();
                    for(int i = 0 ; i < items.length() ; i ++) {
                        String v = "";
                        JSONObject data = items.getJSONObject(i);

                        // Each element's single name is the file name. It is appended to folder as
                        // it stands, so folder needs its trailing slash: "/DCIM/" and "a.mp4" give
                        // "/DCIM/a.mp4".
                        String k = data.names().optString(0);
                        v = data.getString(k);

                        // Each value is "<size> bytes|<yyyy-MM-dd HH:mm:ss>"
                        long timestamp = 0;
                        try {
                            // The date is read in the device's default time zone. An unparsable
                            // date leaves timestamp 0, and the entry is still added.
                            timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(v.split("\\|")[1]).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // For example, "2048 bytes|..." gives size 2048.
                        long size = Long.parseLong(v.split("\\|")[0].replace(" bytes", ""));
                        files.add(new CacheEntry(k, folder + k, timestamp, size));
                    }

                    ready = true;
                    return files;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ready = true;
        return result;
    }

    public HashMap startRecording()
    {
        HashMap result;

        ready = false;
        // Both backends take this call; only an unset mode returns -94 without contacting a
        // camera.
        if(mode == 1) {
            result = localCamera.startRecording();
        } else if(mode == 2) {
            result = remoteCamera.startRecording();
        } else {
            result = new HashMap();
            result.put("errorCode", -94);
        }

        ready = true;
        return result;
    }

    public HashMap stopRecording()
    {
        HashMap result;

        ready = false;
        // Same dispatch as startRecording, returning the backend map unchanged.
        if(mode == 1) {
            result = localCamera.stopRecording();
        } else if(mode == 2) {
            result = remoteCamera.stopRecording();
        } else {
            result = new HashMap();
            result.put("errorCode", -94);
        }

        ready = true;
        return result;
    }

    public HashMap getZoom(String type)
    {
        HashMap result;

        ready = false;
        // Mode 1 answers -92, as setZoom does; in mode 2, type passes to remoteCamera unchanged.
        if(mode == 1) {
            result = new HashMap();
            result.put("errorCode", -92);
        } else if(mode == 2) {
            result = remoteCamera.getZoom(type);
        } else {
            result = new HashMap();
            result.put("errorCode", -94);
        }

        ready = true;
        return result;
    }

    public HashMap capture()
    {
        HashMap result;

        ready = false;
        if(mode == 1) {
            result = localCamera.capture();
        } else if(mode == 2) {
            result = remoteCamera.capture();
        } else {
            result = new HashMap();
            result.put("errorCode", -94);
        }

        ready = true;
        return result;
    }

    public HashMap stopCapture()
    {
        HashMap result;

        ready = false;
        // capture dispatches on both types, but stopping a capture only on the second; mode 1
        // answers -92.
        if(mode == 1) {
            result = new HashMap();
            result.put("errorCode", -92);
        } else if(mode == 2) {
            result = remoteCamera.stopCapture();
        } else {
            result = new HashMap();
            result.put("errorCode", -94);
        }

        ready = true;
        return result;
    }

    public HashMap formatStorage()
    {
        HashMap result;

        ready = false;
        // Dispatched to either backend as it stands; this layer adds no check and returns the
        // backend map unchanged.
        if(mode == 1) {
            result = localCamera.formatStorage();
        } else if(mode == 2) {
            result = remoteCamera.formatStorage();
        } else {
            result = new HashMap();
            result.put("errorCode", -94);
        }

        ready = true;
        return result;
    }

    public HashMap getRecordTime()
    {
        HashMap result;

        ready = false;
        // The map comes straight from the backend; no fields are added here.
        if(mode == 1) {
            result = localCamera.getRecordTime();
        } else if(mode == 2) {
            result = remoteCamera.getRecordTime();
        } else {
            result = new HashMap();
            result.put("errorCode", -94);
        }

        ready = true;
        return result;
    }

    public boolean cancelDownloads()
    {
        // Returns false without any call unless mode is 2, where remoteCamera's answer is
        // returned.
        if(mode == 1) {
            return false;
        } else if(mode == 2) {
            return remoteCamera.cancelDownloads();
        } else {
            return false;
        }
    }

    public boolean cancelThumbnails()
    {
        // Same rule as cancelDownloads, applied to the thumbnail queue.
        if(mode == 1) {
            return false;
        } else if(mode == 2) {
            return remoteCamera.cancelThumbnails();
        } else {
            return false;
        }
    }
}
