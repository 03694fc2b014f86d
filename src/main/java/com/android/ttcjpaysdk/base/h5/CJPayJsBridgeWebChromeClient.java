/*
 * Serves as the WebView chrome client for embedded pay pages. It answers HTML file inputs by
 * launching camera, recorder, album or document pickers and returns the picked Uri through the
 * pending WebView callback. It also asks the user, through an in-app allow/deny dialog, before
 * granting camera access to pages from a fixed set of origins. A file request stores its callback;
 * pickFile then parses the accept types and capture hint into mFinalMimeType and
 * mFinalMediaSource, checks runtime permissions, and either launches an intent or requests
 * permissions first. The owning activity must forward onActivityResult and
 * onRequestPermissionsResult here, because those results arrive at the activity under the request
 * codes held in this class. Every method but the constructor first asks PatchProxy whether a patch
 * supplies its result, and returns that result instead when it does.
 */
package com.android.ttcjpaysdk.base.h5;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.ttcjpaysdk.base.h5.utils.CJPayActionChooserDialog;
import com.android.ttcjpaysdk.base.h5.utils.CJPayWebViewMonitorHelper;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBPEAService;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusProviderTransform;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import sdk.optional.union.FileUriUtils;
import sdk.optional.union.PermissionUtil;
import sdk.optional.union.PermissionScene;
import jaldalix.plugin.union.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The client is bound to one activity, and its fields carry one file request from launch to
 * result. A new request overwrites the one stored before it.
 */
public class CJPayJsBridgeWebChromeClient extends WebChromeClient {
    /**
     * Request code for every picker launched through startActivity; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int TT_CJ_PAY_PICK_FILE_REQUEST_CODE = 2048;
    /**
     * The three media MIME types select the media branches in pickFile, onPermissionGranted and
     * onRequestPermissionsResult; any other type takes the generic chooser path.
     */
    private static final String TT_CJ_PAY_IMAGE_MIME_TYPE = "image/*";
    private static final String TT_CJ_PAY_VIDEO_MIME_TYPE = "video/*";
    private static final String TT_CJ_PAY_AUDIO_MIME_TYPE = "audio/*";
    /**
     * Key of a "capture=<source>" entry inside the accept string, which pickFile reads only when
     * the capture argument is exactly filesystem.
     */
    private static final String TT_CJ_PAY_MEDIA_SOURCE_KEY = "capture";
    /**
     * Default media source when no capture hint is given; for a media type it leads to a chooser
     * rather than straight to a recorder.
     */
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_FILESYSTEM = "filesystem";
    /**
     * These sources, paired with the matching MIME type, launch the capture app directly: camera
     * for images, camcorder for video, microphone for audio.
     */
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMERA = "camera";
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMORDER = "camcorder";
    private static final String TT_CJ_PAY_MEDIA_SOURCE_VALUE_MICROPHONE = "microphone";
    private static final int TT_CJ_PAY_CHOOSE_MEDIA_FROM_CAMERA = 3721;
    private static final int TT_CJ_PAY_CHOOSE_MEDIA_FROM_ALBUM = 9981;
    /**
     * Request code for runtime permission requests; onRequestPermissionsResult ignores other
     * codes, and the service callback path reuses this code when it reports results.
     */
    private static final int TT_CJ_PAY_PERMISSION_REQUEST_CODE = 103;
    /**
     * Patch hook read by every PatchProxy.proxy call; when a patch handles a method, its result is
     * returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak, so the client does not keep the activity alive; once the reference is cleared,
     * getContext returns null and startActivity launches nothing.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Pending single-Uri callback from the openFileChooser overloads; it is answered and cleared
     * in onActivityResult or onPermissionDenied.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser; wherever both callbacks could be set it
     * is checked before mUploadMessage, and it is set to null after its reply.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Name of the photo the camera intent writes to, built from the current time; when it and mUri
     * are both non-null, onActivityResult may fall back to the camera output.
     */
    private String mCameraFileName;
    /**
     * MIME type and media source from the latest pickFile, kept so that a permission result can
     * resume the same launch.
     */
    private String mFinalMimeType;
    private String mFinalMediaSource;
    /**
     * Set when the targeted picker was missing and the generic chooser was launched instead;
     * onActivityResult uses it to treat a cancel from that chooser specially.
     */
    private boolean mCaughtActivityNotFoundException;
    /**
     * Content Uri handed to the camera as its output; pickFile resets it to null at the start of
     * each request.
     */
    private Uri mUri;
    /**
     * The single video-capture permission dialog; showing a new one first dismisses the old one.
     */
    private CJPayCommonDialog mPermissionDialog;

