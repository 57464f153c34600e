/*
 * Runnable base whose run sets the current thread's priority to mPriority and then calls doTask;
 * the priority stays on that thread afterwards.
 */
package tsou.lib.task;

/**
 * 后台任务
 */
public abstract class Task implements Runnable {
	public static final int TASK_PRIORITY_HEIGHT = Thread.MAX_PRIORITY;

	protected int mPriority;

	public Task(int priority) {
		mPriority = priority;
	}

	protected abstract void doTask();

	@Override
	public void run() {
		Thread.currentThread().setPriority(mPriority);
		doTask();
	}
}
