// Stand-in for Forge's Configuration: reads and writes Forge's plain .cfg text (categories of typed S:/I:/B:/D: entries).
package net.minecraftforge.common.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Unlike Forge's Configuration, this stub handles only single-line entries with no list values,
 * keeps no default value on its properties and writes no category comments.
 */
public class Configuration {
    private final File file;
    /** category path (sub-categories joined with '.') -> property name -> property, both sorted. */
    private final Map<String, Map<String, Property>> categories = new TreeMap<String, Map<String, Property>>();
    private boolean changed = false;

    /** Creates the file (and its folder) when missing, then loads it. */
    public Configuration(File file) {
        this.file = file;
        load();
    }

    public File getConfigFile() {
        return file;
    }

    public void load() {
        categories.clear();
        changed = false;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists() && !file.createNewFile()) {
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8));
            try {
                parse(reader);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Error loading config file " + file, e);
        }
    }

    private void parse(BufferedReader reader) throws IOException {
        List<String> path = new ArrayList<String>();
        String line;
        int lineNumber = 0;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            if (text.endsWith("{")) {
                path.add(unquote(text.substring(0, text.length() - 1).trim()));
                category(String.join(".", path));
            } else if (text.equals("}")) {
                if (path.isEmpty()) {
                    throw new RuntimeException("Config file corrupt: unmatched '}' at line " + lineNumber + " of " + file);
                }
                path.remove(path.size() - 1);
            } else {
                int eq = text.indexOf('=');
                // Forge writes a list entry as its name followed by '<', with the items on later
                // lines. That line has no '=', so this stub rejects it as corrupt, where Forge
                // reads it as a list.
                if (eq < 0 || path.isEmpty() || text.length() < 2 || text.charAt(1) != ':') {
                    throw new RuntimeException("Config file corrupt: '" + text + "' at line " + lineNumber + " of " + file);
                }
                // Forge also has colour and mod-id type letters; here those, like any unknown
                // letter, fall back to STRING.
                Property.Type type = Property.Type.tryParse(text.charAt(0));
                String name = unquote(text.substring(2, eq).trim());
                String value = text.substring(eq + 1);
                category(String.join(".", path)).put(name, new Property(name, value, type));
            }
        }
    }

    private static String unquote(String s) {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    private Map<String, Property> category(String name) {
        Map<String, Property> cat = categories.get(name);
        if (cat == null) {
            cat = new TreeMap<String, Property>();
            categories.put(name, cat);
        }
        return cat;
    }

    /** The entry, created with the default (and marking the config changed) when missing. */
    private Property get(String category, String key, String defaultValue, Property.Type type) {
        Map<String, Property> cat = category(category);
        Property prop = cat.get(key);
        if (prop == null) {
            prop = new Property(key, defaultValue, type);
            cat.put(key, prop);
            changed = true;
        }
        return prop;
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, Boolean.toString(defaultValue), Property.Type.BOOLEAN);
    }

    public Property get(String category, String key, String defaultValue) {
        return get(category, key, defaultValue, Property.Type.STRING);
    }

    public String getString(String name, String category, String defaultValue, String comment) {
        Property prop = get(category, name, defaultValue);
        prop.setComment(comment + " [default: " + defaultValue + "]");
        return prop.getString();
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        Property prop = get(category, name, defaultValue);
        prop.setComment(comment + " [default: " + defaultValue + "]");
        return prop.getBoolean(defaultValue);
    }

    public boolean hasChanged() {
        if (changed) {
            return true;
        }
        for (Map<String, Property> cat : categories.values()) {
            for (Property prop : cat.values()) {
                if (prop.hasChanged()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Writes every category (sorted) with its entries (sorted), each preceded by its comment. */
    public void save() {
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            PrintWriter out = new PrintWriter(new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8));
            try {
                out.print("# Configuration file\n\n");
                // Sub-categories are written flat under their dotted path, which this parser reads
                // back to the same key. Forge instead nests each child inside its parent's braces.
                for (Map.Entry<String, Map<String, Property>> cat : categories.entrySet()) {
                    out.print(quoteIfNeeded(cat.getKey()) + " {\n");
                    boolean first = true;
                    for (Property prop : cat.getValue().values()) {
                        if (prop.getComment() != null) {
                            if (!first) {
                                out.print("\n");
                            }
                            for (String commentLine : prop.getComment().split("\n")) {
                                out.print("    # " + commentLine + "\n");
                            }
                        }
                        out.print("    " + prop.getType().getID() + ":" + quoteIfNeeded(prop.getName()) + "=" + prop.getString() + "\n");
                        first = false;
                    }
                    out.print("}\n\n\n");
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Error saving config file " + file, e);
        }
        changed = false;
        for (Map<String, Property> cat : categories.values()) {
            for (Property prop : cat.values()) {
                prop.resetChangedState();
            }
        }
    }

    private static String quoteIfNeeded(String name) {
        for (char c : name.toCharArray()) {
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.') {
                return "\"" + name + "\"";
            }
        }
        return name;
    }
}
