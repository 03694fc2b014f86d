/*
 * Serves a WebView's file-upload requests by keeping the pending ValueCallback, launching a system
 * chooser that mixes a gallery pick with camera capture, and answering the callback when the
 * activity result comes back. The open methods store one callback, multiCallback for Uri[] callers
 * or singleCallback for single-Uri callers, and most paths first ask for storage and camera
 * permission, where a denial shows a toast and answers the callback with null. Results enter
 * through handleResultDefault, which dispatches on request code to handleResultForSingle or
 * handleResultForArray; both clear the callback they answer. cameraImagePath is shared state: the
 * launch step chooses the camera output file and the result step reports it.
 */
package sdk.optional.union;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileChooser2 implements FileChooser {
    /**
     * Patch hook checked by every PatchProxy.proxy call in this class; when a patch answers, the
     * method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host activity, wrapped for the plugin package by the constructor; used to check permissions,
     * launch choosers and send broadcasts.
     */
    private Activity activity;
    /**
     * Camera output location; launchImageCapture stores it with a "file:" prefix for Uri.parse,
     * while createCameraIntent stores a plain path for new File.
     */
    private String cameraImagePath;
    /**
     * Pending Uri[] callback; non-null means a multi request is waiting for a result or a
     * permission answer.
     */
    private ValueCallback<Uri[]> multiCallback;
    /**
     * Pending single-Uri callback; while it is non-null, new single requests are dropped.
     */
    private ValueCallback<Uri> singleCallback;
    /**
     * REQUEST_CODE_FILE is used by openSingleChooserWithType, REQUEST_CODE_IMAGE by
     * launchImageCapture and REQUEST_CODE_VIDEO by launchVideoCapture.
     */
    public static final int REQUEST_CODE_FILE = 1;
    public static final int REQUEST_CODE_IMAGE = 2;
    public static final int REQUEST_CODE_VIDEO = 120;

    /**
     * Wraps the activity first as a plugin context parameter, then converts that wrapper to an
     * Activity, which every later launch uses.
     */
    public FileChooser2(Activity activity) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.activity = ZeusTransformUtils.wrapperContext2Activity(activity, "jaldalix.plugin.union");
    }

    @Override
    public void openChooserWithType(ValueCallback<Uri[]> valueCallback, String str, String str2) {
        if (PatchProxy.proxy(new Object[]{valueCallback, str, str2}, this, changeQuickRedirect, false, "73eb375c1521e6e34f3a6270ba62f1c8") != null) {
            return;
        }
        ValueCallback valueCallback2 = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        // The older pending callback is answered with null so its request ends before the new
        // callback replaces it.
        if (this.multiCallback != null) {
            this.multiCallback.onReceiveValue(null);
        }
        this.multiCallback = valueCallback2;
        try {
            // Granted permission leads to launchImageCapture under REQUEST_CODE_IMAGE; on denial a
            // toast is shown and multiCallback is answered with null. Any Throwable from the check
            // is swallowed, leaving the callback stored and unanswered.
            PermissionController.checkPermission(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, new IPermissionReqListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults) {
                    if (PatchProxy.proxy(new Object[]{new Byte(granted ? (byte) 1 : (byte) 0), permissions, grantResults}, this, changeQuickRedirect, false, "dccd767e1d6edb32b0f340bc0025299b") != null) {
                        return;
                    }
                    if (granted) {
                        FileChooser2.this.launchImageCapture();
                    } else {
                        Toast.makeText((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(FileChooser2.this.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(FileChooser2.this.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_upload_permission_file_video, "string", "gsdk_webview_upload_permission_file_video")), 0).show();
                        if (FileChooser2.this.multiCallback != null) {
                            FileChooser2.this.multiCallback.onReceiveValue(null);
                            FileChooser2.this.multiCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(null, ValueCallback.class, "jaldalix.plugin.union");
                        }
                    }
                }
            });
        } catch (Throwable th) {
        }
    }

    @Override
    public void openSingleChooserWithType(ValueCallback<Uri> valueCallback, String str, String str2) {
        if (PatchProxy.proxy(new Object[]{valueCallback, str, str2}, this, changeQuickRedirect, false, "50a0a2a2d2a860347ee42aebc6cf7f71") != null) {
            return;
        }
        ValueCallback valueCallback2 = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        // Unlike the Uri[] variants, a second single request while one is pending is ignored and
        // the first callback stays.
        if (this.singleCallback != null) {
            return;
        }
        this.singleCallback = valueCallback2;
        // Launches the image chooser directly, with no permission request; handleResultForArray
        // reads the REQUEST_CODE_FILE result, falling back to the camera file when no data
        // arrives.
        ZeusTransformUtils.startActivityForResult(this.activity, createImageChooserIntent(), REQUEST_CODE_FILE, "jaldalix.plugin.union");
    }

    @Override
    public void openChooser(ValueCallback<Uri[]> valueCallback) {
        if (PatchProxy.proxy(new Object[]{valueCallback}, this, changeQuickRedirect, false, "ae6cb27433ce1fd92ec3381783165d54") != null) {
            return;
        }
        ValueCallback valueCallback2 = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        // The previous Uri[] request is finished with null before the new callback is stored.
        if (this.multiCallback != null) {
            this.multiCallback.onReceiveValue(null);
        }
        this.multiCallback = valueCallback2;
        // Continues through the permission check to launchVideoCapture, not the image chooser.
        requestFileChooserPermission();
    }

    @Override
    public void openSingleChooser(ValueCallback<Uri> valueCallback) {
        if (PatchProxy.proxy(new Object[]{valueCallback}, this, changeQuickRedirect, false, "9aa073c335879db41f969ef568707bf0") != null) {
            return;
        }
        ValueCallback valueCallback2 = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        // A pending single request wins; the new callback is never called.
        if (this.singleCallback != null) {
            return;
        }
        this.singleCallback = valueCallback2;
        // Single callers also reach the video chooser, whose REQUEST_CODE_VIDEO result
        // handleResultDefault routes to handleResultForSingle.
        requestFileChooserPermission();
    }

    /**
     * Requests storage and camera permission, opening the video chooser on grant; on denial it
     * shows a toast and cancelCallbacks answers whichever callback is pending. Exceptions from the
     * check are swallowed.
     */
    private void requestFileChooserPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "624335c95b5eb9250d557f8a8fe0588d") != null) {
            return;
        }
        try {
            PermissionController.checkPermission(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, new IPermissionReqListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults) {
                    if (PatchProxy.proxy(new Object[]{new Byte(granted ? (byte) 1 : (byte) 0), permissions, grantResults}, this, changeQuickRedirect, false, "a44a6d8f196896706a18c0845777f18c") != null) {
                        return;
                    }
                    if (granted) {
                        FileChooser2.this.launchVideoCapture();
                    } else {
                        Toast.makeText((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(FileChooser2.this.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(FileChooser2.this.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_upload_permission_file_video, "string", "gsdk_webview_upload_permission_file_video")), 0).show();
                        FileChooser2.this.cancelCallbacks();
                    }
                }
            });
        } catch (Throwable th) {
        }
    }

    /**
     * Answers the pending callback with null and clears it, with multiCallback taking precedence;
     * if both are set, only multiCallback is handled.
     */
    private void cancelCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2574f1ee8cf2d4214194166ebce5be65") != null) {
            return;
        }
        if (this.multiCallback != null) {
            this.multiCallback.onReceiveValue(null);
            this.multiCallback = null;
        } else {
            if (this.singleCallback != null) {
                this.singleCallback.onReceiveValue(null);
                this.singleCallback = null;
            }
        }
    }

    /**
     * Builds a chooser whose main target picks an openable video file and whose extra option
     * records a new video.
     */
    private void launchVideoCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9bce62a29693d7e34d33df5042d98d19") != null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("video/*");
        Intent intent2 = new Intent("android.media.action.VIDEO_CAPTURE");
        // EXTRA_VIDEO_QUALITY 1 asks the recorder for high quality.
        intent2.putExtra("android.intent.extra.videoQuality", 1);
        try {
            // If the file can't be created, the stack trace is printed and the capture intent goes
            // out without an output location.
            intent2.putExtra("output", Uri.fromFile(createVideoFile()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent3 = new Intent("android.intent.action.CHOOSER");
        intent3.putExtra("android.intent.extra.INTENT", intent);
        intent3.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{intent2});
        ZeusTransformUtils.startActivityForResult(this.activity, intent3, REQUEST_CODE_VIDEO, "jaldalix.plugin.union");
    }

    /**
     * Creates an empty file in the public Pictures directory; the name starts with VIDEO_ plus the
     * yyyyMMdd_HHmmss local time and an underscore, then createTempFile adds generated characters
     * and ".mp4". An IOException propagates to the caller.
     */
    private File createVideoFile() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "64c00091976bed924450367f902d8e82");
        if (result != null) {
            return (File) result.result;
        }
        String str = "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File createTempFile = File.createTempFile(str, ".mp4", externalStoragePublicDirectory);
        return createTempFile;
    }

    @Override
    public void handleResultForSingle(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "3ca840662eb1c9e28c2ec3787606f3bb") != null) {
            return;
        }
        // With nothing pending there is no one to answer, so the result is dropped.
        if (this.singleCallback == null && this.multiCallback == null) {
            return;
        }
        Uri uri;
        // A resultCode of -1 is Activity.RESULT_OK; a data Uri is read only on success with a
        // returned intent.
        if (intent != null && resultCode == -1) {
            uri = intent.getData();
        } else {
            uri = null;
        }
        if (this.multiCallback != null) {
            // On success the array holds exactly one entry, which is null when no intent came
            // back; on cancel it is empty rather than null.
            if (resultCode == -1) {
                this.multiCallback.onReceiveValue(new Uri[]{uri});
                this.multiCallback = null;
            } else {
                this.multiCallback.onReceiveValue(new Uri[0]);
                this.multiCallback = null;
            }
        } else if (this.singleCallback != null) {
            // A single caller gets the Uri on success, possibly null, and Uri.EMPTY on cancel.
            if (resultCode == -1) {
                this.singleCallback.onReceiveValue(uri);
                this.singleCallback = null;
            } else {
                this.singleCallback.onReceiveValue(Uri.EMPTY);
                this.singleCallback = null;
            }
        }
    }

    /**
     * Offers the camera as an extra choice only when some app handles IMAGE_CAPTURE and the output
     * file can be created; otherwise the chooser shows only the gallery picker.
     */
    private void launchImageCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1aaa23ce7de4bb509af019d2553ac083") != null) {
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
            File file = null;
            try {
                file = createImageFile();
                intent.putExtra("PhotoPath", this.cameraImagePath);
            } catch (IOException e) {
            }
            // A failed file creation drops the camera intent entirely, rather than capturing with
            // nowhere to write.
            if (file == null) {
                intent = null;
            } else {
                // The "file:" prefix lets handleResultForArray turn the path straight into a Uri;
                // for example "/x/JPEG_a.jpg" becomes "file:/x/JPEG_a.jpg".
                this.cameraImagePath = "file:" + file.getAbsolutePath();
                intent.putExtra("output", Uri.fromFile(file));
            }
        }
        Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
        intent2.addCategory("android.intent.category.OPENABLE");
        intent2.setType("image/*");
        // An empty array keeps the INITIAL_INTENTS extra valid when the camera is left out.
        Intent[] intentArr = intent != null ? new Intent[]{intent} : new Intent[0];
        Intent intent3 = new Intent("android.intent.action.CHOOSER");
        intent3.putExtra("android.intent.extra.INTENT", intent2);
        intent3.putExtra("android.intent.extra.INITIAL_INTENTS", intentArr);
        ZeusTransformUtils.startActivityForResult(this.activity, intent3, REQUEST_CODE_IMAGE, "jaldalix.plugin.union");
    }

    /**
     * Same naming as createVideoFile, with a JPEG_ prefix and a ".jpg" suffix in the public
     * Pictures directory; IOException propagates.
     */
    private File createImageFile() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8a6c8f71ea39b69ba66f2fe0426b3f88");
        if (result != null) {
            return (File) result.result;
        }
        String str = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File createTempFile = File.createTempFile(str, ".jpg", externalStoragePublicDirectory);
        return createTempFile;
    }

    /**
     * Builds the chooser for openSingleChooserWithType, with the openable-image picker as main
     * target in both branches.
     */
    private Intent createImageChooserIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0301d033e4df524d0d7fc1dbff27e547");
        if (result != null) {
            return (Intent) result.result;
        }
        Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
        intent2.addCategory("android.intent.category.OPENABLE");
        intent2.setType("image/*");
        Intent chooserIntent;
        // The camera is only offered when external storage is available
        if (!Environment.getExternalStorageState().equals("mounted")) {
            chooserIntent = new Intent("android.intent.action.CHOOSER");
        } else {
            // With storage mounted, the camera intent is added as an initial choice, which also
            // sets cameraImagePath.
            chooserIntent = createChooserIntent(createCameraIntent());
        }
        chooserIntent.putExtra("android.intent.extra.TITLE", "请选择获取图片方式");
        chooserIntent.putExtra("android.intent.extra.INTENT", intent2);
        return chooserIntent;
    }

    /**
     * Wraps the given intents as extra choices of an empty chooser; the caller must still set its
     * main EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... intentArr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intentArr}, this, changeQuickRedirect, false, "dcae31f813f03e26daddeb19d615a45b");
        if (result != null) {
            return (Intent) result.result;
        }
        Intent intent2 = new Intent("android.intent.action.CHOOSER");
        intent2.putExtra("android.intent.extra.INITIAL_INTENTS", intentArr);
        return intent2;
    }

    /**
     * Points the camera output at DCIM/browser-photos/<currentTimeMillis>.jpg, creating the folder
     * first, and stores that plain path in cameraImagePath for handleResultForArray to find.
     */
    private Intent createCameraIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d59fbd0ffac6fb9c0ef1aa06fd46391c");
        if (result != null) {
            return (Intent) result.result;
        }
        Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(externalStoragePublicDirectory.getAbsolutePath() + File.separator + "browser-photos");
        file.mkdirs();
        this.cameraImagePath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        intent2.putExtra("output", Uri.fromFile(new File(this.cameraImagePath)));
        return intent2;
    }

    @Override
    public void handleResultForArray(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "1b87ef18bad9f07e9dcdbc8205e7077f") != null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FILE) {
            if (this.singleCallback == null) {
                return;
            }
            Uri uri;
            if (intent != null && resultCode == -1) {
                uri = intent.getData();
            } else {
                uri = null;
            }
            // A successful result without data comes from the camera, which wrote to cameraImagePath
            if (uri == null && intent == null && resultCode == -1) {
                File file = new File(this.cameraImagePath);
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                    // Asks the media scanner to index the new photo so it shows up in the device
                    // gallery.
                    this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                }
            }
            // The Uri is still null on cancel, or when the camera file doesn't exist.
            this.singleCallback.onReceiveValue(uri);
            this.singleCallback = null;
        }
        // After the REQUEST_CODE_FILE branch, control reaches here and returns, because the code
        // can't also be REQUEST_CODE_IMAGE.
        if (requestCode != REQUEST_CODE_IMAGE) {
            return;
        }
        if (this.multiCallback == null) {
            return;
        }
        Uri[] uriArr;
        if (resultCode == -1) {
            // With no returned intent, a successful result is taken as the camera photo and
            // cameraImagePath is parsed; with an intent, its data string is used, and any missing
            // value yields null.
            if (intent == null) {
                if (this.cameraImagePath != null) {
                    uriArr = new Uri[]{Uri.parse(this.cameraImagePath)};
                } else {
                    uriArr = null;
                }
            } else {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    uriArr = new Uri[]{Uri.parse(dataString)};
                } else {
                    uriArr = null;
                }
            }
        } else {
            uriArr = null;
        }
        // Unlike handleResultForSingle, cancellation delivers null here rather than an empty
        // array.
        this.multiCallback.onReceiveValue(uriArr);
        this.multiCallback = null;
    }

    @Override
    public void handleResultDefault(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "a5044b4bba7595d6f93b160558f4cfb2") != null) {
            return;
        }
        // REQUEST_CODE_VIDEO goes to handleResultForSingle; every other code goes to
        // handleResultForArray, which ignores codes it doesn't know.
        if (requestCode == REQUEST_CODE_VIDEO) {
            handleResultForSingle(requestCode, resultCode, intent);
        } else {
            handleResultForArray(requestCode, resultCode, intent);
        }
    }
}
