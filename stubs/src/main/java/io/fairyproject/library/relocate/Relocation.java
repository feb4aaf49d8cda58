// Stand-in for the framework's Relocation: a package move applied to a loaded library.
package io.fairyproject.library.relocate;

public class Relocation {

    private final String pattern;
    private final String relocatedPattern;

    public Relocation(String pattern, String relocatedPattern) {
        this.pattern = pattern;
        this.relocatedPattern = relocatedPattern;
    }
}
