/*
 * Loads template class declarations from the bundled "dev/tallatec/templates/init.txt" resource
 * and gives them to the reflection library by class. It then force-initializes every generated
 * handle class in the plugin jar. `init` fixes the order: it publishes the shared instance, sets
 * up Mojang/Spigot name resolution, parses the declarations with a "version" variable, registers
 * the declaration resolver, and finally scans the jar. Generated classes under
 * dev/tallatec/generated are loaded. For each one that is a `Template.Handle`, its static `T`
 * template is forced to initialize, in parallel.
 */
package dev.tallatec.antixray.nms.modern.template;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.ClassDeclaration;
import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.SourceDeclaration;
import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.antixray.libs.mountiplex.reflection.resolver.ClassDeclarationResolver;
import dev.tallatec.antixray.libs.mountiplex.reflection.resolver.Resolver;
import dev.tallatec.generated.Common;

import io.fairyproject.bukkit.version.BukkitVersionDecoder;
import io.fairyproject.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.bukkit.Bukkit;

public class TemplateResolver implements ClassDeclarationResolver {

    /**
     * Shared instance that `init` publishes to `Common.INSTANCE` and registers with `Resolver`.
     */
    public static final TemplateResolver INSTANCE = new TemplateResolver();

    /**
     * Finds all generated template classes in the JAR and initializes them.
     */
    public static void initializeTemplateClasses() {
        // Find our own jar file. If we can't, we can't discover the template classes.
        URLClassLoader urlClassLoader = (URLClassLoader) TemplateResolver.class.getClassLoader();
        File jarFile = null;
        // Each existing file overwrites the previous one, so the last URL in the loader that
        // points to an existing file wins.
        for (URL url : urlClassLoader.getURLs()) {
            jarFile = new File(url.getFile());
            if (!jarFile.exists()) {
                jarFile = null;
            }
        }
        if (jarFile == null) {
            // With no existing file found, nothing is scanned and no template is
            // force-initialized.
            Log.warn("Failed to figure out the jar file of RaytraceAntiXray. No template classes pre-loaded.");
            return;
        }

        // List the classes in the JAR file
        final List<String> classesInJar = new ArrayList<>();
        // Try-with-resources closes the jar stream. If listing fails, the method returns before
        // loading any class, so entries already collected are dropped.
        try (ZipInputStream inputStream = new ZipInputStream(new FileInputStream(jarFile))) {
            for (ZipEntry entry = inputStream.getNextEntry(); entry != null; entry = inputStream.getNextEntry()) {
                // Skip directories
                if (entry.isDirectory()) {
                    continue;
                }

                // Only interested in .class files
                String name = entry.getName();
                if (name.startsWith("/")) {
                    // A leading slash is removed so the prefix check and the name conversion below
                    // see relative paths.
                    name = name.substring(1);
                }
                // Only .class entries under dev/tallatec/generated are collected. For example,
                // "dev/tallatec/generated/Foo.class" becomes "dev.tallatec.generated.Foo", where 6
                // is the length of ".class".
                if (!name.startsWith("dev/tallatec/generated") || !name.endsWith(".class")) {
                    continue;
                }
                // This one generated handle class is left out of pre-loading by its exact path.
                if (name.equals("dev/tallatec/generated/net/minecraft/network/protocol/game/PacketPlayOutCustomPayloadHandle.class")) {
                    continue;
                }

                // Get class name, remove .class, replace / by .
                classesInJar.add(name.substring(0, name.length() - 6).replace('/','.'));
            }
        } catch (IOException ex) {
            Log.warn("Failed to pre-load template classes: listing failed", ex);
            return;
        }

        // Initialize classes
        classesInJar.parallelStream()
                .map(className -> {
            try {
                // `initialize` is true, so static initializers run here; classes that are not
                // `Template.Handle` types map to null and are filtered out.
                Class<?> clazz = Class.forName(className, true, TemplateResolver.class.getClassLoader());
                if (!Template.Handle.class.isAssignableFrom(clazz)) {
                    return null;
                }
                // Any failure, such as a missing `T` field or a value that is not a
                // `Template.Class`, is logged and the class is skipped.
                return (Template.Class<?>) clazz.getDeclaredField("T").get(null);
            } catch (Throwable t) {
                Log.warn("Failed to load class " + className, t);
                return null;
            }
        }).filter(Objects::nonNull)
                .forEach(t -> {
                    try {
                        // Each template is initialized on its own, so one failure is logged
                        // without stopping the others.
                        t.forceInitialization();
                        Log.info("Force-initialized " + t.getHandleType());
                    } catch (Throwable t2) {
                        Log.warn("Failed to initialize " + t.getHandleType(), t2);
                    }
                });
    }

