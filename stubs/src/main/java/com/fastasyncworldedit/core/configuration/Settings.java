// Stand-in for FastAsyncWorldEdit's Settings: the EXTENT section's list of extent classes allowed from other plug-ins.
package com.fastasyncworldedit.core.configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Settings {
    private static final Settings SETTINGS = new Settings();

    public final EXTENT EXTENT = new EXTENT();

    public static Settings settings() {
        return SETTINGS;
    }

    public static class EXTENT {
        public final List<String> ALLOWED_PLUGINS = new CopyOnWriteArrayList<>();
    }
}
