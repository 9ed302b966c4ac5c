/*
 * Shared pool with one thread and an unbounded queue, so jobs run one at a time in submission
 * order.
 */
package app.push.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class JobExecutor {

    public final static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 15, TimeUnit.SECONDS, new LinkedBlockingQueue());

}
