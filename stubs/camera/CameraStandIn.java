/*
 * Stand-in for the Wi-Fi action camera (a device, not rebuilt here). It listens on 127.0.0.1, where
 * the app finds its camera at the Wi-Fi gateway: JSON commands on 7878, file bytes on 8787, its
 * streams' descriptions over RTSP on 554 (the live view and each video on the card; the libVLC
 * stand-in plays no pictures) and, for the first kind of camera, its settings file over HTTP on
 * 80. A folder on disk is its card.
 *
 * Kind 1 speaks the first protocol (session msg_id 1, settings from /pref/config, msg_ids 2-13 and
 * 524304/524305 for the camera's SSID and password). Kind 2 refuses that session and speaks the
 * second one (session 257, device info 11, settings 1/2/3/9, format 4, zoom 14/15, view 259/260,
 * record 513/514/515, capture 769/770, files 1281/1282/1026/1025/1285 and cancel 1287).
 */
package camera;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class CameraStandIn {

    // Answers in the codes the app knows: a full card, a missing file, a protocol this kind does
    // not speak, and a request it cannot serve.
    public static final int CARD_FULL = -17;
    public static final int NO_SUCH_FILE = -26;
    public static final int NOT_SUPPORTED = -93;
    public static final int BAD_REQUEST = -95;

    static final String ROOT = "/tmp/fuse_d/";
    static final String MEDIA = "DCIM/100MEDIA/";

    private final int kind;
    private final File card;
    private String ssid;
    private String password = "1234567890";
    private String chip = "A12";
    private long capacity = Long.MAX_VALUE;

    /** Each setting with its options, in the order the camera reports them. */
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final Map<String, List<String>> options = new LinkedHashMap<String, List<String>>();

    private String status = "idle";
    private long recordStart;
    /** A fresh camera's clock starts on 2020-01-01 until it is set. */
    private long clockOffset = 1577836800000L - System.currentTimeMillis();
    private int zoom = 0;
    private final int maxZoom = 10;
    private int token;
    private Thread capture;

    private ServerSocket commandServer;
    private ServerSocket dataServer;
    private ServerSocket rtspServer;
    private HttpServer httpServer;
    private volatile OutputStream session;
    private volatile Socket dataSocket;
    private volatile int cancels;
    private final ExecutorService dataWriter = Executors.newSingleThreadExecutor();
    private final List<Socket> sockets = new ArrayList<Socket>();

    public CameraStandIn(int kind, File card, String ssid) {
        this.kind = kind;
        this.card = card;
        this.ssid = ssid;
        if (kind == 1) {
            setting("video resolution", "1920x1080 30P 16:9", "1920x1080 30P 16:9", "1280x720 60P 16:9", "HDR 1920x1080 30P 16:9");
            setting("video quality", "S.Fine", "S.Fine", "Fine", "Normal");
            setting("video stamp", "off", "off", "date", "time", "date/time");
            setting("size", "12M (4000x3000)", "12M (4000x3000)", "8M (3264x2448)", "5M (2592x1944)");
            setting("photo quality", "Fine", "S.Fine", "Fine", "Normal");
            setting("photo stamp", "off", "off", "date", "time", "date/time");
        } else {
            setting("video_resolution", "1920x1080 30P 16:9", "1920x1080 30P 16:9", "1280x720 60P 16:9", "HDR 1920x1080 30P 16:9");
            setting("video_quality", "S.Fine", "S.Fine", "Fine", "Normal");
            setting("photo_size", "12M (4000x3000)", "12M (4000x3000)", "8M (3264x2448)", "5M (2592x1944)");
            setting("photo_quality", "Fine", "S.Fine", "Fine", "Normal");
            setting("video_stamp", "off", "off", "date", "time", "date/time");
            setting("photo_stamp", "off", "off", "date", "time", "date/time");
            setting("timelapse_video", "off", "off", "1s", "5s");
            setting("timelapse_photo", "off", "off", "1s", "5s", "10s");
            setting("capture_mode", "precise quality", "precise quality", "precise quality cont.", "burst quality cont.", "burst mode");
            setting("camera_clock", null);
        }
    }

    private void setting(String key, String value, String... choices) {
        values.put(key, value);
        options.put(key, Arrays.asList(choices));
    }

    /** The chip the second kind reports in its device info. */
    public synchronized void setChip(String chip) {
        this.chip = chip;
    }

    /** A card that holds no more than this many bytes refuses to record or take photos once full. */
    public synchronized void setCapacity(long bytes) {
        capacity = bytes;
    }

    public synchronized String getSetting(String key) {
        return key.equals("camera_clock") ? clock() : values.get(key);
    }

    public synchronized String getStatus() {
        return status;
    }

    public synchronized int getZoom() {
        return zoom;
    }

    public synchronized String getSsid() {
        return ssid;
    }

    public synchronized String getPassword() {
        return password;
    }

    /** Whether an app holds a session, from its opening command until it ends it. */
    public boolean hasSession() {
        return session != null;
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        commandServer = new ServerSocket();
        commandServer.setReuseAddress(true);
        commandServer.bind(new InetSocketAddress(loopback, 7878));
        dataServer = new ServerSocket();
        dataServer.setReuseAddress(true);
        dataServer.bind(new InetSocketAddress(loopback, 8787));
        rtspServer = new ServerSocket();
        rtspServer.setReuseAddress(true);
        rtspServer.bind(new InetSocketAddress(loopback, 554));
        new Thread(new Acceptor(commandServer, 7878), "camera-7878").start();
        new Thread(new Acceptor(dataServer, 8787), "camera-8787").start();
        new Thread(new Acceptor(rtspServer, 554), "camera-554").start();
        if (kind == 1) {
            httpServer = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            httpServer.createContext("/pref/config", exchange -> {
                byte[] body = config().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            httpServer.start();
        }
    }

    public void stop() {
        stopCapture();
        try {
            commandServer.close();
            dataServer.close();
            rtspServer.close();
            synchronized (sockets) {
                for (Socket socket : sockets) {
                    socket.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (httpServer != null) {
            httpServer.stop(0);
        }
        dataWriter.shutdownNow();
    }

    /** Sends a camera-side event, such as 16777218 (operated by user), to the app's session. */
    public void sendNotification(int msgId) {
        send(new JSONObject(Map.of("msg_id", msgId)));
    }

    private void send(JSONObject message) {
        OutputStream out = session;
        if (out != null) {
            try {
                synchronized (out) {
                    out.write(message.toString().getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class Acceptor implements Runnable {
        final ServerSocket server;
        final int port;

        Acceptor(ServerSocket server, int port) {
            this.server = server;
            this.port = port;
        }

        @Override
        public void run() {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    synchronized (sockets) {
                        sockets.add(socket);
                    }
                    if (port == 8787) {
                        dataSocket = socket;
                        new Thread(new DataClose(socket), "camera-data").start();
                    } else if (port == 554) {
                        new Thread(new Rtsp(socket), "camera-rtsp").start();
                    } else {
                        new Thread(new Connection(socket), "camera-command").start();
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }
    }

    /** RTSP as far as a player asks: DESCRIBE answers with the stream's SDP and its play range. */
    private class Rtsp implements Runnable {
        final Socket socket;

        Rtsp(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = socket.getOutputStream();
                for (String request = in.readLine(); request != null; request = in.readLine()) {
                    String sequence = "0";
                    for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                        if (header.toLowerCase().startsWith("cseq:")) {
                            sequence = header.substring(5).trim();
                        }
                    }
                    String[] parts = request.split(" ");
                    String path = URI.create(parts[1]).getPath();
                    String range = parts[0].equals("DESCRIBE") ? range(path) : null;
                    String body = range == null ? "" : "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=" + path + "\r\nt=0 0\r\na=range:npt="
                            + range + "\r\nm=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n";
                    // Only DESCRIBE is served. Any other method, including the SETUP and PLAY a
                    // player sends to start a stream, gets 501, so no RTP media ever flows from
                    // this server.
                    String status = range != null ? "200 OK" : parts[0].equals("DESCRIBE") ? "404 Not Found" : "501 Not Implemented";
                    out.write(("RTSP/1.0 " + status + "\r\nCSeq: " + sequence + "\r\n" + (range == null ? "" : "Content-Type: application/sdp\r\n")
                            + "Content-Length: " + body.length() + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                // the player closed the connection
            }
        }
    }

    /** The play range of a stream: open-ended for the live view, a video's length; null for none. */
    private String range(String path) throws IOException {
        if (path.equals("/live")) {
            return "now-";
        }
        File video = file(path);
        if (!video.isFile() || !isVideo(video)) {
            return null;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(video), StandardCharsets.UTF_8))) {
            return "0-" + in.readLine().split(" ")[1];
        }
    }

    /** The app never writes on a data connection; it only closes it when its queue is empty. */
    private class DataClose implements Runnable {
        final Socket socket;

        DataClose(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                while (socket.getInputStream().read() != -1) {
                }
            } catch (IOException e) {
                // closed
            }
            if (dataSocket == socket) {
                dataSocket = null;
            }
        }
    }

    /** Reads the JSON objects of one command connection and answers each in turn. */
    private class Connection implements Runnable {
        final Socket socket;

        Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                StringBuilder buffer = new StringBuilder();
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.append(new String(chunk, 0, read, StandardCharsets.UTF_8));
                    int end;
                    while ((end = objectEnd(buffer)) > 0) {
                        JSONObject request = new JSONObject(buffer.substring(0, end));
                        buffer.delete(0, end);
                        JSONObject reply = answer(request, out);
                        synchronized (out) {
                            out.write(reply.toString().getBytes(StandardCharsets.UTF_8));
                            out.flush();
                        }
                        afterReply(request, reply);
                    }
                }
            } catch (IOException | JSONException e) {
                // the app closed the connection
            }
        }
    }

    private static int objectEnd(StringBuilder buffer) {
        int depth = 0;
        for (int i = 0; i < buffer.length(); i++) {
            char c = buffer.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i + 1;
            }
        }
        return 0;
    }

    synchronized JSONObject answer(JSONObject request, OutputStream out) throws JSONException {
        int msgId = request.getInt("msg_id");
        JSONObject reply = new JSONObject().put("msg_id", msgId).put("rval", 0);
        boolean opening = kind == 1 ? msgId == 1 : msgId == 257;
        if (opening) {
            if (kind == 2 && msgId == 257 || kind == 1 && !request.has("type")) {
                token = (int) (System.nanoTime() % 1000) + 1;
                session = out;
                return reply.put("param", kind == 1 ? new JSONArray().put(token) : token);
            }
        } else if (kind == 2 && msgId == 1 && !request.has("type")) {
            return reply.put("rval", NOT_SUPPORTED);
        } else if (request.optInt("token") != token) {
            return reply.put("rval", BAD_REQUEST);
        }
        return kind == 1 ? answerFirst(msgId, request, reply) : answerSecond(msgId, request, reply);
    }

    private JSONObject answerFirst(int msgId, JSONObject request, JSONObject reply) throws JSONException {
        switch (msgId) {
            case 2:
                session = null;
                return reply;
            case 3:
                return startRecording(reply);
            case 4:
                return stopBurst(reply);
            case 5:
                if (full()) {
                    return reply.put("rval", CARD_FULL);
                }
                return reply.put("param", newPhoto());
            case 6:
                return set(request.getString("type"), request.getString("param"), reply);
            case 7:
                return reply.put("param", request.getString("type").equals("app status") ? status : values.get(request.getString("type")));
            case 8:
            case 12:
                if (msgId == 12 && status.equals("idle")) {
                    status = "vf";
                }
                return reply;
            case 10:
                return delete(request.getString("param"), reply);
            case 11:
                return format(reply);
            case 13:
                if (status.equals("vf")) {
                    status = "idle";
                }
                return reply;
            case 524304:
                ssid = request.getString("param");
                return reply;
            case 524305:
                password = request.getString("param");
                return reply;
            default:
                return reply.put("rval", BAD_REQUEST);
        }
    }

    private JSONObject answerSecond(int msgId, JSONObject request, JSONObject reply) throws JSONException {
        switch (msgId) {
            case 258:
                session = null;
                return reply;
            case 11:
                return reply.put("chip", chip).put("api_ver", "3.0").put("sec_postfix", "_thm")
                        .put("media_folder", ROOT + "DCIM").put("event_folder", ROOT + "EVENT");
            case 1:
                String type = request.getString("type");
                return reply.put("param", type.equals("app_status") ? status : getSetting(type));
            case 2:
                return set(request.getString("type"), request.getString("param"), reply);
            case 3:
                JSONArray all = new JSONArray();
                for (String key : values.keySet()) {
                    all.put(new JSONObject().put(key, getSetting(key)));
                }
                return reply.put("param", all.put(new JSONObject().put("app_status", status)));
            case 9:
                List<String> choices = options.get(request.getString("param"));
                if (choices == null) {
                    return reply.put("rval", BAD_REQUEST);
                }
                return reply.put("param", request.getString("param")).put("options", new JSONArray(choices));
            case 4:
                return format(reply);
            case 14:
                // The lens is locked while the camera records or captures.
                int level = Integer.parseInt(request.getString("param"));
                if (level < 0 || level > maxZoom || !status.equals("vf") && !status.equals("idle")) {
                    return reply.put("rval", BAD_REQUEST);
                }
                zoom = level;
                return reply;
            case 15:
                return reply.put("param", String.valueOf(request.getString("type").equals("max") ? maxZoom : zoom));
            case 259:
                if (status.equals("idle")) {
                    status = "vf";
                }
                return reply;
            case 260:
                if (status.equals("vf")) {
                    status = "idle";
                }
                return reply;
            case 513:
                return startRecording(reply);
            case 514:
                return stopBurst(reply);
            case 515:
                return reply.put("param", status.equals("record") ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0);
            case 769:
                return shutter(reply);
            case 770:
                stopCapture();
                return reply;
            case 1281:
                return delete(request.getString("param"), reply);
            case 1282:
                return list(request.getString("param").replace(" -D -S", ""), reply);
            case 1026:
                return describe(request.getString("param"), reply);
            case 1025:
                return thumbnail(request.getString("param"), request.getString("type"), reply);
            case 1285:
                return fileData(request.getString("param"), request.getLong("offset"), reply);
            case 1287:
                cancels++;
                return reply;
            default:
                return reply.put("rval", BAD_REQUEST);
        }
    }

    private void afterReply(JSONObject request, JSONObject reply) {
        Object photo = reply.opt("param");
        if (kind == 2 && request.optInt("msg_id") == 769 && photo instanceof String) {
            photoTaken("photo_taken", (String) photo);
        }
    }

    private void photoTaken(String type, String path) {
        try {
            send(new JSONObject().put("msg_id", 7).put("type", type).put("param", path));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject set(String key, String value, JSONObject reply) throws JSONException {
        if (key.equals("camera_clock")) {
            try {
                clockOffset = format().parse(value).getTime() - System.currentTimeMillis();
            } catch (ParseException e) {
                return reply.put("rval", BAD_REQUEST);
            }
        } else if (options.containsKey(key)) {
            // HDR video takes no timelapse.
            boolean hdrTimelapse = value.startsWith("HDR") && !"off".equals(values.get("timelapse_video"));
            if (!options.get(key).contains(value) || hdrTimelapse) {
                return reply.put("rval", BAD_REQUEST);
            }
            values.put(key, value);
        }
        return reply;
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setLenient(true);
        return format;
    }

    private String clock() {
        return format().format(new Date(System.currentTimeMillis() + clockOffset));
    }

    private boolean full() {
        return used(card) >= capacity;
    }

    private static long used(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += used(child);
            }
        }
        return total;
    }

    private JSONObject startRecording(JSONObject reply) throws JSONException {
        if (!status.equals("vf") && !status.equals("idle")) {
            return reply.put("rval", BAD_REQUEST);
        }
        if (full()) {
            return reply.put("rval", CARD_FULL);
        }
        status = "record";
        recordStart = System.currentTimeMillis();
        return reply;
    }

    private JSONObject stopBurst(JSONObject reply) throws JSONException {
        if (!status.equals("record")) {
            return reply.put("rval", BAD_REQUEST);
        }
        status = "vf";
        int seconds = (int) Math.max(1, (System.currentTimeMillis() - recordStart) / 1000);
        String resolution = values.get(kind == 1 ? "video resolution" : "video_resolution");
        String name = nextName();
        File folder = file(ROOT + MEDIA);
        writeVideo(new File(folder, name + ".MP4"), seconds, resolution.replace("HDR ", "").split(" ")[0]);
        writeVideo(new File(folder, name + "_thm.MP4"), seconds, "432x240");
        return reply.put("param", ROOT + MEDIA + name + ".MP4");
    }

    private JSONObject shutter(JSONObject reply) throws JSONException {
        if (!status.equals("vf") && !status.equals("idle")) {
            return reply.put("rval", BAD_REQUEST);
        }
        if (full()) {
            return reply.put("rval", CARD_FULL);
        }
        String mode = values.get("capture_mode");
        String timelapse = values.get("timelapse_photo");
        boolean continuous = mode.equals("precise quality cont.") || mode.equals("burst quality cont.");
        if (!timelapse.equals("off") || continuous) {
            status = "capture";
            long interval = timelapse.equals("off") ? 250 : Long.parseLong(timelapse.replace("s", "")) * 1000;
            capture = new Thread(new Capture(interval, timelapse.equals("off") ? 20 : Integer.MAX_VALUE), "camera-capture");
            capture.start();
            return reply;
        }
        String photo = newPhoto();
        if (mode.equals("burst mode")) {
            photoTaken("photo_taken", newPhoto());
            photoTaken("photo_taken", newPhoto());
        }
        return reply.put("param", photo);
    }

    /** Takes a photo every interval while the capture runs; a burst ends by itself at its limit. */
    private class Capture implements Runnable {
        final long interval;
        final int limit;

        Capture(long interval, int limit) {
            this.interval = interval;
            this.limit = limit;
        }

        @Override
        public void run() {
            try {
                for (int shots = 1; ; shots++) {
                    Thread.sleep(interval);
                    String path;
                    synchronized (CameraStandIn.this) {
                        if (capture != Thread.currentThread()) {
                            return;
                        }
                        path = newPhoto();
                        if (shots >= limit) {
                            capture = null;
                            status = "vf";
                        }
                    }
                    photoTaken(shots >= limit ? "continue_burst_complete" : "photo_taken", path);
                    if (shots >= limit) {
                        return;
                    }
                }
            } catch (InterruptedException e) {
                // the capture was stopped
            }
        }
    }

    private synchronized void stopCapture() {
        if (capture != null) {
            capture.interrupt();
            capture = null;
        }
        if (status.equals("capture")) {
            status = "vf";
        }
    }

    private String nextName() {
        int last = 0;
        String[] names = file(ROOT + MEDIA).list();
        if (names != null) {
            for (String name : names) {
                if (name.matches("FILE\\d{4}.*")) {
                    last = Math.max(last, Integer.parseInt(name.substring(4, 8)));
                }
            }
        }
        return String.format("FILE%04d", last + 1);
    }

    private String newPhoto() {
        String name = nextName() + ".JPG";
        String size = values.get(kind == 1 ? "size" : "photo_size");
        String[] pixels = size.substring(size.indexOf('(') + 1, size.indexOf(')')).split("x");
        writePhoto(new File(file(ROOT + MEDIA), name), Integer.parseInt(pixels[0]) / 10, Integer.parseInt(pixels[1]) / 10,
                name.hashCode());
        return ROOT + MEDIA + name;
    }

    /** A JPEG photo of the given size, one colour that follows the seed. */
    public static void writePhoto(File file, int width, int height, int seed) {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(seed & 0xFFFFFF));
        g.fillRect(0, 0, width, height);
        g.dispose();
        try {
            ImageIO.write(image, "jpg", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A video of the card: a header line with its length and resolution, then its frames' bytes,
     * 16 KiB a second.
     */
    public static void writeVideo(File file, int seconds, String resolution) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("VIDEO " + seconds + " " + resolution + "\n").getBytes(StandardCharsets.UTF_8));
            byte[] frames = new byte[16384 * seconds];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = (byte) (i * 31 + file.getName().hashCode() + i / 1024);
            }
            out.write(frames);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File file(String path) {
        return new File(card, path.startsWith(ROOT) ? path.substring(ROOT.length()) : path);
    }

    private static boolean isVideo(File file) {
        return file.getName().toLowerCase().endsWith(".mp4") || file.getName().toLowerCase().endsWith(".mov");
    }

    private JSONObject delete(String path, JSONObject reply) throws JSONException {
        File file = file(path);
        if (!file.exists()) {
            return reply.put("rval", NO_SUCH_FILE);
        }
        file.delete();
        return reply;
    }

    private JSONObject format(JSONObject reply) {
        File[] children = card.listFiles();
        if (children != null) {
            for (File child : children) {
                remove(child);
            }
        }
        return reply;
    }

    private static void remove(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                remove(child);
            }
        }
        file.delete();
    }

    private JSONObject list(String folder, JSONObject reply) throws JSONException {
        File[] children = file(folder).listFiles();
        if (children == null) {
            return reply.put("rval", NO_SUCH_FILE);
        }
        JSONArray listing = new JSONArray();
        for (File child : children) {
            listing.put(new JSONObject().put(child.getName() + (child.isDirectory() ? "/" : ""),
                    (child.isDirectory() ? 0 : child.length()) + " bytes|" + format().format(new Date(child.lastModified()))));
        }
        return reply.put("listing", listing);
    }

    private JSONObject describe(String path, JSONObject reply) throws JSONException {
        File file = file(path);
        if (!file.isFile()) {
            return reply.put("rval", NO_SUCH_FILE);
        }
        reply.put("size", file.length()).put("date", format().format(new Date(file.lastModified())));
        if (isVideo(file)) {
            String[] header = videoHeader(file);
            return reply.put("media_type", "mov").put("duration", Integer.parseInt(header[1])).put("resolution", header[2]);
        }
        BufferedImage photo = photo(file);
        return reply.put("media_type", "jpg").put("duration", 0).put("resolution", photo.getWidth() + "x" + photo.getHeight());
    }

    private static BufferedImage photo(File file) {
        try {
            return ImageIO.read(file);
        } catch (IOException e) {
            return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        }
    }

    private static String[] videoHeader(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] head = new byte[64];
            int read = in.read(head);
            String line = new String(head, 0, Math.max(read, 0), StandardCharsets.UTF_8);
            return line.substring(0, line.indexOf('\n')).split(" ");
        } catch (IOException | RuntimeException e) {
            return new String[] {"VIDEO", "0", "0x0"};
        }
    }

    private JSONObject thumbnail(String path, String type, JSONObject reply) throws JSONException {
        File file = file(path);
        if (!file.isFile()) {
            return reply.put("rval", NO_SUCH_FILE);
        }
        byte[] bytes;
        if (type.equals("idr")) {
            bytes = read(file, 0, Math.min(file.length(), 4096));
        } else {
            BufferedImage small = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = small.createGraphics();
            g.drawImage(photo(file), 0, 0, 160, 120, null);
            g.dispose();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            try {
                ImageIO.write(small, "jpg", jpeg);
            } catch (IOException e) {
                return reply.put("rval", NO_SUCH_FILE);
            }
            bytes = jpeg.toByteArray();
        }
        transfer(bytes);
        return reply.put("size", bytes.length);
    }

    private JSONObject fileData(String path, long offset, JSONObject reply) throws JSONException {
        File file = file(path);
        if (!file.isFile()) {
            return reply.put("rval", NO_SUCH_FILE);
        }
        transfer(read(file, offset, file.length() - offset));
        return reply.put("size", file.length());
    }

    private static byte[] read(File file, long offset, long count) {
        byte[] bytes = new byte[(int) count];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(offset);
            in.readFully(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Writes the bytes on the data connection, in order after earlier transfers, until cancelled,
     * at about 512 KiB a second.
     */
    private void transfer(final byte[] bytes) {
        final int serial = cancels;
        dataWriter.execute(() -> {
            try {
                for (int wait = 0; dataSocket == null && wait < 50; wait++) {
                    Thread.sleep(100);
                }
                OutputStream out = dataSocket.getOutputStream();
                for (int at = 0; at < bytes.length && cancels == serial; at += 4096) {
                    out.write(bytes, at, Math.min(4096, bytes.length - at));
                    Thread.sleep(8);
                }
                out.flush();
            } catch (IOException | InterruptedException | NullPointerException e) {
                // the app closed the data connection
            }
        });
    }

    private String config() {
        StringBuilder text = new StringBuilder();
        synchronized (this) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                text.append('#').append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
                text.append("options=").append(String.join(";", options.get(entry.getKey()))).append(";\n");
                text.append("settable\n");
            }
            text.append("#SSID/Password=").append(ssid).append('\n');
            text.append("options=").append(ssid).append(';').append(password).append(";\n");
            text.append("settable\n");
        }
        return text.toString();
    }
}
