// Stand-in for ConcurrentUtil's SeqLockFactory (relocated): sequence locks on java.util.concurrent atomics.
package dev.tallatec.concurrentutil;

import java.lang.invoke.VarHandle;
import java.util.concurrent.atomic.AtomicLong;

public final class SeqLockFactory {
    private SeqLockFactory() {
    }

    /** A seqlock for readers on many threads: every access is a volatile one. */
    public static SeqLock createVoliatileSeqLock() {
        return new AtomicSeqLock(false);
    }

    /** A seqlock whose counter reads are acquire reads only (cheaper on weakly ordered CPUs); same guarantees for the read loop. */
    public static SeqLock createWeakSeqLock() {
        return new AtomicSeqLock(true);
    }

    private static final class AtomicSeqLock implements SeqLock {
        private final AtomicLong counter = new AtomicLong();
        private final boolean weak;

        AtomicSeqLock(boolean weak) {
            this.weak = weak;
        }

        private long read() {
            return weak ? counter.getAcquire() : counter.get();
        }

        @Override
        public long acquireRead() {
            long stamp;
            while (((stamp = read()) & 1L) != 0L) {
                Thread.onSpinWait();
            }
            return stamp;
        }

        @Override
        public boolean tryReleaseRead(long stamp) {
            VarHandle.acquireFence();
            return read() == stamp;
        }

        @Override
        public void acquireWrite() {
            while (true) {
                long current = counter.get();
                if ((current & 1L) == 0L && counter.compareAndSet(current, current + 1L)) {
                    return;
                }
                Thread.onSpinWait();
            }
        }

        @Override
        public void releaseWrite() {
            counter.incrementAndGet();
        }
    }
}
