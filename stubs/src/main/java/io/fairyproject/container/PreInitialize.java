// Stand-in for the framework's PreInitialize: marks a component method the container runs (see ContainerContext for when).
package io.fairyproject.container;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PreInitialize {
}
