package sdk.optional.union;

/**
 * How a loaded image is shown (the image loader's transition); the loader passes none.
 */
public interface LoadTransition<R> {
}
