// Stand-in for the framework's RegisterAsListener: the container registers the component as a Bukkit listener.
package io.fairyproject.bukkit.listener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RegisterAsListener {
}
