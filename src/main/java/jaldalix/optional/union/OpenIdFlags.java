/*
 * Two process-wide boolean switches, both false when the class loads.
 */
package jaldalix.optional.union;

public class OpenIdFlags {
    public static boolean flagA = false;
    public static boolean flagB = false;
}
