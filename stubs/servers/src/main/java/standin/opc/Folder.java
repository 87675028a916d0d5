// Stands in for an OPC server's address-space tree: folders holding subfolders and items, read from a JSON data file.
package standin.opc;

import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.common.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * A folder of the tree. In the data file a folder is a JSON object whose members are its children;
 * a child object with a string member "type" is an item, any other object is a subfolder. Ids are
 * the names from the root joined with {@link #SEPARATOR}; names must not contain it.
 */
final class Folder<I> {
    static final String SEPARATOR = ".";

    final String name;
    /** The fully qualified id; "" for the root. */
    final String id;
    final Folder<I> parent;
    final Map<String, Folder<I>> folders = new LinkedHashMap<>();
    final Map<String, I> items = new LinkedHashMap<>();

    private Folder(String name, String id, Folder<I> parent) {
        this.name = name;
        this.id = id;
        this.parent = parent;
    }

    /** Builds the tree under {@code json}; {@code itemFactory} gets (item id, item object). */
    static <I> Folder<I> build(JsonObject json, BiFunction<String, JsonObject, I> itemFactory) {
        Folder<I> root = new Folder<>("", "", null);
        root.fill(json, itemFactory);
        return root;
    }

    private void fill(JsonObject json, BiFunction<String, JsonObject, I> itemFactory) {
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            String childName = e.getKey();
            if (childName.isEmpty() || childName.contains(SEPARATOR)) {
                throw new IllegalStateException("Bad name '" + childName + "' under '" + id + "': empty or containing '" + SEPARATOR + "'");
            }
            if (!e.getValue().isJsonObject()) {
                throw new IllegalStateException("'" + childName + "' under '" + id + "' must be an object");
            }
            JsonObject child = e.getValue().getAsJsonObject();
            String childId = id.isEmpty() ? childName : id + SEPARATOR + childName;
            if (child.has("type") && child.get("type").isJsonPrimitive()) {
                items.put(childName, itemFactory.apply(childId, child));
            } else {
                Folder<I> sub = new Folder<>(childName, childId, this);
                folders.put(childName, sub);
                sub.fill(child, itemFactory);
            }
        }
    }

    /** The folder with fully qualified id {@code folderId} ("" = root), or null. */
    Folder<I> findFolder(String folderId) {
        if (folderId == null || folderId.isEmpty()) {
            return root();
        }
        Folder<I> f = root();
        for (String part : folderId.split("\\" + SEPARATOR, -1)) {
            f = f.folders.get(part);
            if (f == null) {
                return null;
            }
        }
        return f;
    }

    /** The item with fully qualified id {@code itemId}, or null. */
    I findItem(String itemId) {
        if (itemId == null || itemId.isEmpty()) {
            return null;
        }
        int cut = itemId.lastIndexOf(SEPARATOR);
        Folder<I> f = cut < 0 ? root() : root().findFolder(itemId.substring(0, cut));
        return f == null ? null : f.items.get(itemId.substring(cut + 1));
    }

    Folder<I> root() {
        Folder<I> f = this;
        while (f.parent != null) {
            f = f.parent;
        }
        return f;
    }

    /** Every item at and below this folder, depth first, items before subfolders. */
    List<I> allItems() {
        List<I> out = new ArrayList<>();
        collect(out);
        return out;
    }

    private void collect(List<I> out) {
        out.addAll(items.values());
        for (Folder<I> f : folders.values()) {
            f.collect(out);
        }
    }

    /** The id of the item {@code itemName} in this folder. */
    String childId(String itemName) {
        return id.isEmpty() ? itemName : id + SEPARATOR + itemName;
    }

    /**
     * The JSON of a data file: the file named by system property {@code standin.opc.data.<ProgID>}
     * when set, else the classpath resource {@code resource}.
     */
    static JsonObject readDataFile(String progId, String resource) {
        String override = System.getProperty("standin.opc.data." + progId);
        try {
            if (override != null && !override.isBlank()) {
                try (Reader in = Files.newBufferedReader(Path.of(override), StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(in).getAsJsonObject();
                }
            }
            InputStream stream = Folder.class.getClassLoader().getResourceAsStream(resource);
            if (stream == null) {
                throw new IllegalStateException("Data file not found on the classpath: " + resource);
            }
            try (Reader in = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the data file of " + progId, e);
        }
    }

    /** Simple wildcard match: '*' any run, '?' one character; null or "" matches everything. */
    static boolean matches(String filter, String name) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        StringBuilder re = new StringBuilder();
        for (char c : filter.toCharArray()) {
            if (c == '*') {
                re.append(".*");
            } else if (c == '?') {
                re.append('.');
            } else {
                re.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return name.matches(re.toString());
    }
}
