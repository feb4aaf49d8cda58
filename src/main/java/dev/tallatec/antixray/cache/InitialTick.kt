/*
 * Holds a Runnable alongside an integer order; data-class equality and hashing cover both fields.
 */
package dev.tallatec.antixray.cache

data class InitialTick(val order: Int, val runnable: Runnable)
