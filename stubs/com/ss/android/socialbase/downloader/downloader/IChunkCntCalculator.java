// Stand-in for the socialbase downloader library (com.ss.android.socialbase): how many parallel chunks a file of the
// given length is fetched in (this stand-in always fetches one stream).
package com.ss.android.socialbase.downloader.downloader;

public interface IChunkCntCalculator {
    int calculateChunkCount(long totalLen);
}
