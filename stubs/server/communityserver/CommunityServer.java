package communityserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the community server: a small HTTP server on 127.0.0.1 that works on the seed data
 * handed to it (users with their contacts and their groups' visibility levels). The token names
 * the user; an unknown token answers 401.
 */
public final class CommunityServer {

    /** Groups per page: small, so that a client fetches more than one page. */
    private static final int PAGE_SIZE = 2;

    private final Map<String, JSONObject> mUsers = new LinkedHashMap<String, JSONObject>();
    private final Map<String, String> mTokens = new HashMap<String, String>();
    private final HttpServer mServer;
    private final byte[] mIcon;

    /** Starts on the given port, or on a free one when it is 0. */
    public CommunityServer(String seed, int port) throws IOException, JSONException {
        final JSONArray users = new JSONObject(seed).getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            final JSONObject user = users.getJSONObject(i);
            mUsers.put(user.getString("uid"), user);
            mTokens.put(user.getString("token"), user.getString("uid"));
        }
        final BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, new Color(255, 152, 0).getRGB());
            }
        }
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        mIcon = png.toByteArray();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The visibility level of a user's group. */
    public synchronized String getLevel(String uid, String gid) throws JSONException {
        return group(mUsers.get(uid), gid).getString("level");
    }

    /** A user's contacts, as uids. */
    public synchronized List<String> getContacts(String uid) throws JSONException {
        final List<String> contacts = new ArrayList<String>();
        final JSONArray array = mUsers.get(uid).getJSONArray("contacts");
        for (int i = 0; i < array.length(); i++) {
            contacts.add(array.getString(i));
        }
        return contacts;
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/icons/")) {
                send(exchange, 200, "image/png", mIcon);
                return;
            }
            final Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream in = exchange.getRequestBody()) {
                    params.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
            final JSONObject answer;
            synchronized (this) {
                final String uid = mTokens.get(params.get("token"));
                if (uid == null) {
                    sendJson(exchange, 401, new JSONObject().put("error", "invalid token"));
                    return;
                }
                answer = answer(exchange.getRequestMethod() + " " + path, mUsers.get(uid), params);
            }
            if (answer == null) {
                sendJson(exchange, 404, new JSONObject().put("error", "no such call"));
            } else {
                sendJson(exchange, 200, answer);
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to a call of the signed-in user me, or null for an unknown call. */
    private JSONObject answer(String call, JSONObject me, Map<String, String> params)
            throws JSONException {
        switch (call) {
            case "GET /users/search": {
                final String keyword = params.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                final JSONArray found = new JSONArray();
                for (JSONObject user : mUsers.values()) {
                    if (user.getString("name").toLowerCase(Locale.ROOT).contains(keyword)) {
                        found.put(describe(user));
                    }
                }
                return new JSONObject().put("users", found);
            }
            case "GET /me/contacts": {
                final JSONArray contacts = new JSONArray();
                for (String uid : getContacts(me.getString("uid"))) {
                    contacts.put(describe(mUsers.get(uid)));
                }
                return new JSONObject().put("contacts", contacts);
            }
            case "POST /me/contacts/remove": {
                final List<String> contacts = getContacts(me.getString("uid"));
                final boolean removed = contacts.removeAll(Arrays.asList(params.getOrDefault("user", "").split(",")));
                me.put("contacts", new JSONArray(contacts));
                return new JSONObject().put("success", removed);
            }
            case "GET /me/profile/visible_groups": {
                final JSONArray groups = me.getJSONArray("groups");
                final int from = Integer.parseInt(params.getOrDefault("cursor", "0"));
                final int to = Math.min(from + PAGE_SIZE, groups.length());
                final JSONArray page = new JSONArray();
                for (int i = from; i < to; i++) {
                    final JSONObject group = groups.getJSONObject(i);
                    page.put(new JSONObject().put("level", group.getString("level")).put("group",
                            new JSONObject().put("uid", group.getString("uid"))
                                    .put("name", group.getString("name"))
                                    .put("icon", getEndpoint() + "/icons/" + group.getString("uid") + ".png")));
                }
                return new JSONObject().put("groups", page)
                        .put("next_cursor", to < groups.length() ? String.valueOf(to) : "0");
            }
            case "POST /group/visibility": {
                final JSONObject group = group(me, params.get("uid"));
                final String level = params.get("level");
                if (group == null || !Arrays.asList("0", "1", "2").contains(level)) {
                    return new JSONObject().put("success", false);
                }
                group.put("level", level);
                return new JSONObject().put("success", true);
            }
            default:
                return null;
        }
    }

    private static JSONObject group(JSONObject user, String gid) throws JSONException {
        final JSONArray groups = user.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            if (groups.getJSONObject(i).getString("uid").equals(gid)) {
                return groups.getJSONObject(i);
            }
        }
        return null;
    }

    /** A user as others see it: no token, no contacts, no groups, and an icon URL. */
    private JSONObject describe(JSONObject user) throws JSONException {
        final String uid = user.getString("uid");
        return new JSONObject().put("uid", uid).put("name", user.getString("name"))
                .put("description", user.optString("description"))
                .put("icon", getEndpoint() + "/icons/" + uid + ".png");
    }

    private static Map<String, String> parse(String query) {
        final Map<String, String> params = new HashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                final int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
