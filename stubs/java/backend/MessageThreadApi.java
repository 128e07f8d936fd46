/*
 * Backend stand-in, message area, a thread's page (see BackendServer and MessageApi): one thread
 * with its messages, a new comment, the status, the groups and people it is shared with, deleting
 * a thread or a comment, and the groups and people to choose from. It works over MessageApi's
 * store (stubs/backend/message.json). The five calls on threads/{id} differ by method: GET reads,
 * POST adds a comment, PATCH sets the status, PUT sets the groups and people, DELETE deletes.
 * Staff and members (roles 職員 and 一般會員) may change or delete only what they wrote; other
 * roles may change or delete any thread or comment they can see.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageThreadApi {
    /** How many of the newest messages a thread's page gets as "latest"; the earlier are "old". */
    static final int LATEST = 5;
    /** LATEST unless a test changes it (a server that sends more of the newest as "latest"). */
    public int latestCount = LATEST;

    private final BackendServer server;
    private final MessageApi store;

    MessageThreadApi(BackendServer server) {
        this.server = server;
        this.store = server.message;
        server.route("GET", "(tw|en)/threads/create", this::create);
        server.route("GET", "(tw|en)/threads/(\\d+)", this::read);
        server.route("POST", "(tw|en)/threads/(\\d+)", this::comment);
        server.route("PATCH", "(tw|en)/threads/(\\d+)", this::status);
        server.route("PUT", "(tw|en)/threads/(\\d+)", this::permissions);
        server.route("DELETE", "(tw|en)/threads/(\\d+)", this::deleteThread);
        server.route("DELETE", "(tw|en)/threads/messages/(\\d+)", this::deleteComment);
    }

    private JsonArray threads() {
        return store.data().getAsJsonArray("threads");
    }

    // Staff and members may act only on what they wrote.
    private boolean mayChange(long userId, long authorId) {
        JsonObject user = server.home.user(userId);
        String role = user == null ? "" : user.get("role").getAsString();
        return userId == authorId || !(role.isEmpty() || role.equals("職員") || role.equals("一般會員"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static BackendServer.Reply notFound(String id) {
        return BackendServer.Reply.message(200, "No query results for model [App\\Thread] " + id);
    }

    private static BackendServer.Reply forbidden() {
        return BackendServer.Reply.message(403, "This action is unauthorized.");
    }

    private static BackendServer.Reply deleted(boolean deleted) {
        JsonObject reply = new JsonObject();
        reply.addProperty("deleted", deleted);
        return BackendServer.Reply.json(reply);
    }

    // Every group with its people, and every person.
    private BackendServer.Reply create(BackendServer.Request request) {
        if (store.requester(request) == null) return MessageApi.unauthenticated();
        JsonArray groups = new JsonArray();
        for (JsonElement e : store.data().getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("id", group.get("id").getAsInt());
            out.addProperty("name", group.get("name").getAsString());
            out.addProperty("app_public", group.get("app_public").getAsInt());
            JsonArray users = new JsonArray();
            for (JsonElement u : group.getAsJsonArray("users")) users.add(person(u.getAsLong()));
            out.add("users", users);
            groups.add(out);
        }
        JsonArray users = new JsonArray();
        for (JsonElement u : store.data().getAsJsonArray("users")) users.add(person(u.getAsJsonObject().get("id").getAsLong()));
        JsonObject reply = new JsonObject();
        reply.add("groups", groups);
        reply.add("users", users);
        return BackendServer.Reply.json(reply);
    }

    private JsonObject person(long id) {
        JsonObject user = store.user(id);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", user == null ? "" : user.get("name").getAsString());
        return out;
    }

    private JsonObject withAuthor(JsonObject message) {
        JsonObject out = store.message(message);
        out.add("author", store.author(message.get("user_id").getAsLong()));
        return out;
    }

    // The thread, its opening message and comments (the last latestCount as "latest", the earlier as
    // "old") and the groups and people it is shared with.
    private BackendServer.Reply read(BackendServer.Request request) {
        Long userId = store.requester(request);
        if (userId == null) return MessageApi.unauthenticated();
        String id = request.path.group(2);
        JsonObject thread = store.thread(Integer.parseInt(id));
        if (thread == null) return notFound(id);
        if (!store.visible(thread, userId)) return forbidden();
        JsonArray all = new JsonArray();
        all.add(withAuthor(thread.getAsJsonObject("message")));
        for (JsonElement c : thread.getAsJsonArray("comments")) all.add(withAuthor(c.getAsJsonObject()));
        JsonArray old = new JsonArray();
        JsonArray latest = new JsonArray();
        for (int i = 0; i < all.size(); i++) (i < all.size() - latestCount ? old : latest).add(all.get(i));
        JsonObject messages = new JsonObject();
        messages.add("latest", latest);
        messages.add("old", old);
        JsonObject head = new JsonObject();
        head.addProperty("id", thread.get("id").getAsInt());
        head.addProperty("user_id", thread.get("user_id").getAsLong());
        head.addProperty("subject", thread.get("subject").getAsString());
        head.addProperty("status_id", thread.get("status_id").getAsInt());
        head.addProperty("created_at", thread.get("created_at").getAsString());
        head.add("author", store.author(thread.get("user_id").getAsLong()));
        JsonObject reply = new JsonObject();
        reply.add("thread", head);
        reply.add("messages", messages);
        reply.add("group_participants_ids", thread.getAsJsonArray("groups").deepCopy());
        reply.add("participants_ids", thread.getAsJsonArray("people").deepCopy());
        return BackendServer.Reply.json(reply);
    }

    // A new comment by the requester; the groups and people it is sent to are kept with it.
    private BackendServer.Reply comment(BackendServer.Request request) {
        Long userId = store.requester(request);
        if (userId == null) return MessageApi.unauthenticated();
        String id = request.path.group(2);
        JsonObject thread = store.thread(Integer.parseInt(id));
        if (thread == null) return notFound(id);
        if (!store.visible(thread, userId)) return forbidden();
        String body = request.param("message", "").trim();
        if (body.isEmpty()) return BackendServer.Reply.message(422, "The message field is required.");
        int next = 0;
        for (JsonElement t : threads()) {
            next = Math.max(next, t.getAsJsonObject().getAsJsonObject("message").get("id").getAsInt());
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("comments")) next = Math.max(next, c.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", next + 1);
        comment.addProperty("user_id", userId);
        comment.addProperty("body", body);
        comment.add("files", new JsonArray());
        comment.addProperty("created_at", now());
        comment.add("groups", ids(request, "groups[]"));
        comment.add("people", ids(request, "users[]"));
        thread.getAsJsonArray("comments").add(comment);
        thread.addProperty("updated_at", comment.get("created_at").getAsString());
        return BackendServer.Reply.message(201, "Message created");
    }

    private static JsonArray ids(BackendServer.Request request, String name) {
        JsonArray ids = new JsonArray();
        for (String value : request.values(name)) ids.add(Long.parseLong(value));
        return ids;
    }

    private BackendServer.Reply status(BackendServer.Request request) {
        Long userId = store.requester(request);
        if (userId == null) return MessageApi.unauthenticated();
        String id = request.path.group(2);
        JsonObject thread = store.thread(Integer.parseInt(id));
        if (thread == null) return notFound(id);
        if (!store.visible(thread, userId) || !mayChange(userId, thread.get("user_id").getAsLong())) return forbidden();
        int status = Integer.parseInt(request.param("status_id", "0"));
        if (status < 1 || status > store.data().getAsJsonArray("statuses").size())
            return BackendServer.Reply.message(422, "The selected status id is invalid.");
        thread.addProperty("status_id", status);
        thread.addProperty("updated_at", now());
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Thread updated");
        reply.addProperty("status_id", status);
        return BackendServer.Reply.json(reply);
    }

    // The groups and people the thread is shared with from now on; it is no longer public.
    private BackendServer.Reply permissions(BackendServer.Request request) {
        Long userId = store.requester(request);
        if (userId == null) return MessageApi.unauthenticated();
        String id = request.path.group(2);
        JsonObject thread = store.thread(Integer.parseInt(id));
        if (thread == null) return notFound(id);
        if (!store.visible(thread, userId) || !mayChange(userId, thread.get("user_id").getAsLong())) return forbidden();
        thread.addProperty("public", false);
        thread.add("groups", ids(request, "groups[]"));
        thread.add("people", ids(request, "users[]"));
        return BackendServer.Reply.message(200, "Thread updated");
    }

    private BackendServer.Reply deleteThread(BackendServer.Request request) {
        Long userId = store.requester(request);
        if (userId == null) return MessageApi.unauthenticated();
        String id = request.path.group(2);
        JsonObject thread = store.thread(Integer.parseInt(id));
        if (thread == null) return deleted(false);
        if (!store.visible(thread, userId) || !mayChange(userId, thread.get("user_id").getAsLong())) return forbidden();
        threads().remove(thread);
        return deleted(true);
    }

    // A comment (not a thread's opening message).
    private BackendServer.Reply deleteComment(BackendServer.Request request) {
        Long userId = store.requester(request);
        if (userId == null) return MessageApi.unauthenticated();
        int id = Integer.parseInt(request.path.group(2));
        for (JsonElement t : threads()) {
            JsonObject thread = t.getAsJsonObject();
            for (JsonElement c : thread.getAsJsonArray("comments")) {
                JsonObject comment = c.getAsJsonObject();
                if (comment.get("id").getAsInt() != id) continue;
                if (!store.visible(thread, userId) || !mayChange(userId, comment.get("user_id").getAsLong())) return forbidden();
                thread.getAsJsonArray("comments").remove(comment);
                return deleted(true);
            }
        }
        return deleted(false);
    }
}
