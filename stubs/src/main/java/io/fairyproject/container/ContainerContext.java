// Stand-in for the framework's container: scans the plug-in's classes for components, builds them by constructor
// injection and runs their lifecycle (init: build + @PreInitialize; postInit: @PostInitialize; destroy: @PreDestroy).
package io.fairyproject.container;

import io.fairyproject.bukkit.FairyBukkitPlatform;
import io.fairyproject.bukkit.listener.RegisterAsListener;
import io.fairyproject.command.BaseCommand;
import io.fairyproject.command.CommandRegistry;
import io.fairyproject.container.collection.ContainerObjCollectorRegistry;
import io.fairyproject.container.configuration.Configuration;
import io.fairyproject.log.Log;
import io.fairyproject.plugin.Plugin;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class ContainerContext {

    private static ContainerContext current;

    private final Plugin plugin;
    private final List<ContainerObj> objects = new CopyOnWriteArrayList<>();
    private final ContainerObjCollectorRegistry collectorRegistry = new ContainerObjCollectorRegistry(this.objects);
    private final List<Class<?>> components = new ArrayList<>();
    private final List<Method> beanMethods = new ArrayList<>();
    private final Set<Class<?>> building = new HashSet<>();

    public ContainerContext(Plugin plugin) {
        this.plugin = plugin;
    }

    public static ContainerContext get() {
        if (current == null) {
            throw new IllegalStateException("No container is running");
        }
        return current;
    }

    public ContainerObjCollectorRegistry objectCollectorRegistry() {
        return this.collectorRegistry;
    }

    public <T> T get(Class<T> type) {
        return type.cast(this.resolve(type));
    }

    // Builds every component (each one's dependencies first, and a dependency's @PreInitialize before its
    // dependents are built), then registers listeners and commands.
    public void init() {
        current = this;
        this.register(this.plugin.getClass(), this.plugin, false);
        this.register(ContainerContext.class, this, false);
        this.register(org.bukkit.Server.class, Bukkit.getServer(), false);
        this.scan();
        for (Method method : this.beanMethods) {
            this.provide(method);
        }
        for (Class<?> component : this.components) {
            if (!component.isAnnotationPresent(Configuration.class)) {
                this.resolve(component);
            }
        }
        for (ContainerObj obj : this.objects) {
            Object instance = obj.getInstance();
            if (obj.isBuilt() && instance instanceof Listener && instance.getClass().isAnnotationPresent(RegisterAsListener.class)) {
                Bukkit.getPluginManager().registerEvents((Listener) instance, FairyBukkitPlatform.PLUGIN);
            }
            if (obj.isBuilt() && instance instanceof BaseCommand) {
                CommandRegistry.register((BaseCommand) instance, FairyBukkitPlatform.PLUGIN);
            }
        }
    }

    public void postInit() {
        for (ContainerObj obj : this.objects) {
            if (obj.isBuilt()) {
                this.invokeAnnotated(obj.getInstance(), PostInitialize.class);
            }
        }
    }

    // Runs @PreDestroy in reverse build order; a failing one is logged and the others still run.
    public void destroy() {
        List<ContainerObj> reversed = new ArrayList<>(this.objects);
        Collections.reverse(reversed);
        for (ContainerObj obj : reversed) {
            if (obj.isBuilt()) {
                try {
                    this.invokeAnnotated(obj.getInstance(), PreDestroy.class);
                } catch (RuntimeException e) {
                    Log.error("Failed to destroy " + obj.getType().getName(), e);
                }
                if (obj.getInstance() instanceof Listener) {
                    HandlerList.unregisterAll((Listener) obj.getInstance());
                }
            }
            this.objects.remove(obj);
            this.collectorRegistry.removed(obj);
        }
        if (current == this) {
            current = null;
        }
    }

    private Object resolve(Class<?> type) {
        for (ContainerObj obj : this.objects) {
            if (obj.getType() == type) {
                return obj.getInstance();
            }
        }
        for (ContainerObj obj : this.objects) {
            if (type.isInstance(obj.getInstance())) {
                return obj.getInstance();
            }
        }
        if (this.components.contains(type)) {
            return this.build(type);
        }
        for (Class<?> component : this.components) {
            if (type.isAssignableFrom(component) && !component.isAnnotationPresent(Configuration.class)) {
                return this.build(component);
            }
        }
        for (Method method : this.beanMethods) {
            if (type.isAssignableFrom(method.getReturnType())) {
                return this.provide(method);
            }
        }
        if (type.isInterface() || type.isPrimitive() || Modifier.isAbstract(type.getModifiers())) {
            throw new IllegalStateException("Nothing in the container provides " + type.getName());
        }
        return this.build(type);
    }

    // Synchronized: Containers.get may build a first-asked type from any thread.
    private synchronized Object build(Class<?> type) {
        for (ContainerObj obj : this.objects) {
            if (obj.getType() == type) {
                return obj.getInstance();
            }
        }
        if (!this.building.add(type)) {
            throw new IllegalStateException("Circular dependency on " + type.getName());
        }
        try {
            Constructor<?> constructor = this.constructorOf(type);
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(this::resolve).toArray();
            constructor.setAccessible(true);
            Object instance = constructor.newInstance(args);
            this.invokeAnnotated(instance, PreInitialize.class);
            this.register(type, instance, true);
            return instance;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to build " + type.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to build " + type.getName(), e);
        } finally {
            this.building.remove(type);
        }
    }

    // Scanned components take their widest constructor (Kotlin's primary one); other classes their no-arg one if any.
    private Constructor<?> constructorOf(Class<?> type) throws NoSuchMethodException {
        List<Constructor<?>> constructors = Arrays.stream(type.getDeclaredConstructors())
                .filter(constructor -> !constructor.isSynthetic())
                .sorted(Comparator.comparingInt(Constructor::getParameterCount))
                .collect(Collectors.toList());
        if (constructors.isEmpty()) {
            throw new NoSuchMethodException(type.getName() + " has no constructor");
        }
        return this.components.contains(type) || constructors.get(0).getParameterCount() > 0
                ? constructors.get(constructors.size() - 1) : constructors.get(0);
    }

    private synchronized Object provide(Method method) {
        for (ContainerObj obj : this.objects) {
            if (obj.getType() == method.getReturnType()) {
                return obj.getInstance();
            }
        }
        Object configuration = this.resolve(method.getDeclaringClass());
        Object bean = this.invoke(configuration, method);
        if (bean == null) {
            throw new IllegalStateException(method + " provided null");
        }
        this.register(method.getReturnType(), bean, false);
        return bean;
    }

    private void register(Class<?> type, Object instance, boolean built) {
        ContainerObj obj = new ContainerObj(type, instance, built);
        this.objects.add(obj);
        this.collectorRegistry.added(obj);
    }

    // Annotated methods of superclasses count too; they run before the subclass's own.
    private void invokeAnnotated(Object instance, Class<? extends Annotation> annotation) {
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> type = instance.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                String signature = Modifier.isPrivate(method.getModifiers())
                        ? type.getName() + "#" + method.getName()
                        : method.getName() + Arrays.toString(method.getParameterTypes());
                if (seen.add(signature) && method.isAnnotationPresent(annotation)) {
                    methods.add(0, method);
                }
            }
        }
        for (Method method : methods) {
            this.invoke(instance, method);
        }
    }

    private Object invoke(Object instance, Method method) {
        try {
            method.setAccessible(true);
            return method.invoke(instance, Arrays.stream(method.getParameterTypes()).map(this::resolve).toArray());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to run " + method, e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Failed to run " + method, e);
        }
    }

    // The plug-in's own classes: the jar or folder the main class came from, under the main class's package. Classes
    // are loaded without initialising them; those that can't be loaded (a missing optional plug-in) are skipped.
    private void scan() {
        Class<?> mainClass = this.plugin.getClass();
        String root = mainClass.getPackageName().replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        try {
            Path source = Paths.get(mainClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(source)) {
                try (Stream<Path> paths = Files.walk(source)) {
                    paths.forEach(path -> names.add(source.relativize(path).toString().replace(File.separatorChar, '/')));
                }
            } else {
                try (JarFile jar = new JarFile(source.toFile())) {
                    jar.stream().map(JarEntry::getName).forEach(names::add);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to read the classes of " + mainClass.getName(), e);
        }
        names.stream().filter(name -> name.startsWith(root) && name.endsWith(".class")).sorted().forEach(name -> {
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            try {
                Class<?> type = Class.forName(className, false, mainClass.getClassLoader());
                boolean configuration = type.isAnnotationPresent(Configuration.class);
                if (configuration || type.isAnnotationPresent(InjectableComponent.class)) {
                    type.getDeclaredConstructors();
                    for (Method method : type.getDeclaredMethods()) {
                        if (configuration && method.isAnnotationPresent(InjectableComponent.class)) {
                            this.beanMethods.add(method);
                        }
                    }
                    this.components.add(type);
                }
            } catch (ClassNotFoundException | LinkageError e) {
                Log.debug("Skipped " + className + ": " + e);
            }
        });
    }
}
