package com.ralretec.microcampus.easemob;

/**
 * Wrapper to release the lock after running an inner task
 */
class ReleaseAfterRunnable implements Runnable {
	final BlankWebViewClickListener.Lock lock;
	private final Runnable task;

	ReleaseAfterRunnable(BlankWebViewClickListener.Lock lock, Runnable task) {
		this.lock = lock;
		this.task = task;
	}

	@Override
	public void run() {
		// The lock is released even if the task throws. The exception still propagates.
		try {
			task.run();
		} finally {
			lock.release();
		}
	}
}
