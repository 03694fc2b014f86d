package sdk.optional.union;

import android.graphics.drawable.Drawable;

/**
 * Where an image load delivers its result (the image loader's target).
 */
public abstract class LoadTarget<T> {
    public abstract void onResourceReady(T resource, LoadTransition<? super T> transition);

    public void onLoadFailed(Drawable errorDrawable) {
    }
}
