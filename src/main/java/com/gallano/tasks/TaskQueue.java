package com.gallano.tasks;

import android.os.AsyncTask;

import java.util.LinkedList;

/** The list of pending tasks is guarded by the worker's lock. */
public final class TaskQueue {
	private static TaskQueue instance = new TaskQueue();
	private Thread worker = new QueueWorker(this);
	LinkedList pending = null;

	private TaskQueue() {
		this.pending = new LinkedList();
		this.worker.start();
	}

	public static TaskQueue getInstance() {
		return instance;
	}

	/**
	 * Interrupting the worker wakes it from wait() so it drains the new task. Always returns 0.
	 */
	public final int enqueue(AsyncTask task) {
		synchronized (this.worker) {// the worker drains the list holding this lock
			this.pending.add(task);
		}
		this.worker.interrupt();
		return 0;
	}

}
