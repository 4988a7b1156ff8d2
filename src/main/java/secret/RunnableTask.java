package secret;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Process;
import android.os.StrictMode;
import android.view.View;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.ForcedSender;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.concurrent.b$a;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * One Runnable shared by many call sites; taskId picks the branch in run(), and each constructor
 * fixes the taskId together with the exact types of target and argument that branch casts to.
 */
public final class RunnableTask implements Runnable {
    public final Object argument;
    public final Object target;
    public final int taskId;

    @Override
	public final void run() {
		// Cases 0 to 15 each match one constructor; every other taskId, which in practice is 16,
		// falls to the default branch, so a new constructor needs its own case or it will be
		// handled as the messaging task.
		switch (taskId) {
            case 0: {
                androidx.constraintlayout.motion.widget.i motion = (androidx.constraintlayout.motion.widget.i) target;
                View[] array = (View[]) argument;
                // A tag key of -1 means no tag is set, so views are only stamped when a key was
                // given.
                if (motion.j != -1) {
                    int length = array.length;
                    int index = 0;
                    while (index < length) {
                        array[index].setTag(motion.j, Long.valueOf(System.nanoTime()));
                        index++;
                    }
                }
                if (motion.k != -1) {
                    int length2 = array.length;
                    int index2 = 0;
                    while (index2 < length2) {
                        // Clearing the second tag with null removes it from each view rather than
                        // storing a value.
                        array[index2].setTag(motion.k, null);
                        index2++;
                    }
                }
                return;
            }
            case 1:
                FontCompat.FontCallback.deliverFont((FontCompat.FontCallback) target, (Typeface) argument);
                return;
            case 6: {
                ForegroundTask task = (ForegroundTask) target;
                ResultFuture resultFuture = (ResultFuture) argument;
                // When the outer future already holds a Cancellation, the result future is
                // cancelled too instead of starting foreground work that nobody will read.
                if (!(task.future.value instanceof BaseFuture.Cancellation)) {
                    resultFuture.setFuture(task.worker.getForegroundInfoAsync());
                } else {
                    resultFuture.cancel(true);
                }
                return;
            }
            case 14: {
                TransportTask task = (TransportTask) target;
                ForcedSender.sendBlocking(task.transport, Priority.HIGHEST);
                ((CountDownLatch) argument).countDown();
                return;
            }
            case 2: {
                InvalidationClient client = (InvalidationClient) target;
                String[] tables = (String[]) argument;
                int code = InvalidationClient.RemoteCallback.code;
                InvalidationTracker wrapper = client.tracker;
                // The table names are copied once, outside the loop, so every observer gets the
                // same array and later changes to the caller's array do not reach them.
                String[] tableNames = Arrays.copyOf(tables, tables.length);
                // Holding the map's lock keeps observers from being added or removed while it is
                // iterated.
                synchronized (wrapper.observerMap) {
                    Iterator iterator = wrapper.observerMap.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        InvalidationTracker.Observer k = (InvalidationTracker.Observer) entry.getKey();
                        InvalidationTracker.ObserverWrapper v = (InvalidationTracker.ObserverWrapper) entry.getValue();
                        Objects.requireNonNull(k);
                        // Observers of the ClientObserver type are skipped, so the notification is
                        // not sent back to the side that raised it.
                        if (!(k instanceof InvalidationClient.ClientObserver)) {
                            v.notifyTables(tableNames);
                        }
                    }

                    return;
                }
            }
            case 3: {
                Runnable command = (Runnable) target;
                RuntimeChecks.checkArgument(argument);
                // The finally block runs even when the command throws, so the next step is
                // scheduled either way.
                try {
                    command.run();
                } finally {
                    ((SerialExecutor) null).scheduleNext();
                }
                return;
            }
            case 4: {
                WorkRunner runner = (WorkRunner) target;
                ObservableFuture future = (ObservableFuture) argument;
                // Cancellation of the runner's own result is passed down to the inner future; if
                // it was not cancelled, nothing happens here.
                if (runner.resultFuture.value instanceof BaseFuture.Cancellation) {
                    future.cancel(true);
                }
                return;
            }
            case 5: {
                List listeners = (List) target;
                StateTracker tracker = (StateTracker) argument;
                // Each listener gets the tracker's state as read at that moment, so listeners can
                // see different values if the state changes during the loop.
                for (StateListener listener : (Iterable<StateListener>) listeners) {
                    listener.onStateChanged(tracker.currentState);
                }
                return;
            }
            case 7: {
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) target;
                ObservableFuture future = (ObservableFuture) argument;
                // The flag and the result future are read and set under the worker's lock so a
                // concurrent change cannot slip in between the check and the set.
                synchronized (constraintTrackingWorker.a_6) {
                    // When the flag is set, the inner future is dropped and a fixed result is set
                    // instead of waiting on it.
                    if (constraintTrackingWorker.b) {
                        ResultFuture depFuture = constraintTrackingWorker.a_7;
                        String tag2 = WorkLog.TAG;
                        depFuture.set(new androidx.work.e.a.b());
                    } else {
                        constraintTrackingWorker.a_7.setFuture(future);
                    }
                }
                return;
            }
            case 8:
                JobInfoSchedulerService.a((JobInfoSchedulerService) target, (JobParameters) argument);
                return;
            case 9: {
                LazyProvider lazyProvider = (LazyProvider) target;
                ComponentProvider sub = (ComponentProvider) argument;
                int tag = ComponentRuntime.flags;
                // A provider can be filled only once; a second call throws before any state
                // changes.
                if (lazyProvider.delegate != LazyProvider.NOT_PROVIDED) {
                    throw new IllegalStateException("provide() can be called only once.");
                } else {
                    Deferred.Handler callback;
                    // The pending handler is taken and cleared under the lock but called outside
                    // it, so the handler's code never runs while the lock is held.
                    synchronized (lazyProvider) {
                        callback = lazyProvider.pendingHandler;
                        lazyProvider.pendingHandler = null;
                        lazyProvider.delegate = sub;
                    }

                    // No null check here: if no handler was pending, this call throws after the
                    // delegate has already been set.
                    callback.handle(sub);
                }
                return;
            }
            case 10: {
                LazyComponentSet componentSet = (LazyComponentSet) target;
                ComponentProvider sub = (ComponentProvider) argument;
                int tag = ComponentRuntime.flags;
                synchronized (componentSet) {
                    // A null values list means the set is still lazy, so the provider is queued;
                    // otherwise it is resolved right away and its value added.
                    if (componentSet.values == null) {
                        componentSet.providers.add(sub);
                    } else {
                        componentSet.values.add(sub.get());
                    }
                }
                return;
            }
            case 11:
                ((EventHandler) ((Map.Entry) target).getKey()).handle(((Event) argument));
                return;
            case 12: {
                PriorityThreadFactory factory = (PriorityThreadFactory) target;
                Runnable runnable = (Runnable) argument;
                // Priority and policy are applied on the new thread itself before the wrapped
                // runnable starts, because both settings apply to the calling thread.
                Process.setThreadPriority(factory.threadPriority);
                StrictMode.ThreadPolicy policy = factory.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }

