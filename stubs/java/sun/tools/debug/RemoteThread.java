/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteThread (gone from current JDKs): a thread
 * of the debugged VM with a current-frame cursor. Abstract, as no agent can be reached (see
 * RemoteValue).
 */
package sun.tools.debug;

public abstract class RemoteThread {
  public abstract String getName() throws Exception;

  public abstract boolean isSuspended() throws Exception;

  public abstract RemoteStackFrame[] dumpStack() throws Exception;

  public abstract RemoteStackFrame getCurrentFrame() throws Exception;

  public abstract int getCurrentFrameIndex();

  public abstract void setCurrentFrameIndex(int index);

  public abstract void resetCurrentFrameIndex();

  /** Moves the cursor count frames toward the callers. */
  public abstract void up(int count) throws Exception;

  public abstract RemoteStackVariable getStackVariable(String name) throws Exception;

  /** Steps one line, over calls. */
  public abstract void next() throws Exception;

  /** Steps into calls. */
  public abstract void step(boolean skipLine) throws Exception;

  public abstract void cont() throws Exception;
}
