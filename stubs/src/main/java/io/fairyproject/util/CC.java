// Stand-in for the framework's CC: chat colour codes and '&' code translation.
package io.fairyproject.util;

public final class CC {

    public static final String AQUA = "\u00a7b";
    public static final String GREEN = "\u00a7a";
    public static final String YELLOW = "\u00a7e";

    public static String translate(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

    private CC() {
    }
}
