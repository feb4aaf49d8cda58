/*
 * getConfig returns a matching CUSTOM config before any DEFAULT one.
 */
package dev.tallatec.antixray.api.config

enum class ConfigType {

    DEFAULT,
    CUSTOM
}
