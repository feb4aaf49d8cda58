// Stand-in for Fairy's MessageType: the kind of a command reply, handed to the presence provider.
package io.fairyproject.command;

public enum MessageType {
    INFO,
    WARN,
    ERROR
}
