package androidx.core.app;

/**
 * The app's JobIntentService base: taking the next work item may throw a SecurityException when the
 * system has already dropped the job's permission; that work is then skipped instead of crashing.
 */
public abstract class FixedJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
