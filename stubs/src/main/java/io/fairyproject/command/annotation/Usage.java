// Stand-in for Fairy's @Usage: the description shown next to a sub-command in the usage lines.
package io.fairyproject.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Usage {

    String value();
}
