/*
 * A scheduled job whose tag and work both depend on kind. Kinds 0 and 1 take a StatJobScheduler
 * and queue an ErrorMessage task on its executor only when eventCount or perfCount is positive.
 * Any other kind takes an XMPushService, reports its stored passthrough wake counters once and
 * then clears them.
 */
package app.push.wake;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.push.service.U_2;
import com.xiaomi.push.service.XMPushService;

import app.push.util.PushTask;
import app.upload.ErrorMessage;

public final class WakeJob extends PushTask {
   public final int kind;
   /**
    * Its type must match kind, or the cast in run() throws ClassCastException.
    */
   public final Object owner;
   public WakeJob(int kind, Object owner) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final String getJobTag() {
      switch (this.kind) {
         case 0:
            return "100888";
         case 1:
            return "100889";
         default:
            return "awake_hour_job";
      }
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            StatJobScheduler scheduler = (StatJobScheduler) this.owner;
            // A count of zero queues nothing, so an empty store never touches the executor.
            if (scheduler.eventCount() > 0) {
               scheduler.executor.execute(new ErrorMessage(5, this));
            }
            break;
         case 1:
            StatJobScheduler dueScheduler = (StatJobScheduler) this.owner;
            if (dueScheduler.perfCount() > 0) {
               dueScheduler.executor.execute(new ErrorMessage(6, this));
            }
            break;
         default:
            Object lock = U_2.d;
            // The lock is held across the read and the clear, so no other block synchronized on
            // U_2.d can run between them.
            synchronized (lock) {
               // Report the stored passthrough wake results once, then clear them.
               SharedPreferences prefs = ((XMPushService)this.owner).getSharedPreferences("passthrough_wake", Context.MODE_PRIVATE);
               int successCount = prefs.getInt("success_count", 0);
               String successIds = prefs.getString("success_msg_ids", "");
               String notSureIds = prefs.getString("not_sure_msg_ids", "");
               int notSureCount = prefs.getInt("not_sure_count", 0);
               // Counters of zero skip reporting even if id strings are stored. With successCount
               // 2 and notSureCount 0, it reports and clears.
               if (successCount != 0 || notSureCount != 0) {
                  U_2.r((XMPushService)this.owner, successIds, notSureIds, successCount, notSureCount);
                  // This clear removes every key in this preferences file, and apply writes to
                  // disk asynchronously.
                  prefs.edit().clear().apply();
               }
            }
      }
   }
}
