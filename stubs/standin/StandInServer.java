package standin;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the servers UCut talks to, which can't be had here, on one port of this machine:
 * <ul>
 * <li>the maker's upload service (resource/getAuthSts, resource/getFileUploadNotify) and the OSS
 * storage it hands out: a PUT of an object under /ucut/ is kept and answered with its ETag, and a
 * GET of it serves it back;</li>
 * <li>the maker's update server (index/getRes), the release package it points to (apk/) and the
 * release notes pages (update_notes/).</li>
 * </ul>
 * Each request to the two services must carry the sign that the app's requests carry: the
 * lower-case MD5 of its other parameters, sorted by name, joined as name=value with &amp;, then
 * &amp;key= and the key.
 */
public class StandInServer extends Dispatcher {
    public static final String BUCKET = "ucut";
    public static final String ACCESS_KEY_ID = "stand-in-key-id";
    public static final String SECURITY_TOKEN = "stand-in-token";

    /** The sign key; another one makes this server refuse the app's requests. */
    public volatile String key;
    private final MockWebServer server = new MockWebServer();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> notes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile String release;

    /**
     * Starts on a free port of this machine, checking signs against the key.
     */
    public StandInServer(String key) throws IOException {
        this.key = key;
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public StandInServer() throws IOException {
        this("SIGN_KEY_PLACEHOLDER");
    }

    /** This server's address, ending with a slash. */
    public String url() {
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The objects that uploads put, by key. */
    public Map<String, byte[]> objects() {
        return objects;
    }

    /** The release that index/getRes answers: the package, served under apk/, and its version. */
    public void release(File apk, String versionCode, String versionName) throws IOException {
        byte[] bytes = Files.readAllBytes(apk.toPath());
        objects.put("apk/" + apk.getName(), bytes);
        release = "{\"md5\":\"" + md5(bytes) + "\",\"url\":\"" + url() + "apk/" + apk.getName()
                + "\",\"versionCode\":\"" + versionCode + "\",\"versionName\":\"" + versionName + "\"}";
    }

    /** A release notes page, served as update_notes/NAME. */
    public void note(String name, String html) {
        notes.put(name, html);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        String method = request.getMethod();
        if (path.equals("resource/getAuthSts") || path.equals("resource/getFileUploadNotify")) {
            if (!signed(url)) {
                return json(403, "{\"code\":-1,\"msg\":\"sign error\"}");
            }
            if (path.equals("resource/getAuthSts")) {
                return json(200, "{\"code\":1,\"data\":{\"accessKeyId\":\"" + ACCESS_KEY_ID
                        + "\",\"accessKeySecret\":\"stand-in-secret\",\"securityToken\":\"" + SECURITY_TOKEN
                        + "\",\"endpoint\":\"" + url().replaceAll("/$", "") + "\",\"bucket\":\"" + BUCKET
                        + "\",\"pre_object\":\"upload\",\"domain\":\"" + url() + BUCKET + "/\"}}");
            }
            return notify(url);
        }
        if (path.equals("index/getRes")) {
            return signed(url) ? json(200, "{\"code\":200,\"msg\":\"ok\",\"data\":" + release + "}")
                    : json(200, "{\"code\":401,\"msg\":\"sign error\",\"data\":null}");
        }
        if (path.startsWith("update_notes/") && notes.containsKey(path.substring(13))) {
            return body(method, notes.get(path.substring(13)).getBytes(StandardCharsets.UTF_8));
        }
        String object = path.startsWith(BUCKET + "/") ? path.substring(BUCKET.length() + 1) : path;
        if (method.equals("PUT") && !object.equals(path)) {
            return put(request, object);
        }
        if (objects.containsKey(object)) {
            return body(method, objects.get(object));
        }
        return new MockResponse().setResponseCode(404);
    }

    /** Keeps an object that carries the credentials getAuthSts handed out, as OSS would. */
    private MockResponse put(RecordedRequest request, String object) {
        String authorization = request.getHeader("Authorization");
        if (authorization == null || !authorization.startsWith("OSS " + ACCESS_KEY_ID + ":")
                || !SECURITY_TOKEN.equals(request.getHeader("x-oss-security-token"))) {
            return new MockResponse().setResponseCode(403).setBody("<Error><Code>AccessDenied</Code></Error>");
        }
        byte[] bytes = request.getBody().readByteArray();
        objects.put(object, bytes);
        return new MockResponse().addHeader("ETag", "\"" + md5(bytes).toUpperCase() + "\"")
                .addHeader("x-oss-request-id", "stand-in");
    }

    /** A new file id for an object that is held with that ETag and MD5; an error code otherwise. */
    private MockResponse notify(HttpUrl url) {
        String object = String.valueOf(url.queryParameter("path")).replaceFirst("^/", "");
        byte[] bytes = objects.get(object);
        if (bytes != null && md5(bytes).equalsIgnoreCase(url.queryParameter("etag"))
                && md5(bytes).equalsIgnoreCase(url.queryParameter("filemd5"))) {
            return json(200, "{\"code\":1,\"data\":{\"id\":\"" + ids.incrementAndGet() + "\"}}");
        }
        return json(200, "{\"code\":0,\"msg\":\"no such file\"}");
    }

    private boolean signed(HttpUrl url) {
        TreeMap<String, String> params = new TreeMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String sign = params.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            text.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        return md5(text.append("key=").append(key).toString().getBytes(StandardCharsets.UTF_8)).equals(sign);
    }

    private static MockResponse json(int code, String json) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(json);
    }

    private static MockResponse body(String method, byte[] bytes) {
        MockResponse response = new MockResponse().setHeader("Content-Length", bytes.length);
        return method.equals("HEAD") ? response : response.setBody(new okio.Buffer().write(bytes));
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