                runnable.run();
                return;
            }
            case 13: {
                Callable callable = (Callable) target;
                com.google.firebase.concurrent.b.b_2 completer = (com.google.firebase.concurrent.b.b_2) argument;
                try {
                    // Checked and unchecked exceptions from the callable both go to the failure
                    // path, so the completer always gets exactly one outcome; Errors are not
                    // caught.
                    Object result = callable.call();
                    ((b$a) completer).this$0.i(result);
                } catch (Exception e) {
                    ((b$a) completer).this$0.j(e);
                }
                return;
            }
            case 15:
                ((IntentHandler) target).handle((Intent) argument);
                return;
            default: {
                com.google.firebase.messaging.f service = (com.google.firebase.messaging.f) target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) argument;
                Objects.requireNonNull(service);
                try {
                    // Any exception from b() completes the task with that exception instead of
                    // leaving it pending.
                    taskCompletionSource.setResult(service.b());
                    return;
                } catch(Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            }
        }
	}

    public RunnableTask(androidx.constraintlayout.motion.widget.i animation, View[] views) {

        taskId = 0;
        this.target = animation;
        this.argument = views;
    }

    public RunnableTask(FontCompat.FontCallback future, Typeface typeface) {

        taskId = 1;
        this.target = future;
        this.argument = typeface;
    }

    public RunnableTask(ConstraintTrackingWorker worker, ObservableFuture innerFuture) {

        taskId = 7;
        this.target = worker;
        this.argument = innerFuture;
    }

    public RunnableTask(InvalidationClient wrappedDao, String[] tables) {

        taskId = 2;
        this.target = wrappedDao;
        this.argument = tables;
    }

    public RunnableTask(ForegroundTask future, ResultFuture resultFuture) {

        taskId = 6;
        this.target = future;
        this.argument = resultFuture;
    }

    public RunnableTask(WorkRunner future, ObservableFuture observableFuture) {

        taskId = 4;
        this.target = future;
        this.argument = observableFuture;
    }

    public RunnableTask(List list, StateTracker dispatcher) {

        taskId = 5;
        this.target = list;
        this.argument = dispatcher;
    }

    public RunnableTask(JobInfoSchedulerService schedulerService, JobParameters params) {

        taskId = 8;
        this.target = schedulerService;
        this.argument = params;
    }

    public RunnableTask(LazyProvider weakReference, ComponentProvider provider) {

        taskId = 9;
        this.target = weakReference;
        this.argument = provider;
    }

    public RunnableTask(LazyComponentSet set, ComponentProvider provider) {

        taskId = 10;
        this.target = set;
        this.argument = provider;
    }

    public RunnableTask(Map.Entry entry, Event client) {

        taskId = 11;
        this.target = entry;
        this.argument = client;
    }

    public RunnableTask(PriorityThreadFactory factory, Runnable runnable) {
        taskId = 12;
        target = factory;
        argument = runnable;
    }

    public RunnableTask(Callable callable, com.google.firebase.concurrent.b.b_2 completer) {
        taskId = 13;
        target = callable;
        argument = completer;
    }

    public RunnableTask(TransportTask stream, CountDownLatch latch) {
        taskId = 14;
        target = stream;
        argument = latch;
    }

    public RunnableTask(IntentHandler handler, Intent intent) {
        taskId = 15;
        target = handler;
        argument = intent;
    }

    public RunnableTask(com.google.firebase.messaging.f service, TaskCompletionSource tcs) {
        taskId = 16;
        target = service;
        argument = tcs;
    }
}
