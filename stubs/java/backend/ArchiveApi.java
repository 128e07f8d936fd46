/*
 * Backend stand-in, archive area (see BackendServer): a home button's archive tree
 * ("app/button/<id>") over stubs/backend/archive.json, with the files it names; and a catalog's
 * data for reading it online ("archive/catalog/<name>.json": the unzipped catalog's info.json of
 * files/archive/<name>, with its page and object file addresses made absolute). A catalog's zip is
 * served with the object file addresses of its info/info.json made absolute in the same way.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ArchiveApi {
    private final BackendServer server;
    private final JsonObject data;

    ArchiveApi(BackendServer server) throws IOException {
        this.server = server;
        data = server.load("archive");
        server.route("GET", "app/button/(\\d+)", this::button);
        server.route("GET", "archive/catalog/([\\w-]+)\\.json", request -> BackendServer.Reply.json(catalog(request.path.group(1))));
    }

    /** A button's archive (browse mode and items), to change in the store. */
    public JsonObject button(long buttonId) {
        return data.getAsJsonObject("buttons").getAsJsonObject(String.valueOf(buttonId));
    }

    /** The items of a button's archive, to change in the store. */
    public JsonArray items(long buttonId) {
        return button(buttonId).getAsJsonArray("items");
    }

    public JsonObject item(long buttonId, long id) {
        for (JsonElement e : items(buttonId))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    // The button's items with the addresses and sizes of their files; folders have no file.
    private BackendServer.Reply button(BackendServer.Request request) throws IOException {
        JsonObject button = data.getAsJsonObject("buttons").getAsJsonObject(request.path.group(1));
        if (button == null) return BackendServer.Reply.message(404, "No such button");
        JsonArray archive = new JsonArray();
        for (JsonElement e : button.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("id", item.get("id").getAsLong());
            out.addProperty("type", item.get("type").getAsString());
            out.addProperty("name", item.get("name").getAsString());
            String description = item.get("description").getAsString();
            out.addProperty("description", description.isEmpty() ? null : description);
            out.addProperty("updated_at", item.get("updated_at").getAsString());
            out.addProperty("parent_path_id", item.get("parent").getAsLong());
            out.addProperty("order", item.get("order").getAsInt());
            out.addProperty("shared", item.get("shared").getAsInt());
            out.addProperty("thumbnail_public_url", server.fileUrl(item.get("thumbnail").getAsString()));
            if (item.has("file")) {
                String file = item.get("file").getAsString();
                boolean stored = file.startsWith("files/");
                out.addProperty("archive_public_url", stored ? server.fileUrl(file) : server.baseUrl() + file);
                out.addProperty("file_id", item.get("file_id").getAsLong());
                out.addProperty("size", stored ? server.fileBytes(file).length
                        : catalog(file.replaceAll(".*/|\\.json$", "")).toString().getBytes(StandardCharsets.UTF_8).length);
                out.addProperty("mime_type", item.get("mime_type").getAsString());
            }
            archive.add(out);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("browse", button.get("browse").getAsString());
        reply.add("archive", archive);
        return BackendServer.Reply.json(reply);
    }

    private JsonObject catalog(String name) throws IOException {
        JsonObject info;
        try (Reader reader = Files.newBufferedReader(server.dataFile("files/archive/" + name + "/info/info.json").toPath(), StandardCharsets.UTF_8)) {
            info = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement page : info.getAsJsonArray("page"))
            page.getAsJsonObject().addProperty("url", server.fileUrl(page.getAsJsonObject().get("url").getAsString()));
        absoluteObjectFiles(info);
        return info;
    }

    private void absoluteObjectFiles(JsonObject info) {
        for (JsonElement object : info.has("object") ? info.getAsJsonArray("object") : new JsonArray()) {
            JsonObject o = object.getAsJsonObject();
            if (o.has("file_url"))
                o.getAsJsonObject("file_url").addProperty("url", server.fileUrl(o.getAsJsonObject("file_url").get("url").getAsString()));
            for (JsonElement file : o.has("file_array") ? o.getAsJsonArray("file_array") : new JsonArray())
                file.getAsJsonObject().addProperty("url", server.fileUrl(file.getAsJsonObject().get("url").getAsString()));
        }
    }

    // A zip as served: a catalog's (one with info/info.json) with its objects' file addresses
    // absolute; the entries keep their names and times, so each download gets the same bytes.
    byte[] servedZip(byte[] zip) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        boolean catalog = false;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip)); ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] content = BackendServer.readAll(in);
                if (entry.getName().equals("info/info.json")) {
                    JsonObject info = JsonParser.parseString(new String(content, StandardCharsets.UTF_8)).getAsJsonObject();
                    absoluteObjectFiles(info);
                    content = info.toString().getBytes(StandardCharsets.UTF_8);
                    catalog = true;
                }
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setTime(entry.getTime());
                out.putNextEntry(copy);
                out.write(content);
                out.closeEntry();
            }
        }
        return catalog ? bytes.toByteArray() : zip;
    }
}
