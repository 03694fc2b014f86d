package jaldalix.optional.union;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered OAID modules; registering a module of the same class again has no effect.
 */
public enum UnionModuleRegistry {
    INSTANCE;

    private final List<UnionModule> modules = new ArrayList<>();

    public synchronized void register(UnionModule module) {
        for (UnionModule registered : modules) {
            if (registered.getClass() == module.getClass()) {
                return;
            }
        }
        modules.add(module);
    }

    public synchronized List<UnionModule> getModules() {
        return new ArrayList<>(modules);
    }
}
