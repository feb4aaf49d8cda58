// Stand-in for the framework's InjectableComponent: a class the container builds, or a bean method of a @Configuration class.
package io.fairyproject.container;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectableComponent {
}
