// Stand-in for Mountiplex's Template (relocated): plain holder types of the generated handles; no template runtime.
package dev.tallatec.antixray.libs.mountiplex.reflection.declarations;

public class Template {

    /** Base of every generated handle: wraps one raw server object. */
    public abstract static class Handle {
        protected Object instance;

        public Object getRaw() {
            return instance;
        }
    }

    /** Type of each handle's static field {@code T}. */
    public static class Class<H extends Handle> {
        private final java.lang.Class<H> handleType;

        protected Class(java.lang.Class<H> handleType) {
            this.handleType = handleType;
        }

        /**
         * Empty here; Mountiplex resolves the template's members when this is called.
         */
        public void forceInitialization() {
        }

        public java.lang.Class<H> getHandleType() {
            return handleType;
        }

        /** The server class the template names; unresolved in the stand-in. */
        public java.lang.Class<?> getType() {
            return null;
        }

        public H createHandle(Object raw) {
            throw unsupported();
        }
    }

    /** A template method; never resolved in the stand-in. */
    public static class Method<T> {
        /**
         * Always false here; Mountiplex reports whether the member was resolved.
         */
        public boolean isAvailable() {
            return false;
        }

        public T invoke(Object instance) {
            throw unsupported();
        }

        public T invoke(Object instance, Object arg0) {
            throw unsupported();
        }

        public T invoke(Object instance, Object arg0, Object arg1) {
            throw unsupported();
        }

        public T invoke(Object instance, Object arg0, Object arg1, Object arg2) {
            throw unsupported();
        }

        public T invoke(Object instance, Object arg0, Object arg1, Object arg2, Object arg3) {
            throw unsupported();
        }

        public T invoke(Object instance, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
            throw unsupported();
        }

        /** A method whose result is converted to a handle type. */
        public static class Converted<T> extends Method<T> {
        }
    }

    /** Template fields. */
    public static class Field {
        public static class Converted<T> {
            public boolean isAvailable() {
                return false;
            }

            public T get(Object instance) {
                throw unsupported();
            }
        }

        public static class Integer {
            public boolean isAvailable() {
                return false;
            }

            public void setInteger(Object instance, int value) {
                throw unsupported();
            }
        }
    }

    static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("template element not resolved (Mountiplex stand-in)");
    }
}
