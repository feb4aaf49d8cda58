/*
 * Context types: four default-config kinds, plus CUSTOM.
 */
package dev.tallatec.antixray.api.config

enum class ConfigContextType {
    
    DEFAULT, OVERWORLD, NETHER, END, CUSTOM
}
