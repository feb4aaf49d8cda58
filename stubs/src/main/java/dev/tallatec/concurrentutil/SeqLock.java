// Stand-in for ConcurrentUtil's SeqLock (relocated): a sequence lock; odd counter = write in progress.
package dev.tallatec.concurrentutil;

public interface SeqLock {
    /** Waits until no write is in progress and returns the counter to hand to {@link #tryReleaseRead}. */
    long acquireRead();

    /** True when no write started or ran since the stamp was taken. */
    boolean tryReleaseRead(long stamp);

    void acquireWrite();

    void releaseWrite();
}
