package sdk.optional.union;

import android.graphics.Matrix;

/**
 * A transform computed once, in the implementation's constructor, from an empty area and a source rectangle.
 */
public interface MatrixProvider {
    Matrix getMatrix();
}
