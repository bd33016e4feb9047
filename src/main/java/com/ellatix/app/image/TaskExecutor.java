/*
 * Provides one shared thread pool for running Runnable tasks in the background. getInstance builds
 * the pool on its first call, execute passes tasks to it, and shutdown stops it and clears both
 * the pool and the singleton, so a later getInstance call builds a fresh pool.
 */
package com.ellatix.app.image;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
	private BlockingQueue workQueue;
	private ThreadPoolExecutor executor;
	private static TaskExecutor instance;
	private final int corePoolSize = 2;
	private final int maxPoolSize = 5;

	/**
	 * 构造函数
	 */
	private TaskExecutor() {
		// The queue holds at most seven waiting tasks. Once it is full and all five threads are
		// busy, the discard-oldest policy drops the oldest queued task to make room for the new
		// one.
		workQueue = new ArrayBlockingQueue<Runnable>(7);
		// Two core threads stay alive. Up to three extra threads are created only when the queue
		// is full, and each extra thread ends after 20 idle seconds.
		executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 20,
				TimeUnit.SECONDS, workQueue,
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	/**
	 * 单例函数
	 * 
	 * @return TaskExecutor 线程池对象
	 */
	public static TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	/**
	 * 执行一个任务 runnable
	 */
	public final void execute(Runnable runnable) {
		// After shutdown this field is null, so execute calls on an old reference are ignored
		// without an error.
		if (executor != null) {
			executor.execute(runnable);
		}
	}

	/**
	 * 退出
	 */
	public final void shutdown() {
		if (executor != null) {
			Logger.log("");
			executor.shutdown();
			executor = null;
			// Clearing the singleton makes the next getInstance build a new pool, because a
			// shut-down ThreadPoolExecutor rejects new tasks.
			instance = null;
		}
	}
}
