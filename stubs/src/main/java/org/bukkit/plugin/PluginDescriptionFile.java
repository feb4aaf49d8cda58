// Stand-in for Bukkit's PluginDescriptionFile (host: Paper 1.16.5): a plug-in's plugin.yml, read with snakeyaml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> depend;
    private final List<String> softDepend;

    /** Reads plugin.yml; name, version and main are required. */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(stream);
        if (!(loaded instanceof Map)) throw new IllegalArgumentException("plugin.yml is not a map");
        Map<String, Object> map = (Map<String, Object>) loaded;
        this.name = required(map, "name");
        // Spaces stay here. Bukkit turns them into underscores after this check, giving
        // "My_Plugin" for "My Plugin".
        if (!name.matches("^[A-Za-z0-9 _.-]+$")) throw new IllegalArgumentException("name '" + name + "' contains invalid characters.");
        this.version = required(map, "version");
        this.main = required(map, "main");
        this.depend = names(map.get("depend"));
        this.softDepend = names(map.get("softdepend"));
    }

    private static String required(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value == null) throw new IllegalArgumentException(key + " is not defined");
        return String.valueOf(value);
    }

    private static List<String> names(Object value) {
        List<String> names = new ArrayList<>();
        if (value instanceof Iterable<?> iterable) iterable.forEach(item -> names.add(String.valueOf(item)));
        else if (value != null) names.add(String.valueOf(value));
        return Collections.unmodifiableList(names);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /** "name vversion". */
    public String getFullName() {
        return name + " v" + version;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }
}
