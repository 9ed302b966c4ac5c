/*
 * Runs one of several small deferred actions, picked by mode. It can forward an Intent through a
 * push data-message service and start the service that results, give a failure code and text to a
 * callback, apply a typeface and style to a TextView, or set a bottom sheet's state. All three
 * constructors fill the same four final fields, so a task cannot change once built. The first two
 * constructors fix mode at 1 and 2, and the third takes any mode.
 */
package app.push.message;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.heytap.msp.push.service.DataMessageReceivingService;

import app.push.log.PushLog;
import app.push2.OperationCallback;

public final class DispatchTask implements Runnable {
   // Selects what run() does: 0 forwards a message, 1 reports a failure, 2 sets a typeface, else settles a bottom sheet.
   public final int mode;
   public final Object extra;
   public final Object target;
   public final int argument;
   /**
    * Builds a mode-1 task whose argument is the failure code and whose extra is the message passed
    * to onFailure.
    */
   public DispatchTask(OperationCallback target, int argument, String extra) {
      this.mode = 1;
      this.target = target;
      this.argument = argument;
      this.extra = extra;
   }

   /**
    * Builds a mode-2 task whose argument is the style applied together with the typeface.
    */
   public DispatchTask(TextView target, Typeface extra, int argument) {
      this.mode = 2;
      this.target = target;
      this.extra = extra;
      this.argument = argument;
   }

   /**
    * Callers must pair fields with mode. Mode 0 needs the service in extra and the Intent in
    * target. Any mode outside 0 to 2 needs a BottomSheetBehavior in extra and its state in
    * argument. Wrong types throw ClassCastException in run().
    */
   public DispatchTask(Object extra, Object target, int argument, int mode) {
      this.mode = mode;
      this.extra = extra;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            DataMessageReceivingService service = (DataMessageReceivingService) this.extra;
            Intent intent = (Intent) this.target;
            int messageNumber = this.argument;
            // The monitor of service.a is held for the whole forward, so tasks sharing that object
            // run this block one at a time.
            synchronized (service.a) {
               try {
                  PushLog.info("DataMessageReceivingService", "Forwarding message #" + messageNumber + " to processing layer");
                  intent = service.a(intent);
                  // A null result ends the task after an error log, and no service is started.
                  if (intent == null) {
                     PushLog.error("DataMessageReceivingService", "Failed to create processing intent for message #" + messageNumber);
                     return;
                  }

                  // Android's startService returns null when no matching service exists, which is
                  // logged as a warning.
                  ComponentName component = service.startService(intent);
                  if (component == null) {
                     PushLog.warn("DataMessageReceivingService", "Failed to start processing service for message #" + messageNumber);
                     return;
                  }

                  StringBuilder builder = new StringBuilder("Successfully started processing service for message #");
                  builder.append(messageNumber);
                  builder.append(", component: ");
                  builder.append(component.getClassName());
                  PushLog.info("DataMessageReceivingService", builder.toString());
               } catch (Exception e) {
                  PushLog.error(
                     "DataMessageReceivingService", "Error forwarding message #" + messageNumber + ": " + e.getMessage()
                  );
               }
               break;
            }
         case 1:
            OperationCallback callback = (OperationCallback) this.target;
            // With a null callback the failure is dropped silently.
            if (callback != null) {
               callback.onFailure(this.argument, (String) this.extra);
               return;
            }
            break;
         case 2:
            ((TextView)this.target).setTypeface((Typeface)this.extra, this.argument);
            return;
         // Reached for any mode other than 0, 1 or 2, for example 3.
         default:
            ((BottomSheetBehavior)this.extra).setState(this.argument);
            return;
      }
   }
}
