// Stand-in for Mountiplex's ClassDeclaration (relocated): one parsed template class.
package dev.tallatec.antixray.libs.mountiplex.reflection.declarations;

public class ClassDeclaration {
    public TypeDeclaration type;
    public ClassDeclaration[] subclasses = new ClassDeclaration[0];
}
