/*
 * Holds one lazily created thread pool that MicroCampusSession submits request tasks to.
 * getInstance uses double-checked locking on the volatile instance. stop and shutdownRightnow shut
 * the pool down and clear the instance, so the next getInstance call builds a fresh pool. start,
 * stop and shutdownRightnow lock the class object.
 */
package com.ralretec.microcampus.http;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProcessManager {

	private volatile static ProcessManager instance = null;
	
	private ExecutorService pool;

	public static ProcessManager getInstance() {
		if (instance == null) {
			synchronized (ProcessManager.class) {
				if (instance == null) {
					instance = new ProcessManager();
				}
			}
		}

		return instance;
	}

	public ProcessManager() {
		// With an unbounded queue, ThreadPoolExecutor only creates threads beyond the core size
		// when the queue is full, so at most three run and the rest wait. Tasks submitted after
		// shutdown are dropped by the empty rejection handler.
		pool = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 20L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
				new RejectedExecutionHandler() {
					@Override
					public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
						// do nothing.
					}
				});
	}

	public void start(Runnable runnable) {
		synchronized (ProcessManager.class) {
			if (runnable != null) {
				pool.execute(runnable);
			}
		}
	}

	/**
	 * Acts on the static instance rather than on this object; already queued tasks still run to
	 * completion.
	 */
	public void stop(){
		if (instance != null) {
			synchronized (ProcessManager.class) {
				if (instance.pool != null) {
					instance.pool.shutdown();
					instance = null;
				}
			}
		}
	}
	
	/**
	 * shutdownNow interrupts running tasks and discards queued ones.
	 */
	public static void shutdownRightnow() {
		synchronized (ProcessManager.class) {
		if (instance != null && instance.pool != null) {
			instance.pool.shutdownNow();
			
			try {
				// Waits at most one microsecond, so this returns almost at once whether or not the
				// tasks have stopped.
				instance.pool.awaitTermination(1, TimeUnit.MICROSECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			Log.i(ProcessManager.class.getName(), "ProcessManager shutdownRightnow");
			instance = null;
		}
		}
	}
}
