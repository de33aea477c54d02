// Part of the backend stand-in (see Server): the in-memory tables, each seeded from stubs/server/data/<table>.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    static final File DATA = new File(System.getProperty("standin.data", "stubs/server/data"));
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    public Store() {
        reset();
    }

    public synchronized void reset() {
        tables.clear();
        File[] files = DATA.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no data folder: " + DATA.getAbsolutePath());
        }
        for (File file : files) {
            try {
                JsonArray rows = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonArray();
                List<JsonObject> table = table(file.getName().replace(".json", ""));
                for (JsonElement row : rows) {
                    table.add(row.getAsJsonObject());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The rows of a table, created empty when it is new; callers change it in place. */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field has the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            JsonElement v = row.get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** One more than the largest numeric id of the table. */
    public synchronized int nextId(String table, String field) {
        int max = 0;
        for (JsonObject row : table(table)) {
            max = Math.max(max, row.get(field).getAsInt());
        }
        return max + 1;
    }
}
