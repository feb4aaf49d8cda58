// Stand-in for Fairy's PresenceProvider: formats and sends the messages of commands whose context is a T.
package io.fairyproject.command;

public interface PresenceProvider<T> {

    Class<T> type();

    void sendMessage(T context, MessageType type, String... messages);
}
