/*
 * Keeps runnable tasks in four thread-safe FIFO queues, one per priority level, and hands them out
 * highest level first. Callers add a task with an int priority that is matched against the enum
 * ordinals. They then take tasks one at a time with pollNext, only urgent ones with pollUrgent, or
 * all at once with drainAll.
 */
package dev.tallatec.antixray.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PriorityTaskQueue<T extends Runnable> {
   public enum Priority {
      NORMAL,
      HIGH,
      HIGHER,
      URGENT;

      public static final Priority[] ORDER;

      static {
         // Polling order, highest first; it is the reverse of declaration order, where NORMAL has
         // ordinal 0 and URGENT has ordinal 3.
         ORDER = new Priority[] { URGENT, HIGHER, HIGH, NORMAL };
      }
   }

   private final ConcurrentLinkedQueue<T> urgent = new ConcurrentLinkedQueue<>();
   private final ConcurrentLinkedQueue<T> higher = new ConcurrentLinkedQueue<>();
   private final ConcurrentLinkedQueue<T> high = new ConcurrentLinkedQueue<>();
   private final ConcurrentLinkedQueue<T> normal = new ConcurrentLinkedQueue<>();

   public List<Runnable> drainAll() {
      // The capacity is only a size snapshot; the loop below polls until every queue is empty, so
      // tasks added meanwhile are taken too.
      List<Runnable> list = new ArrayList<>(
              this.urgent.size() + this.higher.size() + this.high.size() + this.normal.size()
      );
      Runnable r;
      while ((r = this.pollNext()) != null) {
         list.add(r);
      }
      return list;
   }

   public boolean isEmpty() {
      return this.urgent.isEmpty() && this.higher.isEmpty() && this.high.isEmpty() && this.normal.isEmpty();
   }

   public Runnable pollUrgent() {
      return this.urgent.poll();
   }

   public Runnable pollNext() {
      for (Priority priority : Priority.ORDER) {
         Runnable task = this.pollFrom(priority);
         if (task != null) {
            return task;
         }
      }
      // Reached only when all four queues were empty at the moment each was polled.
      return null;
   }

   private T pollFrom(Priority priority) {
      T polled;
      if ((polled = this.queueFor(priority).poll()) != null) {
         return polled;
      }
      return null;
   }

   private Queue<T> queueFor(Priority priority) {
      switch (priority) {
         case URGENT:
            return this.urgent;
         case HIGHER:
            return this.higher;
         case HIGH:
            return this.high;
         default:
            return this.normal;
      }
   }

   /**
    * Compares against ordinals, so add(t, 2) lands in higher and any unmatched value, such as 7 or
    * -1, lands in normal.
    */
   public void add(T task, int priority) {
      if (priority == Priority.URGENT.ordinal()) {
         this.urgent.add(task);
      } else if (priority == Priority.HIGHER.ordinal()) {
         this.higher.add(task);
      } else if (priority == Priority.HIGH.ordinal()) {
         this.high.add(task);
      } else {
         this.normal.add(task);
      }
   }
}
