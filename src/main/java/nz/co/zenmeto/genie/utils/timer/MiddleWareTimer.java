/*
 * Implements the middleware Timer on an Android Handler. start cancels anything already queued,
 * then posts one TimerRunnable to fire after interval, tagged with its own id. When it fires, the
 * runnable calls callbacks.timeout() and, in Repeating mode, calls start() again to queue the next
 * tick. The queue, the cancel flags and isActive are all read and written under a lock on
 * queuedRunnables.
 */
package nz.co.zenmeto.genie.utils.timer;

import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.Timer;
import nz.co.zenmeto.middleware.TimerCallbacks;
import nz.co.zenmeto.middleware.TimerRepeatMode;

public class MiddleWareTimer extends Timer
{
	private TimerCallbacks callbacks;
	private long interval;
	private TimerRepeatMode repeatMode;
	private Handler timerHandler;
	/**
	 * Maps each runnable id to its runnable. Entries are only added by start, right after it
	 * clears the map, so the map holds at most one entry.
	 */
	private final HashMap<String, Runnable> queuedRunnables;
	private String middlewareTimerId;
	private boolean isActive;


	public MiddleWareTimer(TimerCallbacks callbacks, Handler handler)
	{
		this.callbacks = callbacks;
		this.timerHandler = handler;
		queuedRunnables = new HashMap<String, Runnable>();
		middlewareTimerId = UUID.randomUUID().toString();
		this.isActive = false;
	}

	@Override
	public long interval()
	{
		return interval;
	}

	@Override
	public boolean isActive()
	{
		return isActive;
	}

	@Override
	public TimerRepeatMode repeatMode()
	{
		// A timer whose mode was never set is treated as Repeating.
		return repeatMode == null ? TimerRepeatMode.Repeating : repeatMode;
	}

	@Override
	public void setInterval(long interval)
	{
		this.interval = interval;
	}

	@Override
	public void setRepeatMode(TimerRepeatMode repeatMode)
	{
		this.repeatMode = repeatMode;
	}

	@Override
	public void start()
	{
		synchronized (queuedRunnables)
		{
			// Stopping first means a second start restarts the countdown instead of running two
			// chains. The nested lock on the same object is reentrant.
			stop();

			UUID runnableId = UUID.randomUUID();
			TimerRunnable timerRunnable = new TimerRunnable(runnableId.toString(), middlewareTimerId, interval);
			queuedRunnables.put(runnableId.toString(), timerRunnable);
			// The id string is the post token, which lets stop remove this exact runnable. An
			// interval of 0 fires on the handler's next turn.
			timerHandler.postAtTime(timerRunnable, timerRunnable.runnableId, SystemClock.uptimeMillis() + interval);
			isActive = true;
			SyrpLogger.logTimer("Queued runnable with interval %d milliseconds repeat %b id: %s timer id: %s",
					this.interval, repeatMode == TimerRepeatMode.Repeating, runnableId.toString(), middlewareTimerId);
		}
	}

	@Override
	public void stop()
	{
		synchronized (queuedRunnables)
		{
			SyrpLogger.logTimer("Stop timer called on middleware timer %s", middlewareTimerId);
			Iterator<Map.Entry<String, Runnable>> iterator = queuedRunnables.entrySet().iterator();
			while(iterator.hasNext())
			{
				Map.Entry<String, Runnable> entry = iterator.next();
				((TimerRunnable)entry.getValue()).setCancelled(true);
				timerHandler.removeCallbacks(entry.getValue(), entry.getKey());
				SyrpLogger.logTimer("Removing runnable %s from queue for timer %s ", entry.getKey(), middlewareTimerId);
				iterator.remove();
			}
			isActive = false;
		}
	}

	private class TimerRunnable implements Runnable
	{
		private boolean isCancelled;
		private long interval;
		private String runnableId;
		private String middleWareTimerId;

		public TimerRunnable(String runnableId, String timerId, long interval)
		{
			this.runnableId = runnableId;
			this.middleWareTimerId = timerId;
			this.interval = interval;
		}

		@Override
		public void run()
		{
			synchronized (queuedRunnables)
			{
				if (!isCancelled)
				{
					SyrpLogger.logTimer("Runnable %s fired for interval %d timer id %s", runnableId, interval, middleWareTimerId);
					if (isCancelled || repeatMode() == TimerRepeatMode.Singleshot)
					{
						isActive = false;
					}

					// timeout runs on the handler thread while the lock is held. If the callback
					// calls stop, isCancelled becomes true and the restart below is skipped.
					callbacks.timeout();
					if (!isCancelled && repeatMode() == TimerRepeatMode.Repeating)
					{
						// The next tick is measured from after timeout returns, so each period is
						// the interval plus the callback's running time. start also discards this
						// runnable from the map.
						start();
					}
				}
			}
		}

		public void setCancelled(boolean cancelled)
		{
			synchronized (queuedRunnables)
			{
				isCancelled = cancelled;
			}
		}
	}
}
