/*
 * Backend stand-in, home area (see BackendServer): the company's units and home buttons, users and
 * login, the company check, the login log, FCM registration and ad read reports, over the data of
 * stubs/backend/home.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HomeApi {
    private final BackendServer server;
    private final JsonObject data;
    // Revision of the data: raised by every change, so a device knows whether it is behind.
    private int revision = 1;
    private int forceRevision = 0;
    // Per firebase token: the revision of its last group sync.
    private final Map<String, Integer> synced = new HashMap<>();
    // Login tokens issued: token -> user id.
    public final Map<String, Long> tokens = new HashMap<>();
    public final JsonArray log = new JsonArray();
    public final JsonArray devices = new JsonArray();
    public final JsonArray adReads = new JsonArray();

    HomeApi(BackendServer server) throws IOException {
        this.server = server;
        data = server.load("home");
        server.route("GET", "group/(phone|pad_ios|pad_android)/info", this::groups);
        server.route("POST", "auth/login", this::login);
        server.route("POST", "auth/(\\w+)/log", this::log);
        server.route("GET", "company/info", this::company);
        server.route("POST", "fcm/register", request -> {
            JsonObject device = new JsonObject();
            device.addProperty("firebase_token", request.param("firebase_token", ""));
            device.addProperty("os", request.param("os", ""));
            devices.add(device);
            return BackendServer.Reply.message(200, "ok");
        });
        server.route("GET", "privacy", request -> BackendServer.html("<h1>Privacy policy</h1><p>"
                + request.param("company", "") + " / " + request.param("app", "") + "</p>"));
        // The register page of the web site (language in the path).
        server.routeAt("GET", "/app/(\\w+)/register", request -> BackendServer.html("<h1>Register (" + request.path.group(1)
                + ")</h1><form method=\"post\"><input name=\"account\"><input name=\"password\" type=\"password\"><button>OK</button></form>"));
        server.route("POST", "ads/read", request -> {
            JsonObject read = new JsonObject();
            read.addProperty("user_id", request.param("user_id", "-1"));
            read.addProperty("os", request.param("os", ""));
            adReads.add(read);
            return BackendServer.Reply.message(200, "ok");
        });
    }

    /** The store; after changing it call changed(). */
    public JsonObject data() {
        return data;
    }

    /** Marks the data as changed: devices that synced before are behind. */
    public void changed() {
        revision++;
    }

    /** Asks every device that synced before now to refresh (company check force = 1). */
    public void forceRefresh() {
        forceRevision = ++revision;
    }

    public JsonObject user(long id) {
        for (JsonElement e : data.getAsJsonArray("users"))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject userOf(BackendServer.Request request) {
        try {
            return user(Long.parseLong(request.param("user_id", "-1")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // The units the requester may see (public ones, and private ones the user is a member of),
    // each with its buttons; a members-only button is locked (is_login 1) for a visitor and for
    // a member whose role it does not list.
    private BackendServer.Reply groups(BackendServer.Request request) {
        JsonObject user = userOf(request);
        JsonArray groups = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (group.get("public").getAsInt() != 1 && !isMember(group, user)) continue;
            JsonObject files = group.getAsJsonObject("files");
            JsonObject app = new JsonObject();
            app.addProperty("app_updated_at", group.get("updated_at").getAsString());
            app.addProperty("app_file_url", server.fileUrl(files.get("app").getAsString()));
            app.addProperty("tool_update_file_url", server.fileUrl(files.get("tool_update").getAsString()));
            app.addProperty("tool_update_active_file_url", server.fileUrl(files.get("tool_update_active").getAsString()));
            app.addProperty("tool_member_file_url", server.fileUrl(files.get("tool_member").getAsString()));
            app.addProperty("tool_member_logout_file_url", server.fileUrl(files.get("tool_member_logout").getAsString()));
            app.addProperty("tool_group_file_url", server.fileUrl(files.get("tool_group").getAsString()));
            JsonArray buttons = new JsonArray();
            // A unit whose data has no "buttons" is sent without its button list.
            for (JsonElement b : group.has("buttons") ? group.getAsJsonArray("buttons") : new JsonArray()) {
                JsonObject button = b.getAsJsonObject();
                JsonArray rect = button.getAsJsonArray("rect");
                JsonObject item = new JsonObject();
                item.addProperty("button_id", button.get("button_id").getAsLong());
                item.addProperty("name", button.get("name").getAsString());
                item.addProperty("button_updated_at", button.get("updated_at").getAsString());
                item.addProperty("button_function_type", button.get("type").getAsString());
                item.addProperty("button_function_content", content(button));
                item.addProperty("position_left_x", rect.get(0).getAsDouble());
                item.addProperty("position_left_y", rect.get(1).getAsDouble());
                item.addProperty("position_right_x", rect.get(2).getAsDouble());
                item.addProperty("position_right_y", rect.get(3).getAsDouble());
                item.addProperty("is_login", locked(button, user) ? 1 : 0);
                item.addProperty("is_visible", button.get("visible").getAsBoolean() ? 1 : 0);
                item.addProperty("button_file_url", server.fileUrl(button.get("file").getAsString()));
                buttons.add(item);
            }
            if (group.has("buttons")) app.add("button", buttons);
            JsonObject out = new JsonObject();
            out.addProperty("id", group.get("id").getAsLong());
            out.addProperty("lang_name", group.get("lang_name").getAsString());
            out.addProperty("tw_name", group.get("tw_name").getAsString());
            out.addProperty("en_name", group.get("en_name").getAsString());
            out.addProperty("public", group.get("public").getAsInt());
            out.add("app", app);
            groups.add(out);
        }
        String token = request.param("firebase_token", "");
        if (!token.isEmpty()) synced.put(token, revision);
        JsonObject reply = new JsonObject();
        reply.add("groups", groups);
        return BackendServer.Reply.json(reply);
    }

    // A url button's page of the data ("files/x.html") becomes an address of this server.
    private String content(JsonObject button) {
        String content = button.get("content").getAsString();
        if (content.isEmpty()) return null;
        if (button.get("type").getAsString().equals("url") && content.startsWith("files/"))
            return server.fileUrl(content);
        return content;
    }

    private static boolean isMember(JsonObject group, JsonObject user) {
        if (user == null || !group.has("members")) return false;
        for (JsonElement id : group.getAsJsonArray("members"))
            if (id.getAsLong() == user.get("id").getAsLong()) return true;
        return false;
    }

    private static boolean locked(JsonObject button, JsonObject user) {
        if (!button.get("members_only").getAsBoolean()) return false;
        if (user == null) return true;
        if (!button.has("roles")) return false;
        for (JsonElement role : button.getAsJsonArray("roles"))
            if (role.getAsString().equals(user.get("role").getAsString())) return false;
        return true;
    }

    private BackendServer.Reply login(BackendServer.Request request) {
        String account = request.param("account", "");
        String password = request.param("password", "");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (!user.get("account").getAsString().equals(account) || !user.get("password").getAsString().equals(password))
                continue;
            if (!user.get("enabled").getAsBoolean())
                return BackendServer.Reply.message(200, "此帳號已停用"); // the account is disabled
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.get("id").getAsLong());
            JsonObject out = new JsonObject();
            out.addProperty("name", user.get("name").getAsString());
            out.addProperty("email", user.get("email").getAsString());
            out.addProperty("actual_user_id", user.get("id").getAsLong());
            out.addProperty("file_url", server.fileUrl(user.get("file").getAsString()));
            out.addProperty("role", user.get("role").getAsString());
            JsonObject reply = new JsonObject();
            reply.addProperty("token", token);
            reply.addProperty("message", "ok");
            reply.add("user", out);
            return BackendServer.Reply.json(reply);
        }
        return BackendServer.Reply.message(200, "您輸入帳號及密碼有誤"); // wrong account or password
    }

    private BackendServer.Reply log(BackendServer.Request request) {
        JsonObject entry = new JsonObject();
        entry.addProperty("action", request.path.group(1));
        entry.addProperty("token", request.param("token", ""));
        log.add(entry);
        return BackendServer.Reply.message(200, "ok");
    }

    // May the app be used; must the app ("updated" 2) or the data (update 1, force 1) be updated.
    private BackendServer.Reply company(BackendServer.Request request) {
        JsonObject company = data.getAsJsonObject("company");
        Integer deviceRevision = synced.get(request.param("firebase_token", ""));
        JsonObject reply = new JsonObject();
        reply.addProperty("app_allowable", company.get("app_allowable").getAsBoolean());
        reply.addProperty("updated", olderThan(request.param("version", "0.0.0"), company.get("min_version").getAsString()) ? "2" : "0");
        reply.addProperty("update", deviceRevision != null && deviceRevision < revision ? 1 : 0);
        reply.addProperty("force", deviceRevision != null && deviceRevision < forceRevision ? 1 : 0);
        return BackendServer.Reply.json(reply);
    }

    static boolean olderThan(String version, String minimum) {
        String[] a = version.split("\\."), b = minimum.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }
}
