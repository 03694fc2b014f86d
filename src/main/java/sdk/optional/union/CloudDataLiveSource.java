/*
 * Exposes cloud data as LiveData of a Resource, so observers receive the value asynchronously.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;

import jaldalix.android.arch.lifecycle.LiveData;

public interface CloudDataLiveSource {
    public LiveData<Resource<RequestCloudData>> getCloudData();
}
