/*
 * Consumer of int arrays that declares no methods of its own, so a lambda can implement it.
 */
package dev.tallatec.antixray.cache;

import java.util.function.Consumer;

@FunctionalInterface
public interface IntArrayConsumer extends Consumer<int[]> { }
