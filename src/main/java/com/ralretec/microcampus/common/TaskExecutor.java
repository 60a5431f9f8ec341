/*
 * Holds one lazily created, process-wide pool of three threads. Tasks passed to execute run on it,
 * and extra tasks wait in the pool's unbounded queue.
 */
package com.ralretec.microcampus.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务（图片处理、保存等）的共享线程池
 */
public class TaskExecutor {

	private static TaskExecutor instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	private TaskExecutor() {
	}

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
