/*
 * Declares what a WebView file picker must offer: opening a multi-file or single-file chooser,
 * optionally filtered by accept type and capture hint, and routing activity results back for
 * array, single or default delivery.
 */
package sdk.optional.union;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface FileChooser {
    void openChooser(ValueCallback<Uri[]> uploadMessage);

    void openChooserWithType(ValueCallback<Uri[]> uploadMessage, String acceptType, String capture);

    void openSingleChooser(ValueCallback<Uri> uploadMessage);

    void openSingleChooserWithType(ValueCallback<Uri> uploadMessage, String acceptType, String capture);

    void handleResultForArray(int requestCode, int resultCode, Intent data);

    void handleResultForSingle(int requestCode, int resultCode, Intent data);

    void handleResultDefault(int requestCode, int resultCode, Intent data);
}
