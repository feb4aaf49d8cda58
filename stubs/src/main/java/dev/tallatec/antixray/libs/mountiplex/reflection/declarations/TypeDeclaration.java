// Stand-in for Mountiplex's TypeDeclaration (relocated): a declared type and its name.
package dev.tallatec.antixray.libs.mountiplex.reflection.declarations;

public class TypeDeclaration {
    public Class<?> type;
    public String typeName;
}
