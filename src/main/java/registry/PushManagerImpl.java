/*
 * Holds the data-message client's parser and processor lists, filled once by init, plus a result
 * list, and checks whether either of two push service packages is installed.
 */
package registry;

import android.content.Context;

import java.util.ArrayList;

import parsing.MessageParser;
import processing.MessageProcessor;

/**
 * The data-message client: its parsers and processors, the command results delivered to it, and
 * whether the device push service is installed.
 */
public class PushManagerImpl {
    public final ArrayList parsers = new ArrayList();
    public final ArrayList processors = new ArrayList();
    public final ArrayList results = new ArrayList();
    public Context context;

    public synchronized void init(Context context) {
        // Once a context is stored, later calls change nothing, so repeated init does not add
        // duplicate parsers or processors.
        if (this.context == null) {
            this.context = context;
            this.parsers.add(new MessageParser());
            this.processors.add(new MessageProcessor(0));
            this.processors.add(new MessageProcessor(1));
        }
    }

    public boolean isSupported(Context context) {
        for (String pkg : new String[]{"com.heytap.mcs", "com.coloros.mcs"}) {
            try {
                // getPackageInfo throws when the package is absent; the catch moves on to the next
                // name, and the first one found returns true.
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }
}
