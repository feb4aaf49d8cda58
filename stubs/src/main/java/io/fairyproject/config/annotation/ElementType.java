// Stand-in for the framework's config @ElementType (element type of a list or map value).
package io.fairyproject.config.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(java.lang.annotation.ElementType.FIELD)
public @interface ElementType {
    Class<?> value();
}
