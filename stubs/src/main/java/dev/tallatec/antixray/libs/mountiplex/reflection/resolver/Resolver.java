// Stand-in for Mountiplex's Resolver (relocated): keeps the registered resolvers; loads classes by exact name.
package dev.tallatec.antixray.libs.mountiplex.reflection.resolver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Resolver {
    /**
     * These lists are only stored and never read here, unlike Mountiplex, which consults
     * registered resolvers when resolving names.
     */
    private static final List<ClassPathResolver> classResolvers = new CopyOnWriteArrayList<>();
    private static final List<FieldNameResolver> fieldResolvers = new CopyOnWriteArrayList<>();
    private static final List<MethodNameResolver> methodResolvers = new CopyOnWriteArrayList<>();
    private static final List<FieldAliasResolver> fieldAliasResolvers = new CopyOnWriteArrayList<>();
    private static final List<MethodAliasResolver> methodAliasResolvers = new CopyOnWriteArrayList<>();
    private static final List<ClassDeclarationResolver> classDeclarationResolvers = new CopyOnWriteArrayList<>();

    public static void registerClassResolver(ClassPathResolver resolver) {
        classResolvers.add(resolver);
    }

    public static void registerFieldResolver(FieldNameResolver resolver) {
        fieldResolvers.add(resolver);
    }

    public static void registerMethodResolver(MethodNameResolver resolver) {
        methodResolvers.add(resolver);
    }

    public static void registerFieldAliasResolver(FieldAliasResolver resolver) {
        fieldAliasResolvers.add(resolver);
    }

    public static void registerMethodAliasResolver(MethodAliasResolver resolver) {
        methodAliasResolvers.add(resolver);
    }

    public static void registerClassDeclarationResolver(ClassDeclarationResolver resolver) {
        classDeclarationResolvers.add(resolver);
    }

    public static Class<?> getClassByExactName(String className) throws ClassNotFoundException {
        return Class.forName(className, false, Resolver.class.getClassLoader());
    }
}
