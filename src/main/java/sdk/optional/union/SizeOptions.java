package sdk.optional.union;

/**
 * The size an image is loaded at (the image loader's request options).
 */
public class SizeOptions {
    private final int width;
    private final int height;

    private SizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static SizeOptions forSize(int width, int height) {
        return new SizeOptions(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
