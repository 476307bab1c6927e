package com.zalbetra.android;

/**
 * An activity that runs tasks for the helpers: QueueUITask on the UI handler, Queue on the
 * engine's GL queue.
 */
public interface IQueueableActivity {
	public void QueueUITask(Runnable task);
	public void QueueUITask(Runnable task, long delay);
	public void Queue(Runnable task);
	public void ExecuteUITasks();
}