    /**
     * The activity passes through the wrapping helper before it is stored; every later context
     * lookup goes through this reference.
     */
    public CJPayJsBridgeWebChromeClient(Activity activity) {
        mActivityRef = new WeakReference<>((Activity) ZeusTransformUtils.wrapperContextForParams(activity,
                Activity.class, "jaldalix.plugin.union"));
    }

    /**
     * Entry point with no accept type: pickFile("") splits into one empty type, so the request
     * takes the generic chooser path.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if (PatchProxy.proxy(new Object[]{valueCallback}, this, changeQuickRedirect, false, "20806b429e05c65b2caa69cda7551a1b") != null) {
            return;
        }
        // Only the callback is stored here; its value arrives later from onActivityResult or
        // onPermissionDenied.
        mUploadMessage = (ValueCallback<Uri>) ZeusTransformUtils.wrapperContextForParams(valueCallback,
                ValueCallback.class, "jaldalix.plugin.union");
        pickFile("", "");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        if (PatchProxy.proxy(new Object[]{valueCallback, acceptType}, this, changeQuickRedirect, false, "48e50634298d0416ae6f5c1124bf5924") != null) {
            return;
        }
        mUploadMessage = (ValueCallback<Uri>) ZeusTransformUtils.wrapperContextForParams(valueCallback,
                ValueCallback.class, "jaldalix.plugin.union");
        // The capture hint is empty, so pickFile uses the filesystem source and skips the capture=
        // scan.
        pickFile(acceptType, "");
    }

    /**
     * Overload that also carries the input's capture attribute, which is passed on as the media
     * source.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (PatchProxy.proxy(new Object[]{valueCallback, acceptType, capture}, this, changeQuickRedirect, false, "3cd0c51f41bc2035bf6cd3bbf2ff01df") != null) {
            return;
        }
        mUploadMessage = (ValueCallback<Uri>) ZeusTransformUtils.wrapperContextForParams(valueCallback,
                ValueCallback.class, "jaldalix.plugin.union");
        pickFile(acceptType, capture);
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, "b8273de20013c4978654a3b6dce4c9e0") != null) {
            return;
        }
        // The base handling runs first, then the monitor helper receives the same progress value.
        super.onProgressChanged(view, newProgress);
        CJPayWebViewMonitorHelper.onProgressChanged(view, newProgress);
    }

    /**
     * Builds a full-size layout with a centered progress bar shown while a video loads.
     *
     * @return the loading view, or null without a context
     */
    public View getVideoLoadingProgressView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5b7a9232a43b02b9e4fd9880b43ddb54");
        if (proxyResult != null) {
            return (View) proxyResult.result;
        }
        // The context is null once the activity reference is cleared, and in that case no loading
        // view is built.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                "jaldalix.plugin.union");
        if (context != null) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ProgressBar progressBar = new ProgressBar(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(progressBar, layoutParams);
            return frameLayout;
        }
        return null;
    }

    /**
     * On Lollipop and later this returns true to tell WebView the request is taken; the callback
     * is answered later by the dialog, onActivityResult or onPermissionDenied.
     */
    @Override
    public boolean onShowFileChooser(final WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, "60a23daab07939cfb2c75bd9addda091");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        // The callback is wrapped the same way the openFileChooser overloads wrap theirs.
        filePathCallback = (ValueCallback<Uri[]>) ZeusTransformUtils.wrapperContextForParams(filePathCallback,
                ValueCallback.class, "jaldalix.plugin.union");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mFilePathCallback = filePathCallback;
            String acceptType[] = fileChooserParams.getAcceptTypes();
            if (acceptType != null && acceptType.length >= 1 && TextUtils.equals(acceptType[0], TT_CJ_PAY_IMAGE_MIME_TYPE)) {
                if (mActivityRef != null && mActivityRef.get() != null) {
                    // The dialog hands the picked Uris back through the Function1 below.
                    new CJPayActionChooserDialog((Activity) ZeusTransformUtils.preCheckCast(mActivityRef.get(), Activity.class,
                            "jaldalix.plugin.union"), new Function1<Uri[], Unit>() {
                        @Override
                        public Unit invoke(Uri[] uri) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, "3234530a7c3c59837bd988cded8166d3");
                            if (proxyResult != null) {
                                return (Unit) proxyResult.result;
                            }
                            // Guarded because the callback may already have been answered and
                            // cleared.
                            if (mFilePathCallback != null) {
                                // An empty or null array is turned into null, which WebView reads
                                // as a cancelled pick.
                                if (uri != null && uri.length != 0) {
                                    mFilePathCallback.onReceiveValue(uri);
                                } else {
                                    mFilePathCallback.onReceiveValue(null);
                                }

                                // clear the filePathCallback for next use.
                                mFilePathCallback = null;
                            }
                            return Unit.INSTANCE;
                        }
                    }).show();
                }
            } else {
                pickFile(acceptType, "");
            }

            return true;
        }
        // Before Lollipop the base class answers the request.
        return super.onShowFileChooser(webView, filePathCallback,
                fileChooserParams);
    }

    /**
     * The owning activity must call this with its results; only results under
     * TT_CJ_PAY_PICK_FILE_REQUEST_CODE are consumed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "ca95f79caf2b9c1feeaf03a75d961058") != null) {
            return;
        }
        if (requestCode != TT_CJ_PAY_PICK_FILE_REQUEST_CODE) {
            return;
        }

        // cancelled after the fallback chooser was opened: only reset the flag
        if (resultCode == Activity.RESULT_CANCELED && mCaughtActivityNotFoundException) {
            mCaughtActivityNotFoundException = false;
            return;
        }

        // The array callback takes precedence when it is set; the single-Uri callback is used only
        // otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mFilePathCallback != null) {
            // parseResult gives null for a cancelled pick or an intent without a data Uri, as
            // happens when the camera writes to EXTRA_OUTPUT instead.
            Uri[] results = FileChooserParams.parseResult(resultCode, data);
            if (results == null) {
                // With no camera output prepared there is nothing to fall back on, so the pick is
                // reported as cancelled.
                if (mCameraFileName == null || mUri == null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                    mCaughtActivityNotFoundException = false;
                    return;
                }

                // The camera may have written to mUri; that Uri is returned only when its backing
                // file exists, so a capture that saved nothing still yields null.
                if (checkFileExistByUri(mUri)) {
                    Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                            Context.class, "jaldalix.plugin.union");
                    if (context != null) {
                        // Asks the media scanner to index the new photo before it is handed to the
                        // page.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri));
                    }
                    results = new Uri[] {mUri};
                }
            }
            // At this point results holds the parsed picks, the camera Uri or null.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if (mUploadMessage != null) {
            // For example, OK from a gallery gives data.getData(); OK with null data gives mUri; a
            // cancel gives null.
            Uri result = null;
            // An OK result that carries data gives the legacy callback its Uri.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }

            // An OK result with no data means a camera capture; the camera Uri is returned and its
            // file is scanned.
            if (result == null && data == null && resultCode == Activity.RESULT_OK) {
                if (mUri != null) {
                    result = mUri;
                    Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                            Context.class, "jaldalix.plugin.union");
                    if (context != null) {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri));
                    }
                }
            }
            // The callback is answered here and then cleared, so a later result cannot reach it a
            // second time.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        // reset the flag when invoke a picker.
        mCaughtActivityNotFoundException = false;
    }

    /**
     * Looks up the file path behind a content Uri through the MediaStore DATA column and reports
     * whether that file exists; returns false without a context, a cursor or a first row.
     */
    private boolean checkFileExistByUri(Uri uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, "8641c3af6d7a76efcd805ec367dd5ff3");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                Context.class, "jaldalix.plugin.union");
        if (context == null) {
            return false;
        }
        Cursor cursor = ZeusProviderTransform.query(context.getContentResolver(), uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null, "jaldalix.plugin.union");
        if (cursor == null) {
            return false;
        }
        boolean result = false;
        // Only the first row is read; an empty cursor leaves the result false.
        if (cursor.moveToFirst()) {
            String path = cursor.getString(0);
            File file = new File(path);
            if (file.exists()) {
                result = true;
            }
        }
        cursor.close();
        return result;
    }

    private void pickFile(String acceptType, String capture) {
        if (PatchProxy.proxy(new Object[]{acceptType, capture}, this, changeQuickRedirect, false, "2e9274d81e3f9a5fd4249bf5e406f43f") != null) {
            return;
        }
        if (acceptType == null) {
            acceptType = "";
        }
        String acceptTypes[] = acceptType.split(";");
        pickFile(acceptTypes, capture);
    }

    /**
     * Decides the MIME type and media source, saves them for the permission round trip, and then
     * either launches a picker or asks for permissions first.
     */
    private void pickFile(String[] acceptTypes, String capture) {
        if (PatchProxy.proxy(new Object[]{acceptTypes, capture}, this, changeQuickRedirect, false, "6ee833b1ad78edd2a96f8b2a5a064919") != null) {
            return;
        }
        try {
            // Only the first accept type chooses the branch; later entries matter only as capture=
            // hints.
            String mimeType = acceptTypes[0];
            String mediaSource = "";
            if (!TextUtils.isEmpty(capture)) {
                mediaSource = capture;
            } else {
                mediaSource = TT_CJ_PAY_MEDIA_SOURCE_VALUE_FILESYSTEM;
            }
            // The capture= override is read only when the caller passed exactly filesystem; with
            // an empty capture this loop is skipped.
            if (capture.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_FILESYSTEM)) {
                // a "capture=<source>" entry in the accept types overrides the media source
                for (String acceptEntry: acceptTypes) {
                    // Entries that do not split into exactly two parts, such as "capture=" or
                    // plain types, are ignored.
                    String[] pair = acceptEntry.split("=");
                    if (pair.length == 2) {
                        if (TT_CJ_PAY_MEDIA_SOURCE_KEY.equals(pair[0])) {
                            mediaSource = pair[1];
                        }
                    }
                }
            }
            // Clears the previous camera target so a later result cannot return an old photo;
            // createCameraIntent sets both again whenever it builds a camera intent.
            mCameraFileName = null;
            mUri = null;
            // Saved because a permission request ends in onRequestPermissionsResult, which resumes
            // with these values.
            mFinalMimeType = mimeType;
            mFinalMediaSource = mediaSource;

            // Media types need camera and storage access before their targeted pickers launch.
            if (mimeType.equals(TT_CJ_PAY_IMAGE_MIME_TYPE) || mimeType.equals(TT_CJ_PAY_VIDEO_MIME_TYPE) || mimeType.equals(TT_CJ_PAY_AUDIO_MIME_TYPE)) {
                // Runtime permissions exist only from Android M; on earlier versions the picker
                // launches directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                            "jaldalix.plugin.union"), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                            "jaldalix.plugin.union"), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                            "jaldalix.plugin.union"), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        onPermissionGranted(mFinalMimeType, mFinalMediaSource);
                    } else {
                        // Asks for camera plus storage or media permissions; the launch resumes in
                        // onRequestPermissionsResult.
                        requestPermissionWithReadStorage();
                    }
                } else {
                    onPermissionGranted(mFinalMimeType, mFinalMediaSource);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                            "jaldalix.plugin.union"), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                            "jaldalix.plugin.union"), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                            "jaldalix.plugin.union"), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Generic chooser offering the camera, camcorder, sound recorder or any
                        // openable file.
                        startActivity(createDefaultOpenableIntent());
                    } else {
                        requestPermission();
                    }
                } else {
                    startActivity(createDefaultOpenableIntent());
                }
            }
        } catch (Exception e) {
            // Exceptions here, such as indexing an empty accept array, are only printed.
            e.printStackTrace();
        }
    }

    @PermissionScene(enable = true, scene = "cj_jsb_pick_file")
    private void requestPermissionWithReadStorage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d1d3f8dcf05d8720a347d207d722dd26") != null) {
            return;
        }
        String permission[];
        if (PermissionUtil.usesReadMediaPermissions((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                Context.class, "jaldalix.plugin.union"))) {
            switch (mFinalMimeType) {
                case TT_CJ_PAY_IMAGE_MIME_TYPE:
                    permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
                    break;
                case TT_CJ_PAY_VIDEO_MIME_TYPE:
                    permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO};
                    break;
                case TT_CJ_PAY_AUDIO_MIME_TYPE:
                    permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO};
                    break;
                default:
                    permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
                    break;
            }
        } else {
            permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        requestEzPermission(permission);
    }

    /**
     * Permission set for the generic chooser: the camera alone when read-media permissions are in
     * use, otherwise the camera and write storage.
     */
    @PermissionScene(enable = true, scene = "cj_jsb_pick_file")
    private void requestPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5bc702336fcfaf22ad2a80830ddc6a46") != null) {
            return;
        }
        String permission[];
        if (PermissionUtil.usesReadMediaPermissions((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
            permission = new String[]{Manifest.permission.CAMERA};
        } else {
            permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        requestEzPermission(permission);
    }

    /**
     * Requests permissions through the BPEA service when one is registered and directly from the
     * activity otherwise; either way the outcome reaches onRequestPermissionsResult with code 103.
     */
    private void requestEzPermission(final String permissionArray[]) {
        if (PatchProxy.proxy(new Object[]{permissionArray}, this, changeQuickRedirect, false, "996f0d756d41b459a7446024510c4f85") != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                    Activity.class)) {
                // The service is looked up on each call and is null when none is registered.
                ICJPayBPEAService cjPayBPEAService = (ICJPayBPEAService) ZeusTransformUtils.preCheckCast((ICJPayBPEAService) CJPayServiceManager
                        .getInstance().getIService(ICJPayBPEAService.class), ICJPayBPEAService.class, "jaldalix.plugin.union");
                if (cjPayBPEAService != null) {
                    // The service receives the permission list and a scene token, and answers
                    // through the callback below.
                    cjPayBPEAService.requestEzPermission((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                            "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"),
                            permissionArray, "bpea-cjpay_android_jsbridge_camera_and_storage",
                            new ICJPayBPEAService.PermissionCallback() {
                                @Override
                                public void onEzPermissionResult(boolean granted, List<String> grantedList, List<String> deniedList) {
                                    if (PatchProxy.proxy(new Object[]{new Byte(granted ? (byte) 1 : (byte) 0), grantedList, deniedList}, this, changeQuickRedirect, false, "c453950492b8a1ba866a6b5528e62720") != null) {
                                        return;
                                    }
                                    grantedList = (List<String>) ZeusTransformUtils.wrapperContextForParams(grantedList, List.class,
                                            "jaldalix.plugin.union");
                                    deniedList = (List<String>) ZeusTransformUtils.wrapperContextForParams(deniedList, List.class,
                                            "jaldalix.plugin.union");
                                    // Nothing is reported once the activity is finishing.
                                    if (((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                                            Context.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                                        return;
                                    }
                                    // The service's lists go unused; each permission is rechecked
                                    // with the package manager, so the results line up by index
                                    // with permissionArray, as onRequestPermissionsResult expects.
                                    int results[] = new int[permissionArray.length];
                                    for (int i = 0; i < permissionArray.length; i++) {
                                        results[i] = ((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                                                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).getPackageManager().checkPermission(
                                                permissionArray[i], ((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(
                                                ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class,
                                                "jaldalix.plugin.union")).getPackageName());
                                    }
                                    // Reuses the same handler as the system path.
                                    onRequestPermissionsResult(TT_CJ_PAY_PERMISSION_REQUEST_CODE, permissionArray, results);
                                }

                                @Override
                                public void onRequestPermissions() {
                                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "ff5942c331813a8ca9331687f31b6c51") != null) {
                                        return;
                                    }
                                    if (((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                                            Context.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                                        return;
                                    }
                                    // The service asked for the system prompt; its answer goes to
                                    // the activity, which must forward it here.
                                    ZeusTransformUtils.requestPermissions((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                                            "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class,
                                            "jaldalix.plugin.union"), permissionArray, TT_CJ_PAY_PERMISSION_REQUEST_CODE,
                                            "jaldalix.plugin.union");
                                }
                            });
                } else {
                    // Without the service, the system prompt is shown directly.
                    ZeusTransformUtils.requestPermissions((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                            Context.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), permissionArray,
                            TT_CJ_PAY_PERMISSION_REQUEST_CODE, "jaldalix.plugin.union");
                }
            }
        }
    }

    /**
     * Launches for a result under the pick request code, and launches nothing once the activity is
     * gone; an ActivityNotFoundException reaches the caller, and onPermissionGranted relies on it
     * to fall back.
     */
    private void startActivity(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "f6111df8cc4b2520f440a9aa8111799a") != null) {
            return;
        }
        if (mActivityRef != null && mActivityRef.get() != null) {
            ZeusTransformUtils.startActivityForResult((Activity) ZeusTransformUtils.preCheckCast(mActivityRef.get(), Activity.class, "jaldalix.plugin.union"), intent,
                    TT_CJ_PAY_PICK_FILE_REQUEST_CODE, "jaldalix.plugin.union");
        }
    }

    /**
     * Returns the activity as the context, or null once the weak reference is cleared.
     */
    private Context getContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8ea47960dcb889591cdf2787018470d0");
        if (proxyResult != null) {
            return (Context) proxyResult.result;
        }
        if (mActivityRef != null && mActivityRef.get() != null) {
            return (Context) ZeusTransformUtils.preCheckCast(mActivityRef.get(), Context.class, "jaldalix.plugin.union");
        }

        return null;
    }

    private Intent createDefaultOpenableIntent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8b6d5f4b98e509a885387b590400c17c");
        if (proxyResult != null) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        Intent cameraIntent = createCameraIntent();
        Intent camcorderIntent = createCamcorderIntent();
        Intent audioIntent = createSoundRecorderIntent();
        Intent chooserIntent = createChooserIntent(cameraIntent, camcorderIntent, audioIntent);
        // EXTRA_INTENT is the chooser's main intent, while EXTRA_INITIAL_INTENTS holds the added
        // options.
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);

        return chooserIntent;
    }

    /**
     * Builds a chooser with only initial intents; callers add EXTRA_INTENT afterwards.
     */
    private Intent createChooserIntent(Intent ... intents) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intents}, this, changeQuickRedirect, false, "85490bf7c4ea60cc1edc8d79b5006846");
        if (proxyResult != null) {
            return (Intent) proxyResult.result;
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);

        return chooserIntent;
    }

    private Intent createOpenableIntent(String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "1897c97233d20aec6ba536f76ee6370f");
        if (proxyResult != null) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);

        return intent;
    }

    /**
     * As a side effect this sets mCameraFileName and mUri, which onActivityResult later uses to
     * return the photo.
     */
    private Intent createCameraIntent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "20def7a5dc9cdca0bd4ffdffdc9d89d9");
        if (proxyResult != null) {
            return (Intent) proxyResult.result;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The name is the current time in milliseconds followed by .jpg.
        mCameraFileName = System.currentTimeMillis() + ".jpg";
        mUri = FileUriUtils.getUri((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                "jaldalix.plugin.union"), mCameraFileName);
        // On N and later the grant flags let the camera app read and write the content Uri; both
        // branches set the same output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        return cameraIntent;
    }

    private Intent createCamcorderIntent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3af5096d6dfead6056c75cd13a536cac");
        if (proxyResult != null) {
            return (Intent) proxyResult.result;
        }
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createSoundRecorderIntent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "06b8cf8ff9aa5a16f8524a8827e4fa64");
        if (proxyResult != null) {
            return (Intent) proxyResult.result;
        }
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * Launches the capture app directly when the source matches the type (image with camera, video
     * with camcorder, audio with microphone); otherwise it launches a chooser holding that
     * recorder plus an openable pick of the same type. Other types launch nothing.
     */
    private void onPermissionGranted(String mimeType, String mediaSource) {
        if (PatchProxy.proxy(new Object[]{mimeType, mediaSource}, this, changeQuickRedirect, false, "569d5045d8e62dc0abcfe73e0962aea5") != null) {
            return;
        }
        try {
            if (mimeType.equals(TT_CJ_PAY_IMAGE_MIME_TYPE)) {
                if (mediaSource.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMERA)) {
                    startActivity(createCameraIntent());
                } else {
                    // The chooser still holds a camera entry, so mUri is set even when the user
                    // ends up picking from files.
                    Intent cameraIntent = createCameraIntent();
                    Intent pickIntent = createChooserIntent(cameraIntent);
                    pickIntent.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(TT_CJ_PAY_IMAGE_MIME_TYPE));
                    startActivity(pickIntent);
                }
            } else if (mimeType.equals(TT_CJ_PAY_VIDEO_MIME_TYPE)) {
                if (mediaSource.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_CAMORDER)) {
                    startActivity(createCamcorderIntent());
                } else {
                    Intent camcorderIntent = createCamcorderIntent();
                    Intent pickIntent = createChooserIntent(camcorderIntent);
                    pickIntent.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(TT_CJ_PAY_VIDEO_MIME_TYPE));
                    startActivity(pickIntent);
                }
            } else if (mimeType.equals(TT_CJ_PAY_AUDIO_MIME_TYPE)) {
                if (mediaSource.equals(TT_CJ_PAY_MEDIA_SOURCE_VALUE_MICROPHONE)) {
                    startActivity(createSoundRecorderIntent());
                } else {
                    Intent soundRecorder = createSoundRecorderIntent();
                    Intent pickIntent = createChooserIntent(soundRecorder);
                    pickIntent.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(TT_CJ_PAY_AUDIO_MIME_TYPE));
                    startActivity(pickIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
            // When the targeted app is missing, the generic chooser is tried once; if that also
            // fails, the error is only printed.
            try {
                // set the flag for common process of open chooser failed.
                mCaughtActivityNotFoundException = true;
                startActivity(createDefaultOpenableIntent());
            } catch (ActivityNotFoundException e2) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a cancel to the pending callback, the array one first, and clears it.
     */
    private void onPermissionDenied() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "52dcc2fd8d715bb8b50427495b1f6cb2") != null) {
            return;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    /**
     * Called by the owning activity or by the service path, and only code 103 is handled; results
     * line up with permissions by index, so [CAMERA, READ_MEDIA_IMAGES] with [0, -1] marks
     * READ_MEDIA_IMAGES as denied and cancels the pick.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "eb4c59d1e25a285537ef86410bf31c97") != null) {
            return;
        }
        if (requestCode != TT_CJ_PAY_PERMISSION_REQUEST_CODE) {
            return;
        }

        // An empty result, as when the prompt is interrupted, counts as a denial.
        if (grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int index = 0; index < grantResults.length; index++) {
                int result = grantResults[index];
                String permission = permissions[index];

                if (result != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }

            // When all permissions are granted, the launch that pickFile deferred resumes with the
            // stored type and source.
            if (deniedPermissions.isEmpty()) {
                if (mFinalMimeType.equals(TT_CJ_PAY_IMAGE_MIME_TYPE) ||
                        mFinalMimeType.equals(TT_CJ_PAY_VIDEO_MIME_TYPE) ||
                        mFinalMimeType.equals(TT_CJ_PAY_AUDIO_MIME_TYPE)) {
                    onPermissionGranted(mFinalMimeType, mFinalMediaSource);
                } else {
                    // Non-media types resume with the generic chooser.
                    startActivity(createDefaultOpenableIntent());
                }
            } else {
                onPermissionDenied();
            }
        } else {
            onPermissionDenied();
        }
    }

    /**
     * Only requests from a fixed set of origins get the in-app dialog, and only for video capture;
     * everything else goes to the base class.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "a73f9b22f0b52c3a599439859f4f0547") != null) {
            return;
        }
        // only these origins get the in-app video capture permission dialog
        final Uri requestUri = request.getOrigin();
        // An origin qualifies when it equals one fixed string or when its host ends with a fixed
        // suffix.
        if (!TextUtils.equals("https://api.megvii.com/", requestUri.toString())
                && !requestUri.getHost().endsWith(".payhost.example")) {
            super.onPermissionRequest(request);
            return;
        }
        if (mActivityRef == null || mActivityRef.get() == null) {
            super.onPermissionRequest(request);
            return;
        }
        ((Activity)ZeusTransformUtils.preCheckCast(mActivityRef.get(), Activity.class, "jaldalix.plugin.union"))
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2488996ebc10944a7f9f5556c29df710") != null) {
                            return;
                        }
                        // Runs on the UI thread because it builds and shows a dialog.
                        handleVideoCapturePermission(request, requestUri);
                    }
                });
    }

    /**
     * Shows the allow/deny dialog when the request includes video capture, and falls back to the
     * base class when no dialog was shown.
     */
    private void handleVideoCapturePermission(final PermissionRequest request, final Uri requestUri) {
        if (PatchProxy.proxy(new Object[]{request, requestUri}, this, changeQuickRedirect, false, "75fef2a36c4873e90f55d44ab1392e69") != null) {
            return;
        }
        if (mActivityRef == null || mActivityRef.get() == null) {
            super.onPermissionRequest(request);
            return;
        }
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(mActivityRef.get(), Activity.class, "jaldalix.plugin.union");
        String[] requestedResources = request.getResources();
        boolean isHandled = false;
        // Each video capture resource builds and shows a dialog; a second one would replace the
        // first in showPermissionDialog.
        for (String resource : requestedResources) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                CJPayDialogBuilder dialogBuilder = buildPermissionDialog(
                        activity,
                        activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ask_permission_video_capture, "string", "cj_pay_ask_permission_video_capture"), requestUri.toString()),
                        request
                );
                if (dialogBuilder != null) {
                    showPermissionDialog(activity, dialogBuilder);
                    isHandled = true;
                }
            }
        }
        if (!isHandled) {
            super.onPermissionRequest(request);
        }
    }

    /**
     * Deny only dismisses the dialog; allow dismisses it and grants video capture alone, even if
     * the request named more resources.
     */
    private CJPayDialogBuilder buildPermissionDialog(Activity rawActivity, String title, final PermissionRequest request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rawActivity, title, request}, this, changeQuickRedirect, false, "7a4643bbac8e68ea15a7583c9b416581");
        if (proxyResult != null) {
            return (CJPayDialogBuilder) proxyResult.result;
        }
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(rawActivity, Activity.class, "jaldalix.plugin.union");
        return CJPayDialogUtils
                .getDefaultBuilder(activity)
                .setTitle(title)
                .setLeftBtnStr(activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_deny, "string", "cj_pay_deny")))
                .setRightBtnStr(activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_allow, "string", "cj_pay_allow")))
                .setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "9fcc118603561f1de5ca145027a3a426") != null) {
                            return;
                        }
                        dismissPermissionDialog();
                    }
                })
                .setRightBtnListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "3148e434544a2e28865115de6a0c0475") != null) {
                            return;
                        }
                        dismissPermissionDialog();
                        request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                    }
                }));
    }

    /**
     * Keeps at most one dialog: a showing one is dismissed before the new one replaces it, and
     * nothing is shown while the activity is null or finishing.
     */
    private void showPermissionDialog(Activity rawActivity, CJPayDialogBuilder dialogBuilder) {
        if (PatchProxy.proxy(new Object[]{rawActivity, dialogBuilder}, this, changeQuickRedirect, false, "23b483e1049319fbfd0b261816e95945") != null) {
            return;
        }
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(rawActivity, Activity.class, "jaldalix.plugin.union");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
        mPermissionDialog = CJPayDialogUtils.initDialog(dialogBuilder);
        if (mPermissionDialog != null) {
            mPermissionDialog.show();
        }
    }

    /**
     * Shared by both dialog buttons; it dismisses the dialog only when one is showing.
     */
    private void dismissPermissionDialog() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "7d32e2ff7efdcae483b400a8ffe15875") != null) {
            return;
        }
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
    }
}
