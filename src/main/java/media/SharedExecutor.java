package media;

import java.util.concurrent.ExecutorService;

/** The executor shared by pending audio track releases; shut down when none is pending. */
public final class SharedExecutor {
    public static final Object releaseExecutorLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
