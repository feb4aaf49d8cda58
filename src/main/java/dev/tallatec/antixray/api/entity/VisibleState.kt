/*
 * A visibility answer in which INHERIT defers to later strategies and then to the caller.
 */
package dev.tallatec.antixray.api.entity

enum class VisibleState {

    INHERIT,
    VISIBLE,
    HIDDEN

}
