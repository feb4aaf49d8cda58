// Stand-in for Fairy's @CommandPresence: the provider (built by its no-arg constructor) that formats a command's messages.
package io.fairyproject.command.annotation;

import io.fairyproject.command.PresenceProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandPresence {

    @SuppressWarnings("rawtypes")
    Class<? extends PresenceProvider> value();
}
