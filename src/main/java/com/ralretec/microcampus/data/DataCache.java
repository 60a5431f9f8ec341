package com.ralretec.microcampus.data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background queue of the work that prepares and caches data (e.g. converting an image
 * before it is sent). clear() drops the work still waiting, as at logout.
 */
public class DataCache {

	private static DataCache instance;

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private DataCache() {
	}

	public static synchronized DataCache getInstance() {
		if (instance == null) {
			instance = new DataCache();
		}
		return instance;
	}

	public synchronized void execute(Runnable task) {
		executor.execute(task);
	}

	public synchronized void clear() {
		executor.shutdownNow();
		executor = Executors.newSingleThreadExecutor();
	}
}
