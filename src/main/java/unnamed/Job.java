package unnamed;

/**
 * Represents a job which can be executed and cancelled.
 */
public interface Job {
	/**
	 * Execute this job.
	 */
	void execute();

	/**
	 * Cancel the job.
	 */
	void cancel();
}
