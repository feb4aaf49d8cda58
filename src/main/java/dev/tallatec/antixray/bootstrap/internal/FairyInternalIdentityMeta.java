/*
 * Marker annotation for types, retained at runtime so reflection can find it, and flagged as
 * internal API.
 */
package dev.tallatec.antixray.bootstrap.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.ApiStatus;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@ApiStatus.Internal
public @interface FairyInternalIdentityMeta {
}
