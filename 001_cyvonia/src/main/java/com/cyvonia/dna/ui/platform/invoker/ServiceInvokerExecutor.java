/*
 * Runs service invokers over channels made by the platform, on the calling thread, on a new thread
 * or repeatedly on a timer; all three paths end in exec. Each call creates a channel, lets the
 * invoker fill it, flushes it, requires HTTP 200 and hands the channel back to the invoker for
 * reading. Open channels and timers are tracked so abortExec can stop them. Once the executor is
 * disposed, no new call starts and no errors or callbacks are shown.
 */
package com.cyvonia.dna.ui.platform.invoker;

import com.cyvonia.dna.ui.platform.AbstractDNAPlatform;
import com.cyvonia.dna.ui.platform.channel.Channel;
import com.cyvonia.dna.ui.platform.exception.ConnectServerException;
import com.cyvonia.dna.ui.platform.exception.NotFoundServerException;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.widgets.Display;

public class ServiceInvokerExecutor {

	/**
	 * Static, so exclusive checks are serialized across all executor instances, although each
	 * executor has its own sets.
	 */
	private static Object locker = new Object();

	private AbstractDNAPlatform platform;

	/**
	 * 满足isExclusive条件的ServiceInvoker列表
	 */
	private Set<ServiceInvoker> exclusiveInvokers;

	private Set<Channel> channels;

	private boolean disposed;

	private Set<Timer> timers;

	public ServiceInvokerExecutor(final AbstractDNAPlatform platform) {
		this.platform = platform;
		exclusiveInvokers = new HashSet<ServiceInvoker>();
		timers = new HashSet<Timer>();
		channels = new HashSet<Channel>();
	}

	public void blockExec(final ServiceInvoker invoker, Runnable... callback) {

		exec(invoker, callback);

	}

	public void asyncExec(final ServiceInvoker invoker, final Runnable... callback) {
		Thread thread = new Thread() {
			public void run() {
				exec(invoker, callback);
			}
		};
		thread.start();
	}

	/**
	 * The same value is used as the first delay and as the period: for 5000, the first call comes
	 * at 5 s and then every 5 s. A delay of 0 or less makes scheduleAtFixedRate throw before the
	 * timer is tracked.
	 */
	public Timer timeExec(final ServiceInvoker invoker, long delay, final Runnable... callback) throws Exception {

		Timer timer = new Timer() {

			// Overridden so that a timer leaves the tracked set however it is cancelled.
			public void cancel() {
				try {
					super.cancel();
				} finally {
					timers.remove(this);
				}
			}
		};

		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				exec(invoker, callback);
			}
		}, delay, delay);

		timers.add(timer);

		return timer;
	}

	private void exec(final ServiceInvoker invoker, final Runnable... callback) {

		if (disposed) {
			return;
		}

		synchronized (locker) {
			// One exclusive invoker object may run only once at a time; a second attempt prints a
			// warning and returns without running callbacks.
			if (invoker.isExclusive()) {
				if (exclusiveInvokers.contains(invoker)) {
					System.err.println("警告：尝试并行调用服务" + invoker.getServiceId());
					return;
				}
				exclusiveInvokers.add(invoker);
			}
		}

		if (invoker.isMainService()) {
			// Start and end notices run on the UI thread, and this thread waits until they finish.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					platform.notifyMainServiceStart();
				}
			});
		}

		final Channel channel = platform.createChannel();

		channel.setParameter("serviceId", invoker.getServiceId());

		try {
			invoker.prepareRequest(channel);

			channels.add(channel);

			channel.flush();

			// Any non-200 status is reported as a missing server, through the same catch path as
			// I/O failures.
			if (channel.getStatus() != HttpURLConnection.HTTP_OK) {
				throw new NotFoundServerException();
			}

			invoker.processResponse(channel);
		} catch (Exception e) {
			try {
				// The invoker records its failure first; an exception from that step is only
				// printed, so the error display and cleanup still run.
				invoker.processException(new InvokeServiceException(e));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (!disposed) {
				// Host and connect failures are replaced by platform exceptions that carry advice
				// text; other exceptions are shown as they are.
				if (e instanceof UnknownHostException) {
					e = new NotFoundServerException();
				} else if (e instanceof ConnectException) {
					e = new ConnectServerException();
				}

				platform.getDNAPlatformUI().showException("服务调用错误", e);
			}

		} finally {

			if (invoker.isMainService()) {
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						// Passes true only when the final status is 200, so a failure in
						// processResponse after a 200 reply still reports true.
						platform.notifyMainServiceEnd(channel.getStatus() == HttpURLConnection.HTTP_OK);
					}
				});
			}

			if (channel != null) {
				channel.close();
			}

			synchronized (locker) {
				channels.remove(channel);
				exclusiveInvokers.remove(invoker);
			}

			// Callbacks run on the UI thread one after another, after cleanup, whether or not the
			// call succeeded; null entries are skipped.
			if (!disposed && callback != null) {
				for (int i = 0; i < callback.length; i++) {
					if (callback[i] != null) {
						Display.getDefault().syncExec(callback[i]);
					}
				}
			}
		}

	}

	public void abortExec() {
		Iterator<Channel> iterator = channels.iterator();
		while (iterator.hasNext()) {
			Channel next = iterator.next();
			next.abort();
			next.close();
		}
		channels.clear();

		// Copies the timers first, because each cancel removes its timer from the set, which would
		// break iteration over the live set.
		Timer[] array = timers.toArray(new Timer[timers.size()]);
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				array[i].cancel();
			}
		}
	}

	public void disposed() {
		// Only the first call aborts running work; later calls return at once.
		if (!disposed) {
			this.disposed = true;
		} else {
			return;
		}
		abortExec();
	}
}
