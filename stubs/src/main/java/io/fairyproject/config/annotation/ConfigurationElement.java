// Stand-in for the framework's config @ConfigurationElement (a class stored as a nested YAML section).
package io.fairyproject.config.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(java.lang.annotation.ElementType.TYPE)
public @interface ConfigurationElement {
}
