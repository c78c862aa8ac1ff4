/*
 * Holds the library's version code as a private constant in a class that cannot be instantiated.
 */
package amazon.fluid;

final class Version {
    private static final String FLUID_VERSION_CODE = "24.210956.0";

    private Version() {
    }
}
