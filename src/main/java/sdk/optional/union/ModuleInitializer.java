/*
 * Contract for a module that sets itself up through init.
 */
package sdk.optional.union;

public interface ModuleInitializer {
    void init();
}