    public static void init() {
        // The shared instance is assigned before any resolver setup or declaration parsing in this
        // method.
        Common.INSTANCE = TemplateResolver.INSTANCE;

        // Templates are force-initialized only after the mapping resolvers are registered and the
        // declarations are loaded. The declaration resolver is registered only after load, so it
        // never sees a partly filled map.
        new MojangMappingResolver().init();
        TemplateResolver.INSTANCE.load();
        Resolver.registerClassDeclarationResolver(TemplateResolver.INSTANCE);
        initializeTemplateClasses();
    }

    /**
     * Declarations keyed by their resolved type. The lists are immutable singletons or trimmed
     * copies that are replaced, never changed in place.
     */
    private final Map<Class<?>, List<ClassDeclaration>> classes;
    /**
     * Holds the "version" variable. It is passed to the parser and copied into every
     * `resolveClassVariables` call.
     */
    private final Map<String, String> variables;

    public TemplateResolver() {
        this.classes = new HashMap<>();
        this.variables = new HashMap<>();
    }

    private void load() {
        final String path = "dev/tallatec/templates/init.txt";

        // The formatted server version becomes the "version" variable the declaration source can
        // refer to.
        final String mcFormatted= BukkitVersionDecoder.create().decode(Bukkit.getServer()).getFormatted();

        // Store for later usage
        this.variables.put("version", mcFormatted);

        // Load
        ClassDeclaration[] classes = SourceDeclaration.parseFromResources(
                TemplateResolver.class.getClassLoader(), path, variables).classes;

        // Store
        for (ClassDeclaration cd : classes) {
            // Top-level declarations are registered here; nested ones are added by `register`
            // itself.
            register(cd);
        }
    }

    private void register(ClassDeclaration cd) {
        // Several declarations may share one type; they are kept in registration order.
        List<ClassDeclaration> list = this.classes.get(cd.type.type);
        if (list == null) {
            // The singleton list cannot be changed, so a second declaration for the same type goes
            // through the copy below.
            this.classes.put(cd.type.type, Collections.singletonList(cd));
        } else {
            ArrayList<ClassDeclaration> newList = new ArrayList<>(list);
            newList.add(cd);
            // For example, a third declaration copies the two-entry list, appends itself to give
            // three entries, and the list is trimmed to that size.
            newList.trimToSize();
            this.classes.put(cd.type.type, newList);
        }

        for (ClassDeclaration subCd : cd.subclasses) {
            // Recursion makes nested declarations findable under their own types as well.
            register(subCd);
        }
    }

    @Override
    public ClassDeclaration resolveClassDeclaration(String className, Class<?> type) {
        List<ClassDeclaration> list = this.classes.get(type);
        if (list == null || list.isEmpty()) {
            // No declaration for the type: null is returned.
            return null;
        } else if (list.size() == 1) {
            // A single declaration is returned without checking the class name.
            return list.get(0);
        }

        for (ClassDeclaration match : list) {
            // The first declaration whose type name ends the requested name wins. For example,
            // entries with type names "Foo" and "Bar" and className "x.Bar" return the second.
            if (className.endsWith(match.type.typeName)) {
                return match;
            }
        }
        // With no suffix match, the first registered declaration is the fallback.
        return list.get(0);
    }

    @Override
    public void resolveClassVariables(String className, Class<?> type, Map<String, String> variables) {
        // Add the variables stored during load
        variables.putAll(this.variables);
    }
}
