/*
 * One static helper resolves a class through this class's own loader and maps every failure to
 * null.
 */
package lookup;

/**
 * Finds classes by binary name, for the classes that the public SDK does not let the providers
 * name by literal.
 */
public abstract class ClassLookup {
    /**
     * The class of that binary name, not initialized, or null where it is not on the class path.
     */
    public static Class findClass(String name) {
        try {
            return Class.forName(name, false, ClassLookup.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
