// Stand-in for the framework's FairyLaunch: marks a plug-in's main class.
package io.fairyproject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FairyLaunch {
}
