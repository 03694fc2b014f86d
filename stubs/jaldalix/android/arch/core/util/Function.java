// Stand-in for the support library's arch.core.util.Function (one-argument function).
package jaldalix.android.arch.core.util;

public interface Function<I, O> {
    O apply(I input);
}
