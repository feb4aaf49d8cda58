/*
 * Starts the anti-xray plugin through the Fairy lifecycle. onInitial installs libraries, picks a
 * native provider and probes for BlockData support, and onPreEnable only logs warnings about the
 * environment. onPluginEnable then initializes the chosen provider, publishes the API instance,
 * starts metrics and tries to load an optional SDK adapter by reflection, while onPluginDisable
 * cleans up each online player. The nativeProvider field is assigned in onInitial and used in
 * onPluginEnable, so that order is required.
 */
package dev.tallatec.antixray;

import dev.tallatec.antixray.cache.Tasks;
import dev.tallatec.antixray.cache.AntiXrayTaskManagerImpl;
import dev.tallatec.antixray.cache.LibraryInstaller;
import dev.tallatec.antixray.api.AntiXrayAPI;
import dev.tallatec.antixray.api.AntiXrayApiInstanceImpl;
import dev.tallatec.antixray.bootstrap.bukkit.BukkitPlugin;
import dev.tallatec.antixray.nms.Native;
import dev.tallatec.antixray.nms.NativeProvider;
import dev.tallatec.antixray.nms.modern.ModernNativeProvider;

import io.fairyproject.FairyLaunch;
import io.fairyproject.container.Containers;
import io.fairyproject.bukkit.FairyBukkitPlatform;
import io.fairyproject.bukkit.version.OBCVersionDecoder;
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;
import io.fairyproject.log.Log;
import io.fairyproject.plugin.Plugin;
import io.fairyproject.util.CC;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Callable;

import org.bstats.bukkit.Metrics;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@FairyLaunch
public class AntiXrayPlugin extends Plugin {

    /**
     * Set to true in onInitial only when the BlockData class can be loaded; on servers without it,
     * it stays false.
     */
    public static boolean MODERN_BLOCK_DATA = false;
    /**
     * Becomes true only after the SDK adapter has been found and constructed and its initialize
     * method has returned without throwing.
     */
    public static boolean SDK_IMPLEMENTED = false;
    private NativeProvider nativeProvider;
    @Override
    public void onInitial() {
        new LibraryInstaller().init();

        // A true result means no usable native provider was found, so the Bukkit plugin is
        // disabled; the BlockData probe below still runs either way.
        if (this.detectNativeProvider()) {
            Bukkit.getPluginManager().disablePlugin(BukkitPlugin.INSTANCE);
        }

        try {
            Class.forName("org.bukkit.block.data.BlockData");
            MODERN_BLOCK_DATA = true;
            Log.info("[raytraced-antixray] Modern BlockData is supported in this server version!");
        } catch (ClassNotFoundException e) {
            Log.warn("[raytraced-antixray] Modern BlockData is not supported in this server version!");
        }
    }

    @Override
    public void onPreEnable() {
        String version = FairyBukkitPlatform.PLUGIN.getDescription().getVersion();
        // A mismatch between the fairy library's declared version and the compiled build string is
        // only logged and never stops startup.
        if (!version.equals(BuildParameters.VERSION)) {
            Log.error("fairy-lib-plugin version mismatch, this could cause issues!");
            Log.error("excepted version: " + BuildParameters.VERSION);
            Log.error("current version: " + version);
        }

        final String newFlags = System.getProperty("aikars.new.flags");
        // A missing property, or any value other than "true" in any letter case, counts as the
        // flags being absent.
        if (newFlags == null || !newFlags.equalsIgnoreCase("true")) {
            Log.warn("You are not using Aikar's flags, you may experience some performance & memory allocation issue without it!");
            Log.warn("Unless you have a properly configured flags, we would recommend you to use it: https://docs.papermc.io/paper/aikars-flags");
        }


        // The property reads "17" or "21" on modern JVMs but "1.8" on Java 8, which parses to 1.8
        // and so falls below 17.
        double javaVersion = Double.parseDouble(System.getProperty("java.specification.version"));
        if (javaVersion < 17) {
            Log.warn("You are using a Java version that is lower than 17, we recommend you to use Java 17 or higher for better performance!");
        }
    }

    @Override
    public void onPluginEnable() {
        // Depends on detectNativeProvider having assigned this field during onInitial.
        this.nativeProvider.init();

        // Touch the block state registry so it is loaded up front
        WrappedBlockState.getByGlobalId(0);

        AntiXrayAPI.INSTANCE.setInstance(new AntiXrayApiInstanceImpl());

        new Metrics(BukkitPlugin.INSTANCE, 21493);

        try {
            // Loading the SDK interface first lets a server without the SDK take the
            // ClassNotFoundException branch, so it logs an info line rather than an error.
            Class.forName("dev.tallatec.antixray.sdk.AntiXrayAdapter");
            Class<?> adapterClass = Class.forName("dev.tallatec.antixray.hook.MainAntiXrayAdapter");
            // If construction or the reflective initialize call fails, control goes to the generic
            // Exception branch and SDK_IMPLEMENTED stays false.
            Object adapter = adapterClass.getDeclaredConstructor().newInstance();
            Method initializeMethod = adapterClass.getDeclaredMethod("initialize");
            initializeMethod.invoke(adapter);
            Log.info("[raytraced-antixray] AntiXraySDK Adapter has been set to MainAntiXrayAdapter!");
            SDK_IMPLEMENTED = true;
        } catch (ClassNotFoundException e) {
            Log.info("[raytraced-antixray] AntiXraySDK Adapter has not been set!");
        } catch (Exception e) {
            Log.error("[raytraced-antixray] Failed to set AntiXraySDK Adapter!", e);
        }

        Bukkit.getConsoleSender().sendMessage(CC.AQUA + "RaytraceAntiXray has been enabled with bukkit version " + Bukkit.getVersion() + " & plugin version " + BukkitPlugin.INSTANCE.getDescription().getVersion() + "," + (SDK_IMPLEMENTED ? CC.GREEN + " with AntiXraySDK support." : CC.YELLOW + " without AntiXraySDK support."));
    }

    @Override
    public void onPluginDisable() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            Tasks.cleanup(player);
        }
    }

    /**
     * The per-player tasks that the executor runs each tick.
     */
    public Collection<? extends Callable<Object>> callables() {
        return Containers.get(AntiXrayTaskManagerImpl.class).getTasks();
    }

    /**
     * Returns true on failure. The modern provider is tried first. Only if it fails validation is
     * the version segment decoded from the server class's package and used to load that version's
     * NativeProviderImpl. That class needs a no-argument constructor and must validate itself, and
     * only a validated provider is registered with Native.
     */
    private boolean detectNativeProvider() {
        this.nativeProvider = new ModernNativeProvider();

        if (!this.nativeProvider.validate()) {
            String version = OBCVersionDecoder.create().decode(Bukkit.getServer().getClass());

            Class<?> clazz;
            try {
                clazz = Class.forName("dev.tallatec.antixray.nms." + version + ".NativeProviderImpl");
            } catch (ClassNotFoundException exception) {
                Log.error("Failed to find native provider for version " + version + ".");
                return true;
            }

            try {
               this.nativeProvider = (NativeProvider) clazz.getDeclaredConstructor().newInstance();
            } catch (Exception exception) {
                Log.error("Failed to create native provider for version " + version + ".");
                return true;
            }

            if (!this.nativeProvider.validate()) {
                Log.error("Failed to validate native library. (" + version + ")");
                return true;
            }
        }

        Native.INSTANCE.setNativeProvider(this.nativeProvider);
        return false;
    }
}
