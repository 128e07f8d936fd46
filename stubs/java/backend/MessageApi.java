/*
 * Backend stand-in, message area (see BackendServer): the message service's threads, over the
 * data of stubs/backend/message.json. A thread has a subject, an author (user_id), a status, a
 * public flag, the groups and people it is shared with, an opening message with its files and
 * the comments after it. The requester is the user of the login token (HomeApi); a user sees a
 * thread that is public, that they wrote, that names them, or that names a group they are in.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageApi {
    private final BackendServer server;
    private final JsonObject data;
    /** The language of each listing asked for, in order ("tw" or "en"). */
    public final List<String> listingLangs = new java.util.concurrent.CopyOnWriteArrayList<>();

    MessageApi(BackendServer server) throws IOException {
        this.server = server;
        data = server.load("message");
        server.route("GET", "(tw|en)/threads", this::listing);
    }

    /** The store (threads, groups, users, statuses, per_page). */
    public JsonObject data() {
        return data;
    }

    /** The user id of the request's token, or null when the token is unknown. */
    Long requester(BackendServer.Request request) {
        return server.home.tokens.get(request.param("token", ""));
    }

    JsonObject thread(int id) {
        for (JsonElement e : data.getAsJsonArray("threads"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    JsonObject user(long id) {
        for (JsonElement e : data.getAsJsonArray("users"))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    boolean inGroup(long groupId, long userId) {
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (group.get("id").getAsLong() == groupId && contains(group.getAsJsonArray("users"), userId)) return true;
        }
        return false;
    }

    boolean visible(JsonObject thread, long userId) {
        if (thread.get("public").getAsBoolean() || thread.get("user_id").getAsLong() == userId
                || contains(thread.getAsJsonArray("people"), userId)) return true;
        for (JsonElement g : thread.getAsJsonArray("groups"))
            if (inGroup(g.getAsLong(), userId)) return true;
        return false;
    }

    static boolean contains(JsonArray ids, long id) {
        for (JsonElement e : ids) if (e.getAsLong() == id) return true;
        return false;
    }

    /** A user as the app reads it: id, name and picture. */
    JsonObject author(long id) {
        JsonObject user = user(id);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", user == null ? "" : user.get("name").getAsString());
        JsonObject file = new JsonObject();
        file.addProperty("public_url", user == null ? null : server.fileUrl(user.get("file").getAsString()));
        out.add("file", file);
        return out;
    }

    /** A message (the opening one or a comment) as the app reads it, its files with URLs. */
    JsonObject message(JsonObject message) {
        JsonObject out = new JsonObject();
        out.addProperty("id", message.get("id").getAsInt());
        out.addProperty("user_id", message.get("user_id").getAsLong());
        out.addProperty("body", message.get("body").getAsString());
        out.addProperty("created_at", message.get("created_at").getAsString());
        JsonArray files = new JsonArray();
        for (JsonElement f : message.getAsJsonArray("files")) {
            JsonObject file = f.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", file.get("id").getAsInt());
            item.addProperty("public_url", server.fileUrl(file.get("file").getAsString()));
            item.addProperty("mime_type", file.get("mime_type").getAsString());
            item.addProperty("original_name", file.get("original_name").getAsString());
            files.add(item);
        }
        out.add("files", files);
        return out;
    }

    static BackendServer.Reply unauthenticated() {
        return BackendServer.Reply.message(401, "Unauthenticated.");
    }

    // The threads the requester may see, newest activity first, narrowed by the filters
    // (search: text in the subject or opening message; group and author: any of the repeated
    // ids; status; start and end: days of creation, yyyy-MM-dd), one page (page=N) at a time
    // with the URL of the next page while there is one.
    private BackendServer.Reply listing(BackendServer.Request request) {
        listingLangs.add(request.path.group(1));
        Long userId = requester(request);
        if (userId == null) return unauthenticated();
        String search = request.param("search", "").toLowerCase(Locale.ROOT);
        List<String> groups = request.values("group");
        List<String> authors = request.values("author");
        String status = request.param("status", "");
        String start = request.param("start", "");
        String end = request.param("end", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("threads")) {
            JsonObject thread = e.getAsJsonObject();
            if (!visible(thread, userId)) continue;
            String text = (thread.get("subject").getAsString() + "\n"
                    + thread.getAsJsonObject("message").get("body").getAsString()).toLowerCase(Locale.ROOT);
            if (!search.isEmpty() && !text.contains(search)) continue;
            if (!groups.isEmpty() && !anyOf(thread.getAsJsonArray("groups"), groups)) continue;
            if (!authors.isEmpty() && !authors.contains(thread.get("user_id").getAsString())) continue;
            if (!status.isEmpty() && !thread.get("status_id").getAsString().equals(status)) continue;
            String day = thread.get("created_at").getAsString().substring(0, 10);
            if (!start.isEmpty() && day.compareTo(start) < 0) continue;
            if (!end.isEmpty() && day.compareTo(end) > 0) continue;
            found.add(thread);
        }
        found.sort((a, b) -> b.get("updated_at").getAsString().compareTo(a.get("updated_at").getAsString()));

        int perPage = data.get("per_page").getAsInt();
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            JsonObject thread = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", thread.get("id").getAsInt());
            item.addProperty("subject", thread.get("subject").getAsString());
            item.addProperty("user_id", thread.get("user_id").getAsLong());
            item.addProperty("status_id", thread.get("status_id").getAsInt());
            item.addProperty("created_at", thread.get("created_at").getAsString());
            item.addProperty("updated_at", thread.get("updated_at").getAsString());
            item.add("author", author(thread.get("user_id").getAsLong()));
            item.add("message", message(thread.getAsJsonObject("message")));
            items.add(item);
        }
        JsonObject threads = new JsonObject();
        threads.addProperty("current_page", page);
        threads.addProperty("per_page", perPage);
        threads.addProperty("total", found.size());
        threads.add("data", items);
        threads.addProperty("next_page_url", page * perPage < found.size() ? pageUrl(request, page + 1) : null);
        JsonObject reply = new JsonObject();
        reply.add("threads", threads);
        return BackendServer.Reply.json(reply);
    }

    private static boolean anyOf(JsonArray ids, List<String> wanted) {
        for (JsonElement id : ids) if (wanted.contains(id.getAsString())) return true;
        return false;
    }

    // The absolute URL of another page of the same request.
    private String pageUrl(BackendServer.Request request, int page) {
        StringBuilder url = new StringBuilder(server.origin()).append(request.path.group(0)).append("?");
        for (String[] pair : request.multiValues) {
            if (pair[0].equals("page")) continue;
            url.append(encode(pair[0])).append('=').append(encode(pair[1])).append('&');
        }
        return url.append("page=").append(page).toString();
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
