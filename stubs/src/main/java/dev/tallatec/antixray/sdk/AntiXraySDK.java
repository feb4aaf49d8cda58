// Stand-in for the server-fork SDK's AntiXraySDK (compile-only; left out of the host jar): holds the adapter the server calls.
package dev.tallatec.antixray.sdk;

public final class AntiXraySDK {
    private static volatile AntiXrayAdapter adapter;

    private AntiXraySDK() {
    }

    public static void setAdapter(AntiXrayAdapter adapter) {
        AntiXraySDK.adapter = adapter;
    }

    /** The adapter a plug-in set, or null; the server calls it on block changes and left clicks. */
    public static AntiXrayAdapter getAdapter() {
        return adapter;
    }
}
