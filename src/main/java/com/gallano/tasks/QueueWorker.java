/*
 * A thread that takes TaskQueue's pending tasks from the head, calls execute on each, then waits
 * on its own monitor. TaskQueue.enqueue locks the same monitor to add a task, then interrupts this
 * thread. It loops forever, swallowing exceptions.
 */
package com.gallano.tasks;

import android.os.AsyncTask;

import com.gallano.util.Logger;

final class QueueWorker extends Thread {
	final TaskQueue queue;

	QueueWorker(TaskQueue queue) {
		super();
		this.queue = queue;
	}

	@Override
	public final void run() {
		while (true) {
			try {
				synchronized (this) {
					// Draining while holding the lock means enqueue blocks until the list is
					// empty.
					while (this.queue.pending.size() > 0) {
						AsyncTask task = null;
						try {
							task = (AsyncTask) this.queue.pending
									.get(0);
							this.queue.pending.remove(0);
						} catch (Exception e) {
							Logger.trace("\u4e0d\u5fcd\u76f4\u89c6  ", e);
						}
						if (task != null)
							task.execute();
					}
					// woken up by an interrupt when a task is enqueued
					wait();
				}
			} catch (InterruptedException e) {
			} catch (Exception e2) {
			}
		}
	}

}
