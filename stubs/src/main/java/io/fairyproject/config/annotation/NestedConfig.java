// Stand-in for the framework's config @NestedConfig (superclasses whose fields are part of the config).
package io.fairyproject.config.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(java.lang.annotation.ElementType.TYPE)
public @interface NestedConfig {
    Class<?>[] value();
}
