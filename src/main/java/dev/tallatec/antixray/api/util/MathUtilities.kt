package dev.tallatec.antixray.api.util

object MathUtilities {
    /**
     * Returns the largest `int` value that is less than or equal to the argument.
     *
     * @param input  a `double` value.
     * @return the largest `int` value that is less than or equal to the argument
     */
    @JvmStatic
    fun floor(input: Double): Int {
        val i = input.toInt()
        // toInt truncates toward zero, so -1.5 gives -1, and the check steps it down to -2.
        return if (input < i) i - 1 else i
    }

    // Offsets the input so truncation floors; only correct for inputs above -1024
    fun fastFloor(input: Double): Int {
        // For example, -0.5 becomes 1023.5, truncates to 1023, and gives -1.
        return (input + 1024.0).toInt() - 1024
    }

    fun ceil(input: Double): Int {
        val i = input.toInt()
        // Mirrors floor: 1.2 truncates to 1 and is stepped up to 2, while -1.2 truncates to -1,
        // which is already its ceiling.
        return if (input > i) i + 1 else i
    }
}
