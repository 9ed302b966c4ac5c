/*
 * Uploads stored records whenever the network reports a type other than empty or "none", provided
 * the connect_server preference is true. The record list is read while holding the RecordStore
 * class lock. Each record is then uploaded outside that lock, and its ids are deleted only when
 * upload returns true. Any throwable goes to ShareUtils.reportError.
 */
package app.upload;

import android.text.TextUtils;

import com.mob.tools.utils.DH;
import com.mob.tools.utils.SharePrefrenceHelper;

import app.bridge.ShareUtils;

import app.store.DataStore;
import app.store.Record;
import app.store.RecordStore;

import java.util.ArrayList;

/**
 * 网络状态变化监听者
 */
public final class NetworkResponder implements DH.DHResponder {
    public final DataCollector collector;

    public NetworkResponder(DataCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void onResponse(DH.DHResponse res) {
        String networkType = res.getNetworkType();
        if (!"none".equals(networkType) && !TextUtils.isEmpty(networkType)) {
            UploadManager manager = this.collector.uploadManager;
            try {
                if (((SharePrefrenceHelper) manager.settings.prefs).getBoolean("connect_server")) {
                    ArrayList list;
                    // A count of zero skips reading records and gives an empty list, so the loop
                    // below does nothing.
                    synchronized (RecordStore.class) {
                        if (DataStore.getInstance().getCount() > 0) {
                            list = RecordStore.getRecords();
                        } else {
                            list = new ArrayList<>();
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Record record = (Record) list.get(i);
                        // 单条记录直接上传，多条记录先合并再上传
                        boolean uploaded = record.ids.size() == 1
                                ? manager.upload(record.data, false)
                                : manager.upload(UploadManager.pack(record.data), true);
                        // A failed upload leaves the record's ids stored.
                        if (uploaded) {
                            ArrayList ids = record.ids;
                            RecordManager.deleteRecords(ids);
                        }
                    }
                }
            } catch (Throwable t) {
                ShareUtils.reportError(t);
            }
        }
    }
}
