package sdk.optional.union;

import java.io.InputStream;

/**
 * An image the tile view reads as a stream.
 */
public interface ImageStreamSource {
    InputStream openStream();

    void release();
}
