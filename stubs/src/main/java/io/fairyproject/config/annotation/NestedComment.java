// Stand-in for the framework's config @NestedComment (comments of a nested element's keys are written too).
package io.fairyproject.config.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(java.lang.annotation.ElementType.FIELD)
public @interface NestedComment {
}
