package unnamed;

import android.os.Looper;

public interface Scheduler {

	boolean isCurrentThread();

	Poster createWorker(EventBus task);

	class LooperScheduler implements Scheduler {
		public final Looper looper;

		public LooperScheduler(Looper looper) {
			this.looper = looper;
		}

		@Override
		public Poster createWorker(EventBus task) {
			return new HandlerPoster(task, looper, 10);
		}

		@Override
		public boolean isCurrentThread() {
			// Compares by identity with the calling thread's looper. A thread without a looper
			// gets null from myLooper.
			return looper == Looper.myLooper();
		}

	}
}
