/*
 * Resolves class, field and method names for the reflection library so that lookups written with
 * Mojang names work on the running server. `init` first checks whether the server's own classes
 * use Mojang names: `ServerPlayer` must exist with a declared `getCamera` method, and
 * `EntityPlayer` must be absent. On such a server it loads Spigot-to-Mojang class mappings.
 * Otherwise it loads a Mojang-to-Spigot remapper for fields and methods, depending on the version.
 * It then works out the versioned CraftBukkit and NMS package roots from the server class, and
 * registers itself with `Resolver` as class, field, method and alias resolver.
 */
package dev.tallatec.antixray.nms.modern.template;

import dev.tallatec.antixray.libs.mountiplex.reflection.resolver.ClassPathResolver;
import dev.tallatec.antixray.libs.mountiplex.reflection.resolver.FieldAliasResolver;
import dev.tallatec.antixray.libs.mountiplex.reflection.resolver.FieldNameResolver;
import dev.tallatec.antixray.libs.mountiplex.reflection.resolver.MethodAliasResolver;
import dev.tallatec.antixray.libs.mountiplex.reflection.resolver.MethodNameResolver;
import dev.tallatec.antixray.libs.mountiplex.reflection.resolver.Resolver;
import dev.tallatec.antixray.libs.mountiplex.reflection.util.asm.MPLType;
import dev.tallatec.antixray.nms.modern.template.cdn.MojangSpigotRemapper;
import dev.tallatec.antixray.nms.modern.template.cdn.SpigotMappings;

import io.fairyproject.bukkit.version.BukkitVersionDecoder;
import io.fairyproject.mc.version.MCVersion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import org.bukkit.Bukkit;

