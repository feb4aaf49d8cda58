package dev.tallatec.antixray.api.tick

/**
 * A gate the tick processor consults; while canPass returns false, queued work is held back.
 */
interface DelayInitialTick {
    /**
     * Check if the task can pass
     * @return true if the task can pass, false otherwise
     */
    fun canPass(): Boolean
}
