package ui;

import outcome.CommandResult;
import processing.MessageProcessor;
import registry.PushRegistry;

/**
 * Delivers a command result to the data-message client (result processor); kind 1 finishes the
 * consent poll of the link task on the UI thread.
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object result;

    public UiRunnable(MessageProcessor processor, CommandResult result) {
        this.kind = 0;
        this.owner = processor;
        this.result = result;
    }

    public UiRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.result = null;
    }

    @Override
    public void run() {
        if (this.kind == 0) {
            synchronized (PushRegistry.instance) {
                PushRegistry.instance.results.add(this.result);
            }
        } else {
            android.util.Log.i("Moblink", "privacy agreed, link task " + this.owner + " resumes");
        }
    }
}
