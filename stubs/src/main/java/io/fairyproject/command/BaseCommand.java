// Stand-in for Fairy's BaseCommand: a command class whose @Command methods are its handlers; dispatches, checks permissions, prints usage.
package io.fairyproject.command;

import io.fairyproject.command.annotation.Command;
import io.fairyproject.command.annotation.CommandPresence;
import io.fairyproject.command.annotation.Usage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class BaseCommand {

    private static final String ROOT = "#";

    private String name;
    private String permission = "";
    private PresenceProvider<?> presence;
    /** Handlers by lower-case sub-command name; the command itself under "#". */
    private final Map<String, Method> handlers = new LinkedHashMap<>();

    public BaseCommand() {
    }

    /** Called when the sender lacks the node of the handler it asked for. */
    public void onAccessDenied(CommandContext context) {
        context.sendMessage(MessageType.ERROR, "You don't have permission to do that.");
    }

    /** Reads the class's annotations and handler methods; called once, by CommandRegistry. */
    void init() {
        Command command = getClass().getAnnotation(Command.class);
        if (command == null) {
            throw new IllegalStateException(getClass().getName() + " has no @Command");
        }
        name = command.value().toLowerCase(Locale.ROOT);
        permission = command.permissionNode();
        CommandPresence presenceAnnotation = getClass().getAnnotation(CommandPresence.class);
        if (presenceAnnotation != null) {
            try {
                presence = presenceAnnotation.value().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + presenceAnnotation.value().getName(), e);
            }
        }
        handlers.clear();
        for (Class<?> type = getClass(); type != BaseCommand.class && type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Command sub = method.getAnnotation(Command.class);
                if (sub == null || method.getParameterCount() == 0
                        || !CommandContext.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    continue;
                }
                method.setAccessible(true);
                handlers.putIfAbsent(sub.value().toLowerCase(Locale.ROOT), method);
            }
        }
    }

    public String getName() {
        return name;
    }

    public PresenceProvider<?> getPresence() {
        return presence;
    }

    /** Runs the handler the arguments name: a sub-command by its first argument, else the command itself. */
    public void execute(CommandContext context) {
        String[] args = context.getArgs();
        Method handler = args.length > 0 ? handlers.get(args[0].toLowerCase(Locale.ROOT)) : null;
        String[] rest = args;
        if (handler != null && args.length > 0 && !args[0].equals(ROOT)) {
            rest = Arrays.copyOfRange(args, 1, args.length);
        } else {
            handler = handlers.get(ROOT);
        }
        if (handler == null || (handler.getParameterCount() == 1 && rest.length > 0)) {
            sendUsage(context);
            return;
        }
        invoke(context, handler, rest);
    }

    private void invoke(CommandContext context, Method handler, String[] args) {
        String node = handler.getAnnotation(Command.class).permissionNode();
        if (node.isEmpty()) {
            node = permission;
        }
        if (!node.isEmpty() && !context.hasPermission(node)) {
            onAccessDenied(context);
            return;
        }
        Class<?>[] types = handler.getParameterTypes();
        if (!types[0].isInstance(context) || args.length != types.length - 1) {
            context.sendMessage(MessageType.ERROR, "Usage: " + usageOf(handler));
            return;
        }
        Object[] values = new Object[types.length];
        values[0] = context;
        try {
            for (int i = 1; i < types.length; i++) {
                values[i] = context.parse(types[i], args[i - 1]);
            }
        } catch (IllegalArgumentException e) {
            context.sendMessage(MessageType.ERROR, "Usage: " + usageOf(handler));
            return;
        }
        try {
            handler.invoke(this, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("command /" + name + " failed", cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lists every handler the sender may run. */
    private void sendUsage(CommandContext context) {
        context.sendMessage(MessageType.ERROR, "Usage:");
        for (Method handler : handlers.values()) {
            String node = handler.getAnnotation(Command.class).permissionNode();
            if (node.isEmpty()) {
                node = permission;
            }
            if (node.isEmpty() || context.hasPermission(node)) {
                context.sendMessage(MessageType.ERROR, usageOf(handler));
            }
        }
    }

    private String usageOf(Method handler) {
        StringBuilder line = new StringBuilder("/").append(name);
        String sub = handler.getAnnotation(Command.class).value();
        if (!sub.equals(ROOT)) {
            line.append(' ').append(sub);
        }
        Parameter[] parameters = handler.getParameters();
        for (int i = 1; i < parameters.length; i++) {
            String label = parameters[i].isNamePresent() ? parameters[i].getName()
                    : parameters[i].getType().getSimpleName().toLowerCase(Locale.ROOT);
            line.append(" <").append(label).append('>');
        }
        Usage usage = handler.getAnnotation(Usage.class);
        if (usage != null) {
            line.append(" - ").append(usage.value());
        }
        return line.toString();
    }
}
