// Stand-in for Bukkit's EventHandler (host: Paper 1.16.5): marks a listener method for one event type.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
    EventPriority priority() default EventPriority.NORMAL;

    /** Skip the method when an earlier listener cancelled the event. */
    boolean ignoreCancelled() default false;
}
