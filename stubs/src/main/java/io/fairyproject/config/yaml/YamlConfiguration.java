// Stand-in for the framework's YamlConfiguration: the config object's fields as a commented YAML file (snakeyaml).
package io.fairyproject.config.yaml;

import io.fairyproject.config.annotation.Comment;
import io.fairyproject.config.annotation.ConfigurationElement;
import io.fairyproject.config.annotation.ElementType;
import io.fairyproject.config.annotation.NestedComment;
import io.fairyproject.config.annotation.NestedConfig;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.comments.CommentLine;
import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.SequenceNode;
import org.yaml.snakeyaml.nodes.Tag;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class YamlConfiguration {

    private final Path configPath;
    private final YamlProperties properties;

    protected YamlConfiguration(Path path, YamlProperties properties) {
        this.configPath = path;
        this.properties = properties;
    }

    /** Reads the file if it exists (keys missing from it keep their current values), then writes every key back. */
    public void loadAndSave() {
        if (Files.exists(this.configPath)) {
            final Object root;
            try (Reader reader = Files.newBufferedReader(this.configPath, StandardCharsets.UTF_8)) {
                root = new Yaml(new LoaderOptions()).load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + this.configPath, e);
            }
            if (root instanceof Map) {
                readInto(this, (Map<?, ?>) root);
            } else if (root != null) {
                throw new IllegalStateException(this.configPath + " does not hold a YAML mapping");
            }
        }
        this.postLoad();
        this.save();
    }

    public void save() {
        this.preSave();
        final DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setIndicatorIndent(2);
        options.setIndentWithIndicator(true);
        options.setProcessComments(true);
        options.setWidth(Integer.MAX_VALUE);
        final Yaml yaml = new Yaml(options);
        final StringBuilder text = new StringBuilder();
        for (String line : this.properties.prependedComments) {
            text.append('#').append(line.isEmpty() ? "" : " " + line).append('\n');
        }
        final StringWriter writer = new StringWriter();
        yaml.serialize(toNode(yaml, this, true), writer);
        text.append(writer);
        try {
            if (this.configPath.getParent() != null) {
                Files.createDirectories(this.configPath.getParent());
            }
            Files.write(this.configPath, text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + this.configPath, e);
        }
    }

    /** Called after the values are read (also when there was no file yet). */
    protected void postLoad() {
    }

    /** Called before the values are written. */
    protected void preSave() {
    }

    // ---- mapping between objects and YAML ----

    /** Keys of a config object: its settable instance fields, those of the classes its @NestedConfig names first. */
    private static List<Field> configFields(Class<?> type) {
        final List<Class<?>> classes = new ArrayList<>();
        final NestedConfig nested = type.getAnnotation(NestedConfig.class);
        if (nested != null) {
            Collections.addAll(classes, nested.value());
        }
        classes.add(type);
        final List<Field> fields = new ArrayList<>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                final int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isSection(Object value) {
        return value instanceof YamlConfiguration || value.getClass().isAnnotationPresent(ConfigurationElement.class);
    }

    private static Node toNode(Yaml yaml, Object value, boolean comments) {
        if (value == null) {
            return yaml.represent(null);
        }
        if (isSection(value)) {
            final List<NodeTuple> tuples = new ArrayList<>();
            for (Field field : configFields(value.getClass())) {
                final Node key = yaml.represent(field.getName());
                final Comment comment = field.getAnnotation(Comment.class);
                if (comments && comment != null) {
                    final List<CommentLine> lines = new ArrayList<>();
                    for (String line : comment.value()) {
                        lines.add(new CommentLine(null, null, line.isEmpty() ? "" : " " + line, CommentType.BLOCK));
                    }
                    key.setBlockComments(lines);
                }
                final boolean nestedComments = comments && field.isAnnotationPresent(NestedComment.class);
                tuples.add(new NodeTuple(key, toNode(yaml, get(field, value), nestedComments)));
            }
            return new MappingNode(Tag.MAP, tuples, DumperOptions.FlowStyle.BLOCK);
        }
        if (value instanceof Collection) {
            final List<Node> nodes = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                nodes.add(toNode(yaml, element, comments));
            }
            return new SequenceNode(Tag.SEQ, nodes, nodes.isEmpty() ? DumperOptions.FlowStyle.FLOW : DumperOptions.FlowStyle.BLOCK);
        }
        if (value instanceof Map) {
            final List<NodeTuple> tuples = new ArrayList<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                tuples.add(new NodeTuple(toNode(yaml, entry.getKey(), false), toNode(yaml, entry.getValue(), comments)));
            }
            return new MappingNode(Tag.MAP, tuples, tuples.isEmpty() ? DumperOptions.FlowStyle.FLOW : DumperOptions.FlowStyle.BLOCK);
        }
        if (value instanceof Enum) {
            return new ScalarNode(Tag.STR, ((Enum<?>) value).name(), null, null, DumperOptions.ScalarStyle.PLAIN);
        }
        return yaml.represent(value);
    }

    private static void readInto(Object target, Map<?, ?> map) {
        for (Field field : configFields(target.getClass())) {
            if (!map.containsKey(field.getName())) {
                continue;
            }
            final Object raw = map.get(field.getName());
            final ElementType elementType = field.getAnnotation(ElementType.class);
            try {
                final Object value = convert(raw, field.getGenericType(), elementType == null ? null : elementType.value(), get(field, target));
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(target, value);
                }
            } catch (RuntimeException | ReflectiveOperationException e) {
                throw new IllegalStateException("Invalid value for '" + field.getName() + "': " + raw, e);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object raw, Type type, Class<?> elementHint, Object current) throws ReflectiveOperationException {
        if (raw == null) {
            return null;
        }
        final Class<?> cls = rawClass(type);
        if (cls.isAnnotationPresent(ConfigurationElement.class) && raw instanceof Map) {
            Object target = current;
            if (target == null) {
                final Constructor<?> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                target = constructor.newInstance();
            }
            readInto(target, (Map<?, ?>) raw);
            return target;
        }
        if (Collection.class.isAssignableFrom(cls)) {
            final Type element = typeArgument(type, 0, elementHint);
            final Collection<Object> result = Set.class.isAssignableFrom(cls) ? new LinkedHashSet<>() : new ArrayList<>();
            for (Object o : raw instanceof Collection ? (Collection<?>) raw : Collections.singletonList(raw)) {
                result.add(convert(o, element, null, null));
            }
            return result;
        }
        if (Map.class.isAssignableFrom(cls)) {
            final Type key = typeArgument(type, 0, null);
            final Type value = typeArgument(type, 1, elementHint);
            final Map<Object, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) raw).entrySet()) {
                result.put(convert(entry.getKey(), key, null, null), convert(entry.getValue(), value, null, null));
            }
            return result;
        }
        if (cls.isEnum()) {
            final String name = raw.toString().trim();
            try {
                return Enum.valueOf((Class) cls, name);
            } catch (IllegalArgumentException e) {
                return Enum.valueOf((Class) cls, name.toUpperCase(java.util.Locale.ROOT));
            }
        }
        if (cls == String.class) {
            return raw.toString();
        }
        if (cls == boolean.class || cls == Boolean.class) {
            return raw instanceof Boolean ? raw : Boolean.parseBoolean(raw.toString().trim());
        }
        if (cls.isPrimitive() || Number.class.isAssignableFrom(cls)) {
            final Number n = raw instanceof Number ? (Number) raw : Double.valueOf(raw.toString().trim());
            if (cls == int.class || cls == Integer.class) return n.intValue();
            if (cls == long.class || cls == Long.class) return n.longValue();
            if (cls == double.class || cls == Double.class) return n.doubleValue();
            if (cls == float.class || cls == Float.class) return n.floatValue();
            if (cls == short.class || cls == Short.class) return n.shortValue();
            if (cls == byte.class || cls == Byte.class) return n.byteValue();
        }
        if (cls.isInstance(raw)) {
            return raw;
        }
        throw new IllegalArgumentException("cannot read a " + cls.getSimpleName() + " from " + raw);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawClass(((ParameterizedType) type).getRawType());
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        return Object.class;
    }

    private static Type typeArgument(Type type, int index, Class<?> hint) {
        if (hint != null) return hint;
        if (type instanceof ParameterizedType) {
            final Type argument = ((ParameterizedType) type).getActualTypeArguments()[index];
            return argument instanceof WildcardType ? ((WildcardType) argument).getUpperBounds()[0] : argument;
        }
        return Object.class;
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class YamlProperties {

        public static final YamlProperties DEFAULT = new YamlProperties(Collections.emptyList());

        private final List<String> prependedComments;

        private YamlProperties(List<String> prependedComments) {
            this.prependedComments = prependedComments;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {

            private List<String> prependedComments = Collections.emptyList();

            public Builder setPrependedComments(List<String> prependedComments) {
                this.prependedComments = new ArrayList<>(prependedComments);
                return this;
            }

            public YamlProperties build() {
                return new YamlProperties(this.prependedComments);
            }
        }
    }
}
