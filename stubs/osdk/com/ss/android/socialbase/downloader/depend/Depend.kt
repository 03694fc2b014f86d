// Stand-in for the host's renamed copy (osdk.com.ss.android.socialbase) of the socialbase downloader library: the
// same classes as the com.ss.android.socialbase stand-in, under the names the host's copy uses.
package osdk.com.ss.android.socialbase.downloader.depend

typealias AbsDownloadListener = com.ss.android.socialbase.downloader.depend.AbsDownloadListener
typealias INotificationClickCallback = com.ss.android.socialbase.downloader.depend.INotificationClickCallback
