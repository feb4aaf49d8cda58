// Stand-in for Fairy's CommandContext: one run of a command (arguments, presence) on any platform.
package io.fairyproject.command;

public abstract class CommandContext {

    private final String[] args;
    private final PresenceProvider<?> presence;

    protected CommandContext(String[] args, PresenceProvider<?> presence) {
        this.args = args;
        this.presence = presence;
    }

    public String[] getArgs() {
        return args;
    }

    public abstract boolean hasPermission(String node);

    /** Sends one line as it is, for commands without a presence provider. */
    protected abstract void sendRaw(String message);

    @SuppressWarnings("unchecked")
    public void sendMessage(MessageType type, String... messages) {
        if (presence != null && presence.type().isInstance(this)) {
            ((PresenceProvider<Object>) presence).sendMessage(this, type, messages);
            return;
        }
        for (String message : messages) {
            sendRaw(message);
        }
    }

    /** Turns one argument into a handler parameter; throws IllegalArgumentException when it does not fit. */
    protected Object parse(Class<?> type, String arg) {
        if (type == String.class) {
            return arg;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(arg);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(arg);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(arg);
        }
        if (type == boolean.class || type == Boolean.class) {
            if (arg.equalsIgnoreCase("true") || arg.equalsIgnoreCase("false")) {
                return Boolean.parseBoolean(arg);
            }
            throw new IllegalArgumentException("not a boolean: " + arg);
        }
        throw new IllegalArgumentException("no parser for " + type.getName());
    }
}