public class MojangMappingResolver implements
        ClassPathResolver, FieldAliasResolver, FieldNameResolver, MethodAliasResolver, MethodNameResolver {

    /**
     * Unversioned CraftBukkit package; its length is used to cut the root off a class name when
     * the name is moved under the versioned root.
     */
    private static final String PACKAGE_CB_ROOT = "org.bukkit.craftbukkit";
    private static final String PACKAGE_NMS_ROOT = "net.minecraft.server";

    // These include the . at the end
    private static final String CB_ROOT = PACKAGE_CB_ROOT + '.';
    private static final String NM_ROOT = "net.minecraft.";

    /**
     * Set only by the probe in `init`; it decides which of the two mapping setups is loaded.
     */
    private boolean isMojangMappedServer = false;

    /**
     * This and the next three fields stay null until `init` reaches its version decoding step.
     */
    public String packageVersion;
    public String nmsRootVersioned;
    public String craftBukkitRootVersioned;
    public String craftBukkitRootLibs;

    /**
     * When false, `resolveFieldName` returns names unchanged and `resolveFieldAlias` returns null.
     */
    private boolean hasMojangFieldMappings = false;
    private boolean hasMojangMethodMappings = false;

    /**
     * Non-null only on servers that are not Mojang-named; it is only used while one of the two
     * flags above is true.
     */
    private MojangSpigotRemapper mojangToSpigotRemapper;
    private SpigotMappings.ClassMappings spigotToMojangClassRemapper = null;

    /**
     * True only while `init` is probing classes or loading the Mojang-Spigot remapper; it guards
     * the shortcut at the start of `resolveClassPath`.
     */
    private boolean isInitializingMojangSpigotRemapper = false;

    /**
     * Empty by default, so class names pass through this step unchanged until `setRemappings` is
     * called.
     */
    private Map<String, String> remappings = Collections.emptyMap();

    public void setRemappings(Map<String, String> remappings) {
        this.remappings = remappings;
    }

    public void init() {
        // Decoded once; the formatted form keys both mapping loads and the version comparisons
        // pick which mappings apply.
        MCVersion version = BukkitVersionDecoder.create().decode(Bukkit.getServer());

        // The flag is set around the probe so that class lookups made here are treated as early
        // lookups.
        this.isInitializingMojangSpigotRemapper = true;
        try {

            Class<?> testPlayerHandleClass = null;
            Class<?> testEntityPlayerClass = null;
            try {
                // Each probe swallows any Throwable, so a missing class just leaves its variable
                // null.
                testPlayerHandleClass = resolveFindClassEarly("net.minecraft.server.level.ServerPlayer");
            } catch (Throwable t) {}
            try {
                testEntityPlayerClass = resolveFindClassEarly("net.minecraft.server.level.EntityPlayer");
            } catch (Throwable t) {}

            // Mojang naming is assumed only when `ServerPlayer` loads, `EntityPlayer` does not,
            // and `ServerPlayer` declares `getCamera`; any other outcome leaves the flag false.
            if (testPlayerHandleClass != null && testEntityPlayerClass == null) {
                boolean hasGetCameraMethod = true;
                try {
                    MPLType.getDeclaredMethod(testPlayerHandleClass, "getCamera");
                } catch (Throwable t) {
                    hasGetCameraMethod = false;
                }

                if (hasGetCameraMethod) {
                    isMojangMappedServer = true;
                }
            }
        } finally {
            // The `finally` clears the flag even when a probe throws something that was not
            // caught.
            this.isInitializingMojangSpigotRemapper = false;
        }

        new Remapping(this).init();

        if (isMojangMappedServer) {
            // Server is Mojang Mapped: disable Mojang to Spigot remapping.
            this.mojangToSpigotRemapper = null;
            // From here on, `resolveClassPath` ends every lookup by turning Spigot names into
            // Mojang names through this table.
            this.spigotToMojangClassRemapper = SpigotMappings.fromCacheOrDownload(version.getFormatted());

            // Mojang server: No Mojang mappings
            this.hasMojangFieldMappings = false;
            // No Mojang-to-Spigot translation is needed, so the field and method resolvers pass
            // names through and the alias resolvers return null.
            this.hasMojangMethodMappings = false;
        } else {
            // Load mappings
            this.hasMojangFieldMappings = version.isHigherOrEqual(MCVersion.of(17));
            // Field mappings start at `MCVersion.of(17)` and method mappings at
            // `MCVersion.of(18)`. A version between the two gets field remapping but not method
            // remapping.
            this.hasMojangMethodMappings = version.isHigherOrEqual(MCVersion.of(18));

            // Load Mojang<>Spigot mappings
            try {
                this.isInitializingMojangSpigotRemapper = true;
                // The loader receives `resolveClassPathEarly`, so a subclass that overrides it
                // controls how class names are looked up while the mappings load.
                this.mojangToSpigotRemapper = MojangSpigotRemapper.load(version.getFormatted(), this::resolveClassPathEarly);
            } finally {
                this.isInitializingMojangSpigotRemapper = false;
            }
        }

        // Version decoding
        {
            // The package of the live server implementation class gives the real CraftBukkit root,
            // which may carry a version suffix.
            this.craftBukkitRootVersioned = Bukkit.getServer().getClass().getPackage().getName();
            this.craftBukkitRootLibs = "org.bukkit.craftbukkit.libs";

            // CraftBukkit package with a version suffix
            if (this.craftBukkitRootVersioned.startsWith(CB_ROOT)) {
                // For example, the package "org.bukkit.craftbukkit.v1_20_R3" gives packageVersion
                // "v1_20_R3" and nmsRootVersioned "net.minecraft.server.v1_20_R3".
                this.packageVersion = this.craftBukkitRootVersioned.substring(CB_ROOT.length());
                this.nmsRootVersioned = PACKAGE_NMS_ROOT + '.' + this.packageVersion;
            } else {
                // Unknown. Assume it is directly in the roots
                this.packageVersion = "";
                // This branch also covers the plain "org.bukkit.craftbukkit" package, which has no
                // trailing dot and so does not match `CB_ROOT`.
                this.nmsRootVersioned = PACKAGE_NMS_ROOT;
            }
        }

        // Registration comes last, so the library only routes lookups here once the mappings and
        // package roots are set.
        Resolver.registerClassResolver(this);
        Resolver.registerFieldResolver(this);
        Resolver.registerMethodResolver(this);
        Resolver.registerFieldAliasResolver(this);
        Resolver.registerMethodAliasResolver(this);
    }

    private Class<?> resolveFindClassEarly(String className) throws ClassNotFoundException {
        // Throws ClassNotFoundException when the mapped name does not load; `init` catches this
        // for each probe.
        return Resolver.getClassByExactName(this.resolveClassPathEarly(className));
    }

    /**
     * Is called before initialization is complete to resolve class names.
     * This can interfere with Spigot<>Mojang mapping state.
     * To disable that, overwrite this method.
     */
    protected String resolveClassPathEarly(String className) {
        // By default early lookups follow the same path as normal lookups.
        return resolveClassPath(className);
    }

    @Override
    public String resolveClassPath(String className) {
        // Only applies to dynamically loaded Spigot Mappings
        if (this.isInitializingMojangSpigotRemapper && this.spigotToMojangClassRemapper != null) {
            // During init with Spigot class mappings loaded, the name is translated directly,
            // skipping the remappings map and the CraftBukkit relocation.
            return this.spigotToMojangClassRemapper.toMojang(className);
        }

        // Perform remapping
        className = this.remappings.getOrDefault(className, className);

        // CraftBukkit source uses 'org.bukkit.craftbukkit'
        // It is possible that this package was renamed in case another plugin contains craftbukkit
        // By applying this replacement here we avoid having to attempt loading a non-existent class
        if (className.startsWith(CB_ROOT) && !className.startsWith(this.craftBukkitRootVersioned) && !className.startsWith(this.craftBukkitRootLibs)) {
            // For example, "org.bukkit.craftbukkit.CraftServer" with versioned root
            // "org.bukkit.craftbukkit.v1_20_R3" keeps ".CraftServer" and becomes
            // "org.bukkit.craftbukkit.v1_20_R3.CraftServer". Names already under the versioned
            // root or the libs package are left alone.
            className = this.craftBukkitRootVersioned + className.substring(PACKAGE_CB_ROOT.length());
        }

        // Spigot internal mapping
        if (spigotToMojangClassRemapper != null) {
            // This translation runs after the remappings and the relocation, so it sees the final
            // Spigot-style name.
            className = this.spigotToMojangClassRemapper.toMojang(className);
        }

        return className;
    }

    @Override
    public String resolveFieldAlias(Field field, String fieldName) {
        if (!this.hasMojangFieldMappings) {
            return null;
        }

        // Reverse lookup on the declaring class, with null as the default, so a field without a
        // Mojang name gets no alias.
        return this.mojangToSpigotRemapper.remapFieldNameReverse(field.getDeclaringClass(), fieldName, null);
    }

    @Override
    public String resolveFieldName(Class<?> type, String fieldName) {
        if (!this.hasMojangFieldMappings) {
            return fieldName;
        }

        // The requested name is also the default, so a field missing from the mappings keeps its
        // name.
        return this.mojangToSpigotRemapper.remapFieldName(type, fieldName, fieldName);
    }

    @Override
    public String resolveMethodAlias(Method method, String methodName) {
        if (!this.hasMojangMethodMappings) {
            return null;
        }

        // Parameter types are passed so that overloads sharing a name map separately; null means
        // no alias.
        return this.mojangToSpigotRemapper.remapMethodNameReverse(method.getDeclaringClass(), methodName, method.getParameterTypes(), null);
    }

    @Override
    public String resolveMethodName(Class<?> type, String methodName, Class<?>[] parameterTypes) {
        if (!this.hasMojangMethodMappings) {
            return methodName;
        }

        // Find this method with these parameter types in the mojang<->spigot remappings
        // If no mapping is found, use the method name as is
        return this.mojangToSpigotRemapper.remapMethodName(type, methodName, parameterTypes, methodName);
    }
}
