package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's game, loyalty and sign-in servers. It listens over TLS on the address that
 * stubs/hosts gives the app's hosts (127.0.0.1), at every port of the app's URLs, and answers by method and path alone (all hosts of stubs/hosts reach it).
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

    /** "METHOD path-pattern" to its handler. */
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
        routes.put("GET /v2/scratchers/cap", this::scratchers);
        routes.put("PATCH /v2/scratchers/mark_as_scratched", this::markScratchers);
        routes.put("PATCH /v2/scratchers/([^/]+)/mark_as_scratched", this::markScratcher);
        routes.put("GET /v2/scratchers/prize_images", this::prizeImages);
        routes.put("GET /v2/scratcher_assets", this::scratcherAssets);
        routes.put("GET /v2/lose_screen", this::loseScreen);
        routes.put("GET /v2/stores/search", this::storeSearch);
        routes.put("POST /v2/stores/([^/]+)/checkins", this::checkIn);
        routes.put("GET /api/globalCampaign", this::campaigns);
        routes.put("GET /api/myClub", this::myClub);
        routes.put("POST /api/getLocations", this::locations);
        // Every image name gives the same placeholder PNG, whatever file the URL names, so an
        // image's content says nothing about which image the app asked for.
        routes.put("GET /images/[^/]+", (request, path) -> new MockResponse()
                .setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(placeholder)));
        // Sign-in, session and account
        routes.put("GET /contact-management/b2c-contact-management/v1/contact", this::contact);
        routes.put("GET /cust-identity-platform/b2c-consent-management/v1/b2c-consent", this::consents);
        routes.put("POST /cust-identity-platform/b2c-consent-management/v1/b2c-consent", this::saveConsents);
        routes.put("GET /api/getUserDetails", this::userDetails);
        routes.put("PUT /api/saveDeviceToken", this::saveDeviceToken);
        routes.put("PUT /api/program/[^/]+/register", this::register);
        routes.put("GET /api/program/[^/]+/checkPromoCodeByProgramId", this::checkPromoCode);
        routes.put("POST /api/editprofile", this::editProfile);
        routes.put("POST /services/oauth2/token", this::token);
        routes.put("GET /services/oauth2/revoke", this::revoke);
        routes.put("POST /services/apexrest/IdPUser", this::signUp);
        routes.put("PUT /services/apexrest/IdPUser", this::verifyPhone);
        routes.put("GET /services/data/v[^/]+/sobjects/User/([^/]+)", this::salesforceProfile);
        routes.put("PATCH /services/data/v[^/]+/sobjects/User/([^/]+)", this::salesforceProfileEdit);
        routes.put("GET /services/apexrest/UserConsent", this::salesforceConsents);
        routes.put("POST /services/apexrest/UserConsent", this::saveConsents);
        routes.put("PUT /services/apexrest/UserConsent", this::saveConsents);
        // Rewards, catalogue, Alt ID sites, wallet pass, store locator, amenities
        routes.put("GET /api/getPartnerRewards", (request, path) -> saveAround(withImages(request, data.getAsJsonObject("rewards").get("partner"))));
        routes.put("GET /api/getSpecialRewards", (request, path) -> saveAround(withImages(request, data.getAsJsonObject("rewards").get("special"))));
        routes.put("GET /api/rewardsCatalogue", this::rewardsCatalogue);
        routes.put("GET /api/rewards", this::rewards);
        routes.put("GET /v2/geofence/alt-id-enabled", (request, path) -> json(200, data.get("alt_id_sites")));
        routes.put("GET /v2/users/pass", this::walletPass);
        routes.put("POST /api/program/41/getStores", this::storeLocator);
        routes.put("GET /api/program/41/getStoreAmenities", this::amenities);
        // Settings, reward queue and read reward, the three message kinds, new-item counts, blocked sites
        routes.put("GET /v2/users/settings", (request, path) -> json(200, data.getAsJsonObject("settings")));
        routes.put("PATCH /v2/users/settings", this::changeSetting);
        routes.put("GET /api/getRewardQueue", this::rewardQueue);
        routes.put("PUT /api/readReward", this::readReward);
        routes.put("GET /v2/new-feature-messages", (request, path) -> json(200, data.getAsJsonObject("messages").get("new_feature")));
        routes.put("GET /v2/generic-messages", (request, path) -> json(200, data.getAsJsonObject("messages").get("generic")));
        routes.put("GET /v2/new-app-version-messages", (request, path) -> json(200, data.getAsJsonObject("messages").get("new_app_version")));
        routes.put("GET /api/get(Offers|Promotions|Rewards|GrandPrizes|Catalogue)Count", this::newItemsCount);
        routes.put("GET /v2/geofence/blocked-start-ups", (request, path) -> json(200, data.get("blocked_sites")));
        // Profile, Alt ID and age verification
        routes.put("PATCH /cust-identity-platform/b2c-identity-management/v1/identity-b2c/user", this::identityEdit);
        routes.put("POST /cust-identity-platform/b2c-identity-management/v1/identity-b2c/user/phone-verification", this::phoneVerification);
        routes.put("POST /api/verify/phone/generateOTP", this::ageGenerateOtp);
        routes.put("POST /api/verify/phone/validateOTP", this::ageValidateOtp);
        routes.put("POST /api/verify/age", this::verifyAge);
        routes.put("POST /api/QnA/getQuestions", this::questions);
        routes.put("POST /api/QnA/submitAnswers", this::submitAnswers);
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
            server.start(address(), port);
            servers.add(server);
        }
    }

    /** The address of the first host in stubs/hosts. */
    private static InetAddress address() throws IOException {
        String line = Files.readAllLines(Paths.get("stubs/hosts")).stream()
                .filter(entry -> !entry.startsWith("#")).findFirst().get();
        return InetAddress.getByName(line.split("\\s+")[0]);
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

    /** ScratchersResponse: the user's scratchers (without their prizes), and the cap flag with its message. */
    private MockResponse scratchers(RecordedRequest request, Matcher path) {
        JsonObject scratchers = data.getAsJsonObject("scratchers");
        JsonArray items = new JsonArray();
        for (JsonElement item : scratchers.getAsJsonArray("items")) {
            JsonObject scratcher = item.getAsJsonObject().deepCopy();
            scratcher.remove("prize");
            items.add(scratcher);
        }
        JsonObject answer = new JsonObject();
        answer.add("scratchers", items);
        answer.add("capExceeded", scratchers.get("cap_exceeded"));
        answer.add("message", scratchers.get("cap_message"));
        return json(200, answer);
    }

    /** Prize, or null for a losing card; the scratcher leaves the list. */
    private MockResponse markScratcher(RecordedRequest request, Matcher path) {
        JsonObject scratcher = takeScratcher(path.group(1));
        if (scratcher == null) {
            return error(404, data.getAsJsonObject("scratchers").get("not_found").getAsString());
        }
        return json(200, prize(request, scratcher));
    }

    /** ScratchResult[]: each id of the MarkScratchersRequest with its prize, or errors if unknown. */
    private MockResponse markScratchers(RecordedRequest request, Matcher path) {
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        JsonArray answer = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("scratcher_ids")) {
            JsonObject result = new JsonObject();
            result.add("scratcher_id", id);
            JsonObject scratcher = takeScratcher(id.getAsString());
            if (scratcher == null) {
                JsonArray errors = new JsonArray();
                errors.add(data.getAsJsonObject("scratchers").get("not_found"));
                result.add("errors", errors);
            } else {
                result.add("prize", prize(request, scratcher));
            }
            answer.add(result);
        }
        return json(200, answer);
    }

    /** Removes the scratcher with this id from the list and returns it, or null if there is none. */
    private JsonObject takeScratcher(String id) {
        JsonArray items = data.getAsJsonObject("scratchers").getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                return items.remove(i).getAsJsonObject();
            }
        }
        return null;
    }

    /** A winner's Prize with its image URL; JSON null for a losing card. */
    private static JsonElement prize(RecordedRequest request, JsonObject scratcher) {
        if (!scratcher.get("is_winner").getAsBoolean()) {
            return JsonNull.INSTANCE;
        }
        JsonObject prize = scratcher.getAsJsonObject("prize").deepCopy();
        prize.add("image_url", imageUrl(request, prize.get("image_url").getAsString()));
        return prize;
    }

    /** The prize images' URLs, as a list of strings. */
    private MockResponse prizeImages(RecordedRequest request, Matcher path) {
        return json(200, imageUrls(request, data.getAsJsonArray("prize_images")));
    }

    /** ScratcherAssetsResponse: active, and every other field an image or list of images. */
    private MockResponse scratcherAssets(RecordedRequest request, Matcher path) {
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> asset : data.getAsJsonObject("scratcher_assets").entrySet()) {
            JsonElement value = asset.getValue();
            answer.add(asset.getKey(), value.isJsonArray() ? imageUrls(request, value.getAsJsonArray())
                    : value.getAsJsonPrimitive().isString() ? imageUrl(request, value.getAsString()) : value);
        }
        return json(200, answer);
    }

    /** ImageModel: the lose screen's background and logo. */
    private MockResponse loseScreen(RecordedRequest request, Matcher path) {
        JsonObject lose = data.getAsJsonObject("lose_screen");
        JsonObject answer = new JsonObject();
        answer.add("file_url", imageUrl(request, lose.get("file").getAsString()));
        answer.add("logo_url", imageUrl(request, lose.get("logo").getAsString()));
        return json(200, answer);
    }

    /** Store[]: the stores within the search radius of latitude/longitude, nearest first. */
    private MockResponse storeSearch(RecordedRequest request, Matcher path) {
        HttpUrl url = request.getRequestUrl();
        if (url.queryParameter("latitude") == null || url.queryParameter("longitude") == null) {
            return error(400, "latitude and longitude are required");
        }
        double radius = data.getAsJsonObject("store_search").get("radius_miles").getAsDouble();
        JsonArray answer = new JsonArray();
        for (JsonObject store : nearest(url, radius, null)) {
            JsonObject item = new JsonObject();
            item.add("id", store.get("id"));
            item.add("address", store.get("address"));
            item.add("phone_number", store.get("phone"));
            item.add("latitude", store.get("latitude"));
            item.add("longitude", store.get("longitude"));
            item.add("last_checkin_at", store.get("last_checkin_at"));
            answer.add(item);
        }
        return json(200, answer);
    }

    /**
     * EmptyResponse: the day's one check-in, which adds data's earned scratchers; a second one the
     * same day answers an error.
     */
    private MockResponse checkIn(RecordedRequest request, Matcher path) {
        JsonObject checkIn = data.getAsJsonObject("checkin");
        JsonObject store = null;
        for (JsonElement item : data.getAsJsonArray("stores")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(path.group(1))) {
                store = item.getAsJsonObject();
            }
        }
        if (store == null) {
            return error(404, "Not found: store " + path.group(1));
        }
        String today = LocalDate.now().toString();
        JsonElement last = checkIn.get("last_date");
        if (last != null && !last.isJsonNull() && today.equals(last.getAsString())) {
            return error(422, checkIn.get("already_checked_in").getAsString());
        }
        checkIn.addProperty("last_date", today);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date());
        store.addProperty("last_checkin_at", now);
        JsonArray items = data.getAsJsonObject("scratchers").getAsJsonArray("items");
        JsonArray earned = checkIn.getAsJsonArray("earned");
        for (int i = 0; i < earned.size(); i++) {
            JsonObject scratcher = earned.get(i).getAsJsonObject().deepCopy();
            scratcher.addProperty("id", "checkin-" + today + "-" + (i + 1));
            scratcher.addProperty("created_at", now);
            items.add(scratcher);
        }
        return json(200, new JsonObject());
    }

    /**
     * GlobalCampaignResponse in the SaveAround envelope: data's campaigns, only the featured ones
     * with featuredOnly=true, less those with alcohol, tobacco or lottery content set to false.
     */
    private MockResponse campaigns(RecordedRequest request, Matcher path) {
        HttpUrl url = request.getRequestUrl();
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("campaigns")) {
            JsonObject campaign = element.getAsJsonObject().deepCopy();
            if ("true".equals(url.queryParameter("featuredOnly")) && !"true".equals(campaign.get("isFeatured").getAsString())) {
                continue;
            }
            boolean left = false;
            for (String content : new String[] {"alcohol", "tobacco", "lottery"}) {
                left |= "false".equals(url.queryParameter(content))
                        && campaign.get("ageRestrictedContents").getAsString().contains(content);
            }
            if (!left) {
                campaign.add("imagePath", imageUrl(request, campaign.get("imagePath").getAsString()));
                items.add(campaign);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("data", items);
        return saveAround(payload);
    }

    /** PunchCardResponse in the SaveAround envelope: data's punch cards with their images. */
    private MockResponse myClub(RecordedRequest request, Matcher path) {
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("punch_cards")) {
            JsonObject card = element.getAsJsonObject().deepCopy();
            card.add("imagePath", imageUrl(request, card.get("imagePath").getAsString()));
            if (card.has("homeImagePath")) {
                card.add("homeImagePath", imageUrl(request, card.get("homeImagePath").getAsString()));
            }
            items.add(card);
        }
        JsonObject payload = new JsonObject();
        payload.add("items", items);
        return saveAround(payload);
    }

    /**
     * GetLocationsResponse in the SaveAround envelope: for a GetLocationsRequest of type "club", the
     * stores of that club within the radius (miles) of the location, nearest first with distance.
     */
    private MockResponse locations(RecordedRequest request, Matcher path) {
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        HttpUrl url = request.getRequestUrl();
        String radius = url.queryParameter("radius");
        JsonArray locations = new JsonArray();
        for (JsonObject store : nearest(url, radius == null ? Double.MAX_VALUE : Double.parseDouble(radius), body)) {
            JsonObject location = new JsonObject();
            location.add("id", store.get("id"));
            location.add("name", store.get("name"));
            location.add("address", store.get("address"));
            location.add("city", store.get("city"));
            location.add("state", store.get("state"));
            location.add("zipCode", store.get("zip_code"));
            location.add("phoneNumber", store.get("phone"));
            location.add("lat", store.get("latitude"));
            location.add("lon", store.get("longitude"));
            if (store.has("distance")) {
                location.add("distance", store.get("distance"));
            }
            locations.add(location);
        }
        JsonObject payload = new JsonObject();
        payload.add("locations", locations);
        return saveAround(payload);
    }

    /**
     * Copies of data's stores (those of the request's club, if one is given) within radius miles of
     * the URL's latitude/longitude, nearest first, each with its distance; all of them, in data's
     * order, when the URL has no location.
     */
    private List<JsonObject> nearest(HttpUrl url, double radius, JsonObject club) {
        List<JsonObject> stores = new ArrayList<>();
        String latitude = url.queryParameter("latitude");
        String longitude = url.queryParameter("longitude");
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject().deepCopy();
            if (club != null && !("club".equals(club.get("type").getAsString())
                    && store.getAsJsonArray("clubs").contains(club.get("id")))) {
                continue;
            }
            if (latitude != null && longitude != null) {
                double distance = miles(Double.parseDouble(latitude), Double.parseDouble(longitude),
                        store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble());
                if (distance > radius) {
                    continue;
                }
                store.addProperty("distance", distance);
            }
            stores.add(store);
        }
        if (latitude != null && longitude != null) {
            stores.sort(Comparator.comparingDouble(store -> store.get("distance").getAsDouble()));
        }
        return stores;
    }

    /** Great-circle distance in miles. */
    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }

    /** An image on the host (and port) that was asked: its Host header over HTTP/1.1, :authority over HTTP/2. */
    private static JsonElement imageUrl(RecordedRequest request, String name) {
        String host = request.getHeader("Host") != null ? request.getHeader("Host") : request.getHeader(":authority");
        return new JsonPrimitive("https://" + host + "/images/" + name);
    }

    private static JsonArray imageUrls(RecordedRequest request, JsonArray names) {
        JsonArray urls = new JsonArray();
        for (JsonElement name : names) {
            urls.add(imageUrl(request, name.getAsString()));
        }
        return urls;
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse()
                .setResponseCode(code)
                .setHeader("Content-Type", "application/json")
                .setBody(body.toString());
    }

    /** SaveAroundApiResponse's envelope, a success around the payload. */
    private static MockResponse saveAround(JsonElement payload) {
        JsonObject body = new JsonObject();
        body.addProperty("status", true);
        body.addProperty("code", 200);
        body.addProperty("message", "OK");
        body.add("payload", payload);
        return json(200, body);
    }

    /** The error body that ScratchPowerApiResponse reads as ErrorsResponse. */
    private static MockResponse error(int code, String message) {
        JsonArray errors = new JsonArray();
        errors.add(message);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return json(code, body);
    }

    // Sign-in, session and account

    /** The user of data's accounts whose access token the request bears, or null. */
    private JsonObject user(RecordedRequest request) {
        String auth = request.getHeader("Authorization");
        for (JsonElement user : data.getAsJsonObject("accounts").getAsJsonArray("users")) {
            JsonElement token = user.getAsJsonObject().get("access_token");
            if (auth != null && token != null && !token.isJsonNull() && auth.equals("Bearer " + token.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private MockResponse invalidToken() {
        return error(401, data.getAsJsonObject("accounts").get("invalid_token").getAsString());
    }

    /** IHubProfileResponse: the contact of the signed-in user. */
    private MockResponse contact(RecordedRequest request, Matcher path) {
        JsonObject user = user(request);
        return user == null ? invalidToken() : json(200, user.get("contact"));
    }

    /** IHubUserConsentResponse: the user's consent records. */
    private MockResponse consents(RecordedRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return invalidToken();
        }
        JsonObject answer = new JsonObject();
        answer.add("records", user.get("consents"));
        return json(200, answer);
    }

    /** EmptyResponse: each consent of reqData updates the record of its consentId, or is recorded anew. */
    private MockResponse saveConsents(RecordedRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return invalidToken();
        }
        JsonArray records = user.getAsJsonArray("consents");
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        for (JsonElement element : body.getAsJsonArray("reqData")) {
            JsonObject consent = element.getAsJsonObject();
            JsonObject record = null;
            for (JsonElement old : records) {
                if (consent.has("consentId") && old.getAsJsonObject().get("consentId").equals(consent.get("consentId"))) {
                    record = old.getAsJsonObject();
                }
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("consentId", user.getAsJsonObject("contact").get("userProfileId").getAsString() + "-c" + (records.size() + 1));
                records.add(record);
            }
            for (String field : new String[] {"consentType", "version", "accepted"}) {
                record.add(field, consent.get(field));
            }
        }
        return json(200, new JsonObject());
    }

    /** SaveAroundProfileResponse: the user's loyalty profile, a failure while there is none. */
    private MockResponse userDetails(RecordedRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return invalidToken();
        }
        JsonElement loyalty = user.get("loyalty");
        if (loyalty.isJsonNull()) {
            return saveAroundFailure(404, "No loyalty profile for this user");
        }
        // The barcode is the image the server renders of the loyalty id: the placeholder here.
        JsonObject details = loyalty.getAsJsonObject().deepCopy();
        details.addProperty("barcode", Base64.getEncoder().encodeToString(placeholder));
        return saveAround(details);
    }

    /** Keeps the device of the SaveAroundDeviceRequest with the user. */
    private MockResponse saveDeviceToken(RecordedRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return invalidToken();
        }
        user.getAsJsonArray("devices").add(JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().get("deviceInformation"));
        return saveAround(new JsonObject());
    }

    /**
     * SaveAroundProfileResponse: the loyalty profile that a SaveAroundSignUpRequest makes, from the
     * user's contact; refused for a member, an unknown promo code or a date of birth under the minimum age.
     */
    private MockResponse register(RecordedRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return invalidToken();
        }
        JsonObject accounts = data.getAsJsonObject("accounts");
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        if (!user.get("loyalty").isJsonNull()) {
            return saveAroundFailure(409, "This user is already a member");
        }
        if (body.has("promoCode") && !accounts.getAsJsonArray("promo_codes").contains(body.get("promoCode"))) {
            return saveAroundFailure(422, "Invalid promo code");
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(body.get("birthDate").getAsString());
        } catch (RuntimeException e) {
            return saveAroundFailure(422, "Invalid date of birth");
        }
        if (birth.plusYears(accounts.get("minimum_age").getAsInt()).isAfter(LocalDate.now())) {
            return saveAroundFailure(422, "Too young to join");
        }
        JsonObject contact = user.getAsJsonObject("contact");
        String id = contact.get("userProfileId").getAsString();
        JsonObject loyalty = new JsonObject();
        loyalty.addProperty("loyaltyId", "L-" + id);
        for (String field : new String[] {"firstName", "lastName"}) {
            loyalty.add(field, body.has(field) ? body.get(field) : new JsonPrimitive(""));
        }
        loyalty.add("email", contact.get("email"));
        loyalty.add("phoneNumber", contact.get("mobileNumber"));
        loyalty.add("birthDate", body.get("birthDate"));
        loyalty.addProperty("referralCode", id.toUpperCase(Locale.US) + "REF");
        loyalty.addProperty("isIdentityVerified", "false");
        loyalty.add("preferences", body.get("preferences"));
        if (body.has("promoCode")) {
            loyalty.add("promoCode", body.get("promoCode"));
        }
        user.add("loyalty", loyalty);
        return saveAround(loyalty);
    }

    /** EmptyResponse when the promoCode is one of data's, a failure otherwise. */
    private MockResponse checkPromoCode(RecordedRequest request, Matcher path) {
        String code = request.getRequestUrl().queryParameter("promoCode");
        return data.getAsJsonObject("accounts").getAsJsonArray("promo_codes").contains(new JsonPrimitive(String.valueOf(code)))
                ? saveAround(new JsonObject()) : saveAroundFailure(404, "Invalid promo code");
    }

    /** EmptyResponse: the fields a SaveAroundProfileEditRequest sets replace the member's. */
    private MockResponse editProfile(RecordedRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return invalidToken();
        }
        if (user.get("loyalty").isJsonNull()) {
            return saveAroundFailure(404, "No loyalty profile for this user");
        }
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().entrySet()) {
            user.getAsJsonObject("loyalty").add(field.getKey(), field.getValue());
        }
        return saveAround(new JsonObject());
    }

    /**
     * RequestTokenResponse for grant_type authorization_code (a code that the sign-in pages gave,
     * used once), RenewTokenResponse for refresh_token: a new access token, issued now; 400
     * invalid_grant for a code or refresh token unknown or revoked.
     */
    private MockResponse token(RecordedRequest request, Matcher path) {
        HttpUrl url = request.getRequestUrl();
        String grant = String.valueOf(url.queryParameter("grant_type"));
        String key = grant.equals("authorization_code") ? "auth_code" : grant;
        JsonObject user = null;
        for (JsonElement element : data.getAsJsonObject("accounts").getAsJsonArray("users")) {
            JsonElement value = element.getAsJsonObject().get(key);
            if (value != null && !value.isJsonNull() && value.getAsString().equals(url.queryParameter(grant.equals("authorization_code") ? "code" : grant))) {
                user = element.getAsJsonObject();
            }
        }
        if (!(grant.equals("authorization_code") || grant.equals("refresh_token")) || user == null) {
            JsonObject denied = new JsonObject();
            denied.addProperty("error", "invalid_grant");
            denied.addProperty("error_description", data.getAsJsonObject("accounts").get("invalid_token").getAsString());
            return json(400, denied);
        }
        long now = System.currentTimeMillis();
        user.addProperty("access_token", "sf-access-" + now);
        JsonObject answer = new JsonObject();
        answer.add("access_token", user.get("access_token"));
        answer.addProperty("id_token", "sf-id-" + now);
        answer.addProperty("issued_at", String.valueOf(now));
        if (grant.equals("authorization_code")) {
            user.add("auth_code", JsonNull.INSTANCE);
            user.addProperty("refresh_token", "sf-refresh-" + now);
            answer.add("refresh_token", user.get("refresh_token"));
            answer.addProperty("id", "https://login.rewards.example/id/00D0000000000001/" + user.get("salesforce_id").getAsString());
        }
        return json(200, answer);
    }

    /** Revokes the token given: the refresh token, and the user's access token with it. */
    private MockResponse revoke(RecordedRequest request, Matcher path) {
        String token = request.getRequestUrl().queryParameter("token");
        for (JsonElement element : data.getAsJsonObject("accounts").getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has("refresh_token") && !user.get("refresh_token").isJsonNull() && user.get("refresh_token").getAsString().equals(token)) {
                user.add("refresh_token", JsonNull.INSTANCE);
                user.add("access_token", JsonNull.INSTANCE);
            }
        }
        return json(200, new JsonObject());
    }

    /**
     * SalesforceSignUpResponse: a new user of the SalesforceSignUpRequest's email or phone, 409
     * when one exists. A phone sign-up gets its registration id and a code to verify by text (a
     * new code while it is not verified); an email sign-up gets the code of its mail's sign-in link.
     */
    private MockResponse signUp(RecordedRequest request, Matcher path) {
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().getAsJsonObject("reqData");
        JsonArray users = data.getAsJsonObject("accounts").getAsJsonArray("users");
        boolean phone = body.get("mobileRegistration").getAsBoolean();
        JsonElement login = body.get(phone ? "phoneNumber" : "email");
        for (JsonElement user : users) {
            if (login.equals(user.getAsJsonObject().getAsJsonObject("contact").get(phone ? "mobileNumber" : "email"))) {
                if (phone && user.getAsJsonObject().has("sms_code") && !user.getAsJsonObject().get("sms_code").isJsonNull()) {
                    return json(200, textCode(user.getAsJsonObject()));
                }
                return error(409, "An account with this " + (phone ? "phone number" : "email") + " exists");
            }
        }
        String n = String.valueOf(users.size() + 1);
        JsonObject user = new JsonObject();
        user.addProperty("salesforce_id", "0050000000000" + n);
        JsonObject contact = new JsonObject();
        contact.addProperty("userProfileId", "u" + n);
        contact.add("email", phone ? JsonNull.INSTANCE : login);
        contact.add("mobileNumber", phone ? login : JsonNull.INSTANCE);
        user.add("contact", contact);
        JsonObject salesforce = new JsonObject();
        salesforce.add("FirstName", body.get("firstName"));
        salesforce.add("LastName", body.get("lastName"));
        salesforce.add("Email", contact.get("email"));
        salesforce.add("Phone", contact.get("mobileNumber"));
        salesforce.add("Birthdate__c", JsonNull.INSTANCE);
        user.add("salesforce", salesforce);
        user.add("loyalty", JsonNull.INSTANCE);
        user.add("consents", new JsonArray());
        user.add("devices", new JsonArray());
        if (phone) {
            user.addProperty("reg_id", "reg-" + n);
        } else {
            user.addProperty("auth_code", "code-" + n);
        }
        users.add(user);
        return json(200, phone ? textCode(user) : new JsonObject());
    }

    /** Texts the phone user a new code; the answer gives the registration id. */
    private static JsonObject textCode(JsonObject user) {
        int sent = user.has("sms_sent") ? user.get("sms_sent").getAsInt() + 1 : 1;
        user.addProperty("sms_sent", sent);
        String seed = user.getAsJsonObject("contact").get("mobileNumber").getAsString() + sent;
        // No text message is sent here: the code is only kept in the user's record, derived from
        // the number and the send count, where a test can read it from data().
        user.addProperty("sms_code", String.format("%06d", Math.abs(seed.hashCode()) % 1000000));
        JsonObject answer = new JsonObject();
        answer.add("regIdentifier", user.get("reg_id"));
        return answer;
    }

    /**
     * SalesforceVerifyPhoneResponse: for the registration id and the code sent by text, the
     * sign-in page's address, which redirects with an authorization code; 400 with a message for a
     * wrong code.
     */
    private MockResponse verifyPhone(RecordedRequest request, Matcher path) {
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().getAsJsonObject("reqData");
        for (JsonElement element : data.getAsJsonObject("accounts").getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (body.get("regIdentifier").equals(user.get("reg_id")) && body.get("code").equals(user.get("sms_code"))) {
                String code = "code-" + user.get("reg_id").getAsString();
                user.addProperty("auth_code", code);
                user.add("sms_code", JsonNull.INSTANCE);
                JsonObject answer = new JsonObject();
                answer.addProperty("redirect", "https://login.rewards.example/services/oauth2/authorize?code_hint=" + code);
                return json(200, answer);
            }
        }
        JsonObject wrong = new JsonObject();
        wrong.addProperty("message", "This code is not valid.");
        return json(400, wrong);
    }

    /** The signed-in user, when the Salesforce id of the path is theirs, or null. */
    private JsonObject salesforceUser(RecordedRequest request, Matcher path) {
        JsonObject user = user(request);
        return user != null && user.has("salesforce") && path.group(1).equals(user.get("salesforce_id").getAsString()) ? user : null;
    }

    /** SalesforceProfileResponse: the signed-in user's Salesforce record. */
    private MockResponse salesforceProfile(RecordedRequest request, Matcher path) {
        JsonObject user = salesforceUser(request, path);
        return user == null ? invalidToken() : json(200, user.get("salesforce"));
    }

    /** The fields of a SalesforceProfileEditRequest replace the record's. */
    private MockResponse salesforceProfileEdit(RecordedRequest request, Matcher path) {
        JsonObject user = salesforceUser(request, path);
        if (user == null) {
            return invalidToken();
        }
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().entrySet()) {
            user.getAsJsonObject("salesforce").add(field.getKey(), field.getValue());
        }
        return json(200, new JsonObject());
    }

    /** SalesforceUserConsentResponse: the user's consent records. */
    private MockResponse salesforceConsents(RecordedRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return invalidToken();
        }
        JsonObject answer = new JsonObject();
        answer.add("userConsents", user.get("consents"));
        answer.addProperty("success", true);
        return json(200, answer);
    }

    /** SaveAroundApiResponse's envelope of a refusal, with its code and message. */
    private static MockResponse saveAroundFailure(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("payload", JsonNull.INSTANCE);
        return json(200, body);
    }

    // The handlers of the other tabs

    /** A copy of the element with each "...Path" field, at any depth, as the URL of its image. */
    private static JsonElement withImages(RecordedRequest request, JsonElement element) {
        JsonElement copy = element.deepCopy();
        if (copy.isJsonArray()) {
            JsonArray items = new JsonArray();
            for (JsonElement item : copy.getAsJsonArray()) {
                items.add(withImages(request, item));
            }
            return items;
        }
        if (copy.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : copy.getAsJsonObject().entrySet()) {
                field.setValue(field.getKey().endsWith("Path") && field.getValue().isJsonPrimitive()
                        ? imageUrl(request, field.getValue().getAsString()) : withImages(request, field.getValue()));
            }
        }
        return copy;
    }

    /** RewardsResponse in the SaveAround envelope: the user's earned rewards. */
    private MockResponse rewards(RecordedRequest request, Matcher path) {
        JsonObject payload = new JsonObject();
        payload.add("rewards", withImages(request, data.getAsJsonObject("rewards").get("earned")));
        return saveAround(payload);
    }

    /** RewardsCatalogueResponse: every reward of the program, the locked ones included. */
    private MockResponse rewardsCatalogue(RecordedRequest request, Matcher path) {
        JsonObject payload = new JsonObject();
        payload.add("catalogue", withImages(request, data.getAsJsonObject("rewards").get("catalogue")));
        return saveAround(payload);
    }

    /** GooglePayBarcode: an unsigned JWT of the wallet pass holding the user's loyalty id. */
    private MockResponse walletPass(RecordedRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return invalidToken();
        }
        JsonObject claims = new JsonObject();
        claims.add("iss", data.getAsJsonObject("wallet").get("issuer"));
        claims.add("loyaltyId", user.getAsJsonObject("loyalty").get("loyaltyId"));
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject answer = new JsonObject();
        // The header declares alg none and the signature part is left empty. Google Wallet accepts
        // only save JWTs signed with the issuer's key, so this pass serves to build the save link
        // but would not be taken by the real service.
        answer.addProperty("jwt", base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".");
        return json(200, answer);
    }

    /**
     * StoreLocation[] in the SaveAround envelope: the stores within radius miles of the map's
     * centre, nearest to it first, at most pageSize; each with its distance from the user's
     * location when given, and its amenities as attributes.
     */
    private MockResponse storeLocator(RecordedRequest request, Matcher path) {
        HttpUrl url = request.getRequestUrl();
        double mapLatitude = Double.parseDouble(url.queryParameter("mapLatitude"));
        double mapLongitude = Double.parseDouble(url.queryParameter("mapLongitude"));
        double radius = Double.parseDouble(url.queryParameter("radius"));
        JsonObject amenities = data.getAsJsonObject("store_amenities");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            double fromMap = miles(mapLatitude, mapLongitude, store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble());
            if (fromMap > radius) {
                continue;
            }
            JsonObject location = new JsonObject();
            location.addProperty("fromMap", fromMap);
            location.add("name", store.get("name"));
            location.add("address", store.get("address"));
            location.add("city", store.get("city"));
            location.add("state", store.get("state"));
            location.addProperty("zipCode", store.get("zip_code").getAsString());
            location.add("phoneNumber", store.get("phone"));
            location.add("lat", store.get("latitude"));
            location.add("lon", store.get("longitude"));
            if (url.queryParameter("latitude") != null) {
                location.addProperty("distance", Math.round(10 * miles(Double.parseDouble(url.queryParameter("latitude")),
                        Double.parseDouble(url.queryParameter("longitude")), store.get("latitude").getAsDouble(),
                        store.get("longitude").getAsDouble())) / 10.0);
            }
            JsonObject attributes = new JsonObject();
            JsonArray has = amenities.getAsJsonObject("stores").getAsJsonArray(store.get("id").getAsString());
            for (String name : amenities.getAsJsonObject("icons").keySet()) {
                attributes.addProperty(name, String.valueOf(has != null && has.contains(new JsonPrimitive(name))));
            }
            location.add("attributes", attributes);
            found.add(location);
        }
        found.sort(Comparator.comparingDouble(location -> location.get("fromMap").getAsDouble()));
        JsonArray payload = new JsonArray();
        for (JsonObject location : found.subList(0, Math.min(found.size(), Integer.parseInt(url.queryParameter("pageSize"))))) {
            location.remove("fromMap");
            payload.add(location);
        }
        return saveAround(payload);
    }

    /** The amenities' names and their icons' URLs, in the SaveAround envelope. */
    private MockResponse amenities(RecordedRequest request, Matcher path) {
        JsonObject payload = new JsonObject();
        for (Map.Entry<String, JsonElement> icon : data.getAsJsonObject("store_amenities").getAsJsonObject("icons").entrySet()) {
            payload.add(icon.getKey(), imageUrl(request, icon.getValue().getAsString()));
        }
        return saveAround(payload);
    }

    // Settings, reward queue, messages, new-item counts and blocked sites

    /** EmptyResponse: an AppSettingChangeRequest sets its key to its value (both text, as AppSettings reads them). */
    private MockResponse changeSetting(RecordedRequest request, Matcher path) {
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        data.getAsJsonObject("settings").add(body.get("key").getAsString(), body.get("value"));
        return json(200, new JsonObject());
    }

    /** RewardQueueItem[] in the SaveAround envelope: the queued rewards not yet read, with their image URLs. */
    private MockResponse rewardQueue(RecordedRequest request, Matcher path) {
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("reward_queue")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (item.remove("read").getAsBoolean()) {
                continue;
            }
            item.add("imagePath", imageUrl(request, item.get("imagePath").getAsString()));
            items.add(item);
        }
        return saveAround(items);
    }

    /** EmptyResponse in the SaveAround envelope: a ReadRewardRequest marks its queued reward as read. */
    private MockResponse readReward(RecordedRequest request, Matcher path) {
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        for (JsonElement element : data.getAsJsonArray("reward_queue")) {
            if (element.getAsJsonObject().get("rewardId").getAsLong() == body.get("rewardId").getAsLong()) {
                element.getAsJsonObject().addProperty("read", true);
                return saveAround(new JsonObject());
            }
        }
        return error(404, "Not found: reward " + body.get("rewardId"));
    }

    /**
     * NewItemsResponse (NewCatalogueItemsResponse for the catalogue) in the SaveAround envelope: how
     * many of data's items of that kind were added after the "...Since" time. The app formats it as
     * MM-dd-yyyy HH:mm:ss +0000 in UTC and leaves it unencoded, so its '+' reads as a space: the zone is not read.
     */
    private MockResponse newItemsCount(RecordedRequest request, Matcher path) {
        String kind = path.group(1);
        String since = request.getRequestUrl().queryParameter(
                Character.toLowerCase(kind.charAt(0)) + kind.substring(1) + "Since");
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        int count = 0;
        try {
            Date after = format.parse(since.substring(0, 19));
            for (JsonElement added : data.getAsJsonObject("new_items").getAsJsonArray(kind)) {
                if (Date.from(java.time.Instant.parse(added.getAsString())).after(after)) {
                    count++;
                }
            }
        } catch (java.text.ParseException | RuntimeException e) {
            return error(400, "Bad " + kind + " since date: " + since);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("Catalogue".equals(kind) ? "rewardCount" : "count", count);
        return saveAround(payload);
    }

    // Profile, Alt ID and age verification

    /**
     * A new email (IHubProfileEditRequest) is sent a verification link, unless another user has it;
     * a new phone number (IHubIdentityRequestOtpRequest) is sent a code under a new session.
     */
    private MockResponse identityEdit(RecordedRequest request, Matcher path) {
        JsonObject ihub = data.getAsJsonObject("ihub");
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        JsonObject update = new JsonObject();
        JsonObject item = new JsonObject();
        if (body.has("email") && !body.get("email").isJsonNull()) {
            boolean taken = ihub.getAsJsonArray("other_emails").contains(body.get("email"));
            update.addProperty("statusCode", taken ? 409 : 200);
            update.add("message", ihub.get(taken ? "email_taken" : "email_sent"));
            if (!taken) {
                ihub.add("pending_email", body.get("email"));
            }
            item.add("emailUpdate", update);
        } else {
            String phone = body.get("phoneNumber").getAsString();
            boolean taken = ihub.getAsJsonArray("other_phones").contains(new JsonPrimitive(phone));
            update.addProperty("statusCode", taken ? 409 : 200);
            update.add("message", ihub.get(taken ? "phone_taken" : "code_sent"));
            if (!taken) {
                JsonObject sessions = ihub.getAsJsonObject("sessions");
                String session = "session-" + (sessions.size() + 1);
                JsonObject sent = new JsonObject();
                sent.addProperty("phoneNumber", phone);
                sent.addProperty("code", code());
                sessions.add(session, sent);
                update.addProperty("sessionId", session);
            }
            item.add("phoneNumberUpdate", update);
        }
        JsonArray answer = new JsonArray();
        answer.add(item);
        return json(200, answer);
    }

    /** The session's code makes its number the contact's; a wrong code answers 400 with the session. */
    private MockResponse phoneVerification(RecordedRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return invalidToken();
        }
        JsonObject ihub = data.getAsJsonObject("ihub");
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        String session = body.get("sessionId").getAsString();
        JsonObject sent = ihub.getAsJsonObject("sessions").getAsJsonObject(session);
        JsonObject answer = new JsonObject();
        answer.addProperty("sessionId", session);
        if (sent == null || !sent.get("code").equals(body.get("onetimePassword"))) {
            answer.add("error", ihub.get("wrong_code"));
            return json(400, answer);
        }
        ihub.getAsJsonObject("sessions").remove(session);
        user.getAsJsonObject("contact").add("mobileNumber", sent.get("phoneNumber"));
        return json(200, answer);
    }

    /** A new code for a US number (AgeVerificationGenerateOtpResponse); its request id checks it. */
    private MockResponse ageGenerateOtp(RecordedRequest request, Matcher path) {
        JsonObject age = data.getAsJsonObject("age_verification");
        String phone = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().get("phoneNumber").getAsString();
        JsonObject answer = new JsonObject();
        if (!phone.replaceFirst("^\\+?1(?=\\d{10}$)", "").matches("\\d{10}")) {
            return ageFailure(age, answer, "invalid_phone");
        }
        String id = "req-" + (age.getAsJsonObject("codes").size() + 1);
        age.getAsJsonObject("codes").addProperty(id, code());
        answer.addProperty("reqId", id);
        answer.add("numberOfAttemptsLeft", age.get("attempts_left"));
        answer.add("otpExpire", age.get("code_minutes"));
        return saveAround(answer);
    }

    /** AgeVerificationValidateOtpResponse: the passcode against the code issued for the request id. */
    private MockResponse ageValidateOtp(RecordedRequest request, Matcher path) {
        JsonObject age = data.getAsJsonObject("age_verification");
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        JsonElement code = age.getAsJsonObject("codes").get(body.get("requestID").getAsString());
        JsonObject answer = new JsonObject();
        if (code == null || !code.equals(body.get("passcode"))) {
            answer.addProperty("authStatus", "FAILED");
            return ageFailure(age, answer, "wrong_code");
        }
        answer.addProperty("authStatus", "PASS");
        answer.add("numberOfAttemptsLeft", age.get("attempts_left"));
        return saveAround(answer);
    }

    /** AgeVerificationVerifyAgeResponse: the details against the record held, and its age against the minimum. */
    private MockResponse verifyAge(RecordedRequest request, Matcher path) {
        JsonObject age = data.getAsJsonObject("age_verification");
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        JsonArray verified = new JsonArray();
        JsonArray unverified = new JsonArray();
        for (Map.Entry<String, JsonElement> field : age.getAsJsonObject("person").entrySet()) {
            boolean same = body.has(field.getKey()) && field.getValue().getAsString().equalsIgnoreCase(body.get(field.getKey()).getAsString());
            (same ? verified : unverified).add(field.getKey());
        }
        LocalDate born = LocalDate.parse(body.get("dob").getAsString());
        if (born.plusYears(age.get("minimum_age").getAsInt()).isAfter(LocalDate.now()) && verified.remove(new JsonPrimitive("dob"))) {
            unverified.add("dob");
        }
        JsonObject answer = new JsonObject();
        answer.add("verifiedElements", verified);
        answer.add("nonVerifiedElements", unverified);
        if (unverified.size() > 0) {
            return ageFailure(age, answer, "unverified");
        }
        answer.add("numberOfAttemptsLeft", age.get("attempts_left"));
        return saveAround(answer);
    }

    /** AgeVerificationGetQuestionsResponse: the questions held, without their answers, under a new request id. */
    private MockResponse questions(RecordedRequest request, Matcher path) {
        JsonObject age = data.getAsJsonObject("age_verification");
        JsonArray questions = age.getAsJsonArray("questions").deepCopy();
        for (JsonElement question : questions) {
            question.getAsJsonObject().remove("answer");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("reqId", "qna-" + age.get("question_set_id").getAsString());
        answer.add("questionSetId", age.get("question_set_id"));
        answer.add("numberOfAttemptsLeft", age.get("attempts_left"));
        answer.add("questions", questions);
        return saveAround(answer);
    }

    /** AgeVerificationSubmitAnswersResponse: each question's choice against the answer held; all right verifies the profile. */
    private MockResponse submitAnswers(RecordedRequest request, Matcher path) {
        JsonObject age = data.getAsJsonObject("age_verification");
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        int right = 0;
        for (JsonElement held : age.getAsJsonArray("questions")) {
            for (JsonElement given : body.getAsJsonArray("questions")) {
                JsonObject question = given.getAsJsonObject();
                if (question.get("questionId").equals(held.getAsJsonObject().get("questionId"))
                        && question.getAsJsonArray("choices").get(0).getAsJsonObject().get("choice").equals(held.getAsJsonObject().get("answer"))) {
                    right++;
                }
            }
        }
        JsonObject answer = new JsonObject();
        if (right < age.getAsJsonArray("questions").size()) {
            answer.addProperty("authStatus", 0);
            return ageFailure(age, answer, "wrong_answers");
        }
        JsonObject user = user(request);
        if (user == null) {
            return invalidToken();
        }
        user.getAsJsonObject("loyalty").addProperty("isIdentityVerified", "true");
        answer.addProperty("authStatus", 1);
        answer.addProperty("review_status", 0);
        return saveAround(answer);
    }

    /** A refused age-verification step in the SaveAround envelope: one attempt fewer, and data's message. */
    private static MockResponse ageFailure(JsonObject age, JsonObject payload, String message) {
        age.addProperty("attempts_left", Math.max(0, age.get("attempts_left").getAsInt() - 1));
        payload.add("numberOfAttemptsLeft", age.get("attempts_left"));
        JsonObject body = new JsonObject();
        body.addProperty("status", false);
        body.addProperty("code", 400);
        body.add("message", age.get(message));
        body.add("payload", payload);
        return json(200, body);
    }

    /** A six-digit one-time code, as a text message would carry it. */
    private static String code() {
        // This code is sent nowhere; it is only stored under its session or request id in data,
        // where a test can read it.
        return String.format(Locale.US, "%06d", new java.util.Random().nextInt(1000000));
    }

    public static void main(String[] args) throws Exception {
        new Backend().start();
        System.out.println("Backend stand-in on " + address().getHostAddress() + ", ports 443 and 5443, until killed");
        Thread.currentThread().join();
    }
}
