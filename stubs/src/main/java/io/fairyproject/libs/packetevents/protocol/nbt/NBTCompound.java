// Stand-in for packetevents' NBTCompound (named tags as plain Java values; nothing is encoded).
package io.fairyproject.libs.packetevents.protocol.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTCompound {

    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void setTag(String name, Object value) {
        tags.put(name, value);
    }

    public Object getTagOrNull(String name) {
        return tags.get(name);
    }

    public Map<String, Object> getTags() {
        return tags;
    }
}
