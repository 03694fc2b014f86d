/*
 * A lazily created singleton whose init call registers a new UnionModule with UnionModuleRegistry,
 * once for each init call.
 */
package jaldalix.optional.union;
import sdk.optional.union.ModuleInitializer;

public final class UnionInitializer implements ModuleInitializer{
    private UnionInitializer(){

    }

    /**
     * The JVM initialises this holder, and so creates INSTANCE, only on the first getInstance
     * call.
     */
    public static class SingletonHolder{
        static UnionInitializer INSTANCE = new UnionInitializer();

        private SingletonHolder(){

        }
    }

    public static UnionInitializer getInstance(){
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void init() {
        UnionModuleRegistry.INSTANCE.register(new UnionModule());
    }
}
