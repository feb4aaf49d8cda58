/*
 * Holds the build version string that onPreEnable compares with the running fairy library's
 * version.
 */
package dev.tallatec.antixray;

class BuildParameters {

    public static final String VERSION = "0.8.1b5-SNAPSHOT";
}
