// Stand-in for Fairy's @Command: on a BaseCommand class it names the command, on a method a sub-command ("#" = the command itself).
package io.fairyproject.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Command {

    String value();

    /** Node the sender needs; empty on a method = the class's node. */
    String permissionNode() default "";
}
