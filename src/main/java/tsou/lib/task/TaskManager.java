/*
 * Lazily created shared manager that hands each Task to a fixed pool of three threads, so at most
 * three tasks run at once and the rest wait in a queue.
 */
package tsou.lib.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行Task
 */
public class TaskManager {
	private static TaskManager sTaskManager;

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

	public static TaskManager getInstance() {
		if (sTaskManager == null)
			sTaskManager = new TaskManager();
		return sTaskManager;
	}

	public void submit(Task task) {
		// The Future is not returned, so callers cannot wait on the task or cancel it.
		mExecutor.submit(task);
	}
}
