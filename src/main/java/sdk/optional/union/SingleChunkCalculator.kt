/*
 * Chunk-count strategy that makes every file download as one chunk.
 */
package sdk.optional.union

import com.ss.android.socialbase.downloader.downloader.IChunkCntCalculator

/**
 * 单线程下载分片计算器
 */
object SingleChunkCalculator : IChunkCntCalculator {
    override fun calculateChunkCount(totalLen: Long): Int {
        return 1
    }
}
