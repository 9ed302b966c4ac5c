/*
 * A thread whose work is chosen by the constructor used. Mode 0 hands one DeviceInfo to
 * DataCollector and ends. Mode 1 runs queued tasks for Dispatcher2 and reports each to its
 * handler. Mode 2 watches a reference queue at background priority and posts each cleared
 * reference's target to a handler.
 */
package app.upload;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import app.push.util.Dispatcher2;
import app.push.util.Task;

import app.log.Logger2;

import app.image.RefHolder;

import app.model.DeviceInfo;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** 处理请求的线程 */
public final class DispatchThread extends Thread {
	/**
	 * Fixed at 0, 1 or 2 by the constructor; run casts queue and target by this value, so they
	 * must match it.
	 */
	public final int mode;
	public final Object queue;
	public final Object target;

	/** 为{@link DataCollector}创建  */
	public DispatchThread(DataCollector dataCollector, DeviceInfo result) {
		super();
		this.mode = 0;
		this.target = dataCollector;
		this.queue = result;
	}
	
	/** 为{@link Dispatcher2} 创建 */
	public DispatchThread(Dispatcher2 dispatcher) {
		super("PackageProcessor");
		this.mode = 1;
		this.target = dispatcher;
		this.queue = new LinkedBlockingQueue();
	}

	/** 为Picasso创建 */
	public DispatchThread(ReferenceQueue referenceQueue, Handler handler) {
		this.mode = 2;
		this.queue = referenceQueue;
		this.target = handler;
		setDaemon(true);
		setName("Picasso-refQueue");
	}
	
	@Override
	public void run() {
		switch (this.mode) {
		case 0: {
			final DataCollector collector = (DataCollector)this.target;
			final DeviceInfo result = (DeviceInfo)queue;
			collector.handleDeviceInfo(result);
		}	return;
		case 1: {
			final Dispatcher2 dispatcher = (Dispatcher2)this.target;
			final LinkedBlockingQueue internalQueue = (LinkedBlockingQueue)queue;
			// A timeout of zero or less means waiting Long.MAX_VALUE seconds, so an idle
			// dispatcher never stops by itself.
			long timeOnOff = dispatcher.timeout > 0 ? dispatcher.timeout : Long.MAX_VALUE;
			while (!dispatcher.stopped) {
				try {
			    	Task task = (Task) internalQueue.poll(timeOnOff, TimeUnit.SECONDS);
			    	dispatcher.getClass();
			      	if (task == null) {
			      		// Only a positive timeout ends the loop when nothing arrives; stopped and
			      		// current are changed under the dispatcher's lock.
			      		if(dispatcher.timeout > 0) {
			      			synchronized (dispatcher) {
				      			dispatcher.current = null;
				      			dispatcher.stopped = true;
			      			}
			      		}
			      		continue;
			      	}
			     	try {
			    		Handler uiHandler = dispatcher.handler;
		        		// Message 0 announces the task before it runs and message 1 follows it; a
		        		// failed send is logged and does not skip execute.
		        		uiHandler.sendMessage(uiHandler.obtainMessage(0, task));
		        	} catch(Exception e) {
		        		Logger2.i(e);
		        	}
			     	task.execute();
			     	try {
		        		Handler uiHandler = dispatcher.handler;
			        	uiHandler.sendMessage(uiHandler.obtainMessage(1, task));
		        	} catch(Exception e) {
		        		Logger2.i(e);
		        	}
				} catch (InterruptedException e) {
					Logger2.i(e);
				}
			}
		}	return;
		
		case 2:
			int priority = Process.THREAD_PRIORITY_BACKGROUND;
			Handler uiHandler = (Handler)target;
			Process.setThreadPriority(priority);
			ReferenceQueue<Object> referenceQueue = (ReferenceQueue)queue;
			
			while (true) {
				try {
					final int REMOVE_TIMEOUT = 1000;
					RefHolder request = (RefHolder)referenceQueue.remove(REMOVE_TIMEOUT);
					// remove wakes at least every 1000 ms; on a timeout the message obtained here
					// is recycled unused.
					Message message = uiHandler.obtainMessage();
					if (request != null) {
						message.what = 3;
						message.obj = request.target;
		        		uiHandler.sendMessage(message);
		        	}else {
		        		message.recycle();
		        	}
					
		    	} catch (InterruptedException e) {
		    		// An interrupt ends the thread quietly, while any other exception is first
		    		// posted to the handler as an ErrorMessage.
		    		break;
		    	} catch (Exception e2) {
		    		uiHandler.post(new ErrorMessage(0x14, e2));
		    		break;
		    	}
		    }
		return;
		
		default:
		}
	}
}
