package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's game, loyalty and sign-in servers. It listens over TLS on 127.0.0.1 at every
 * port of the app's URLs, and answers by method and path alone (all hosts of stubs/hosts reach it).
 * Its state lives in memory, seeded from stubs/backend/data.json; paths are relative to the project
 * directory. Start it by hand with
 * mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.Backend
 */
public class Backend {
    private static final int[] PORTS = {443, 5443};
    private static final String DIR = "stubs/backend/";
    /** Made by cert.sh at each build. */
    private static final String SERVER_KEYS = "target/backend/server.p12";
    private static final char[] PASSWORD = "backend".toCharArray();

    /** One request's answer; path holds the groups of the route's pattern. */
    private interface Handler {
        MockResponse answer(RecordedRequest request, Matcher path);
    }

    /** "METHOD path-pattern" to its handler. Each issue adds its endpoints here. */
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<MockWebServer> servers = new ArrayList<>();
    private final JsonObject data;
    private final byte[] placeholder;

    public Backend() throws Exception {
        try (InputStream in = new FileInputStream(DIR + "data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        placeholder = Files.readAllBytes(Paths.get(DIR + "placeholder.png"));
        routes.put("GET /v2/check_updates", this::checkUpdates);
        routes.put("GET /v2/configs", this::configs);
        routes.put("GET /images/[^/]+", (request, path) -> new MockResponse()
                .setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(placeholder)));
    }

    public void start() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(SERVER_KEYS)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        for (int port : PORTS) {
            MockWebServer server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return answer(request);
                }
            });
            server.useHttps(tls.getSocketFactory(), false);
            server.start(InetAddress.getByName("127.0.0.1"), port);
            servers.add(server);
        }
    }

    /** The state that the requests read and change; a test may set up a case in it. */
    public JsonObject data() {
        return data;
    }

    public void shutdown() throws Exception {
        for (MockWebServer server : servers) {
            server.shutdown();
        }
        servers.clear();
    }

    /** Both ports share the state: one request at a time. */
    private synchronized MockResponse answer(RecordedRequest request) {
        String path = request.getPath().replaceFirst("\\?.*", "");
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] key = route.getKey().split(" ", 2);
            Matcher matcher = Pattern.compile(key[1]).matcher(path);
            if (key[0].equals(request.getMethod()) && matcher.matches()) {
                return route.getValue().answer(request, matcher);
            }
        }
        return error(404, "Not found: " + request.getMethod() + " " + path);
    }

    /** CheckUpdateResponse: the versions, store link and pop-up texts of data's update section. */
    private MockResponse checkUpdates(RecordedRequest request, Matcher path) {
        JsonObject update = data.getAsJsonObject("update");
        JsonObject mandatory = update.getAsJsonObject("mandatory");
        JsonObject optional = update.getAsJsonObject("optional");
        JsonObject answer = new JsonObject();
        answer.add("android_minimum", update.get("minimum_version"));
        answer.add("android_current", update.get("current_version"));
        answer.add("android_url", update.get("store_url"));
        answer.add("under_maintenance", update.get("under_maintenance"));
        answer.add("mandatory_pop_up_title", mandatory.get("title"));
        answer.add("mandatory_pop_up_message", mandatory.get("message"));
        answer.add("optional_pop_up_title", optional.get("title"));
        answer.add("optional_pop_up_message", optional.get("message"));
        return json(200, answer);
    }

    /** AppConfigs: data's configs, each image name as its URL on the host that was asked. */
    private MockResponse configs(RecordedRequest request, Matcher path) {
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> config : data.getAsJsonObject("configs").entrySet()) {
            answer.add(config.getKey(), config.getKey().endsWith("_image")
                    ? imageUrl(request, config.getValue().getAsString()) : config.getValue());
        }
        return json(200, answer);
    }

    /** An image on the host (and port) that was asked: its Host header over HTTP/1.1, :authority over HTTP/2. */
    private static JsonElement imageUrl(RecordedRequest request, String name) {
        String host = request.getHeader("Host") != null ? request.getHeader("Host") : request.getHeader(":authority");
        return new JsonPrimitive("https://" + host + "/images/" + name);
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse()
                .setResponseCode(code)
                .setHeader("Content-Type", "application/json")
                .setBody(body.toString());
    }

    /** The error body that ScratchPowerApiResponse reads as ErrorsResponse. */
    private static MockResponse error(int code, String message) {
        JsonArray errors = new JsonArray();
        errors.add(message);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return json(code, body);
    }

    public static void main(String[] args) throws Exception {
        new Backend().start();
        System.out.println("Backend stand-in on 127.0.0.1, ports 443 and 5443, until killed");
        Thread.currentThread().join();
    }
}
