package com.ralretec.microcampus.http;

/**
 * The background pool of ProcessManager under the name other callers use:
 * ThreadManager.getInstance() is ProcessManager.getInstance(), the same single pool.
 */
public class ThreadManager extends ProcessManager {
}
