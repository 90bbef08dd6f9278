/*
 * Holds scheduler tasks in a 128-slot ring. offer advances a producer index and poll a consumer
 * index; both only grow and are masked with 127 to pick a slot. poll claims a slot by
 * compare-and-set on the consumer index, while trySteal takes a task straight out of a slot, so
 * poll skips slots it finds empty. blockingTasksInBuffer counts queued tasks whose context mode is
 * 1.
 */
package app.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WorkQueue {
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");
    private volatile int blockingTasksInBuffer;
    private volatile Object lastScheduledTask;
    public final AtomicReferenceArray buffer = new AtomicReferenceArray(128);
    private volatile int consumerIndex;
    private volatile int producerIndex;

    public final SchedulerTask offer(SchedulerTask task) {
        boolean isBlocking = true;
        // Buffer full: hand the task back to the caller
        if (producerIndexUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return task;
        }
        if (task.taskContext.mode != 1) {
            isBlocking = false;
        }
        if (isBlocking) {
            // The blocking count rises before the task becomes visible, so for a moment it can
            // exceed what consumers can take.
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }
        // For example index 130 maps to slot 2.
        int slot = producerIndexUpdater.get(this) & 127;
        // Wait until a consumer has cleared the slot
        while (this.buffer.get(slot) != null) {
            Thread.yield();
        }
        // The slot is written before producerIndex moves, so a consumer that sees the new index
        // also finds the task.
        this.buffer.lazySet(slot, task);
        producerIndexUpdater.incrementAndGet(this);
        return null;
    }

    public final SchedulerTask poll() {
        boolean isBlocking;
        while (true) {
            int index = consumerIndexUpdater.get(this);
            if (index - producerIndexUpdater.get(this) == 0) {
                return null;
            }
            int slot = index & 127;
            // Winning the compare-and-set gives this thread the slot; losing means another
            // consumer took it, and the loop reads the indices again.
            if (consumerIndexUpdater.compareAndSet(this, index, index + 1)) {
                SchedulerTask task = (SchedulerTask) this.buffer.getAndSet(slot, null);
                // A null slot was already emptied by trySteal, so the loop moves on to the next
                // index.
                if (task != null) {
                    if (task.taskContext.mode == 1) {
                        isBlocking = true;
                    } else {
                        isBlocking = false;
                    }
                    if (isBlocking) {
                        blockingTasksInBufferUpdater.decrementAndGet(this);
                    }
                    return task;
                }
            }
        }
    }

    /**
     * Takes the task at index only when its blocking state matches the argument; otherwise, or
     * when the slot is empty or taken first, it returns null without touching either index.
     */
    public final SchedulerTask trySteal(int index, boolean blocking) {
        boolean isBlocking;
        int slot = index & 127;
        AtomicReferenceArray buffer = this.buffer;
        SchedulerTask task = (SchedulerTask) buffer.get(slot);
        if (task != null) {
            if (task.taskContext.mode == 1) {
                isBlocking = true;
            } else {
                isBlocking = false;
            }
            if (isBlocking == blocking) {
                do {
                    if (buffer.compareAndSet(slot, task, null)) {
                        if (blocking) {
                            blockingTasksInBufferUpdater.decrementAndGet(this);
                        }
                        return task;
                    }
                } while (buffer.get(slot) == task);
                return null;
            }
        }
        return null;
    }
}
