// Stand-in for the framework's OBCVersionDecoder: the CraftBukkit package version (e.g. v1_16_R3) of the server class.
package io.fairyproject.bukkit.version;

public class OBCVersionDecoder {

    public static OBCVersionDecoder create() {
        return new OBCVersionDecoder();
    }

    // Empty when the server class sits in an unversioned package.
    public String decode(Class<?> serverClass) {
        String packageName = serverClass.getPackage().getName();
        String last = packageName.substring(packageName.lastIndexOf('.') + 1);
        return last.matches("v\\d+_\\d+_R\\d+") ? last : "";
    }
}
