/*
 * Holds a process-wide singleton with an application Context and uses it in three ways: it stores
 * long values in the multi-process "sp_client_report_status" preferences, it reports retry count
 * and interval from a per-context configuration object, and it starts asynchronous initialization
 * on a one-thread executor. It also builds a RuntimeComponent in createComponents by wiring cached
 * providers for an executor, store, scheduler and runtime. saveLong and createComponents both rely
 * on context being set, so an instance from the no-argument constructor needs context assigned
 * first.
 */
package app.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.bridge.DelegatingCallbacks;
import app.dispatch.AsyncLoader;
import app.dispatch.DispatchTask;
import app.dispatch.NamedThreadFactory;
import app.factory.ModuleFactory;
import app.handler.TaggedHandler;
import app.inject.CachedProvider;
import app.inject.ValueFactory;
import app.provider.ValueProvider;
import app.push.task.DeviceHelper;
import app.runtime.RuntimeComponent;
import app.runtime.RuntimeDefaults;
import app.schedule.SchedulerModule;
import app.text.StringDecoder;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ClientReportStore implements AsyncLoader, RetrySettings {
    /**
     * Set by the two-argument constructor; the no-argument constructor leaves it null, and
     * createComponents rejects that with IllegalStateException.
     */
    public Context context;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed object
     * published by another thread.
     */
    public static volatile ClientReportStore instance;

    public ClientReportStore()
    {
    }
    
    @Override
    public long getRetryCount() {
        // The count is read through a configuration object looked up for the current context on
        // every call; nothing is cached here.
        return com.xiaomi.push.service.O0_2.b(context).c().a();
    }
    
    /**
     * commit() writes synchronously before returning.
     */
    public synchronized void saveLong(String key, long value) {
        // resolveKey in PushMessageBase reads and writes this same file while holding the same
        // monitor this synchronized method takes, so the two never interleave.
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_client_report_status", Context.MODE_MULTI_PROCESS).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    @Override
    public long getRetryInterval() {
        return com.xiaomi.push.service.O0_2.b(context).c().b();
    }

    /**
     * Builds the graph from this.context. The executor, store, scheduler provider and task created
     * here are passed as the same objects into SchedulerModule, the widget module and Dispatcher.
     * Those three are then combined into a TaskRunnable of mode 10, which becomes
     * component.runtime.
     */
    public RuntimeComponent createComponents() {
        Context appContext = this.context;
        if (appContext == null) {
            // Checked before any construction, so no partly built component is ever returned.
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        } else {
            RuntimeComponent component = new RuntimeComponent();
            component.executor = CachedProvider.wrap(RuntimeDefaults.instance);
            ValueFactory contextFactory = new ValueFactory(appContext);
            component.contextFactory = contextFactory;
            TaggedHandler handler = new TaggedHandler(4, contextFactory);
            component.store = CachedProvider.wrap(new CompositeFactory(contextFactory, handler, 4, false));
            // Read back from component, so the callbacks, the module provider and the task all use
            // the factory stored on the component.
            ValueFactory callbacksFactory = component.contextFactory;
            component.callbacks = new DelegatingCallbacks(callbacksFactory);
            ValueProvider moduleProvider = CachedProvider.wrap(new ModuleFactory(5, callbacksFactory));
            DelegatingCallbacks callbacks = component.callbacks;
            ValueProvider scheduler = CachedProvider.wrap(new CompositeFactory(callbacks, moduleProvider, 7, false));
            component.scheduler = scheduler;
            DeviceHelper deviceHelper = new DeviceHelper();
            ValueFactory taskFactory = component.contextFactory;
            TaskRunnable task = new TaskRunnable(taskFactory, scheduler, deviceHelper, 17);
            ValueProvider executor = component.executor;
            ValueProvider store = component.store;

            SchedulerModule schedulerModule = new SchedulerModule();
            schedulerModule.executor = executor;
            schedulerModule.store = store;
            schedulerModule.task = task;
            schedulerModule.scheduler = scheduler;
            // One scheduler provider fills both the scheduler and guard slots, and it fills three
            // slots in the widget module below.
            schedulerModule.guard = scheduler;

            androidx.appcompat.widget.e1_2 widgetModule = new androidx.appcompat.widget.e1_2(0);
            widgetModule.a = taskFactory;
            widgetModule.b = store;
            widgetModule.c = scheduler;
            widgetModule.d = task;
            widgetModule.e = executor;
            widgetModule.f = scheduler;
            widgetModule.g = scheduler;
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.executor = executor;
            dispatcher.scheduler = scheduler;
            dispatcher.task = task;
            dispatcher.guard = scheduler;
            component.runtime = CachedProvider.wrap(new TaskRunnable(schedulerModule, widgetModule, dispatcher, 10));
            return component;
        }
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's context is kept and
     * later arguments are ignored. Mode 3 stores it as given, so the application context is passed.
     */
    public static ClientReportStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ClientReportStore.class) {
                if (instance == null) {
                    instance = new ClientReportStore(context.getApplicationContext(), 3);
                }
            }
        }
        return instance;
    }
    
    @Override
    public void initialize(StringDecoder stringDecoder) {
        NamedThreadFactory threadFactoryDecorator = new NamedThreadFactory("EmojiCompatInitializer", 0);
        // Zero core threads, at most one thread and an unbounded deque make queued tasks run one
        // at a time. With core-thread timeout on, the idle thread ends after 15 seconds.
        ThreadPoolExecutor taskInvoker = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactoryDecorator);
        taskInvoker.allowCoreThreadTimeOut(true);
        // The pool itself is handed to DispatchTask together with this loader and the decoder, so
        // the task can reach the executor it runs on.
        taskInvoker.execute(new DispatchTask(this, stringDecoder, taskInvoker, 0));
    }
    
    public ClientReportStore(Context context, int i) {
        // Mode 3 keeps the given context object as is, and any other mode converts it to the
        // application context. getInstance already passes the application context with mode 3, so
        // both paths store the same kind of context.
        switch (i) {
            default:
                this.context = context.getApplicationContext();
                return;
            case 3:
                this.context = context;
                return;
        }
    }
}
