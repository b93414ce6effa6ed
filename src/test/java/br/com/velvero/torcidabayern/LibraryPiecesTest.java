/*
 * Tests three library pieces the app builds on. The custom tabs stub's asInterface returns a local
 * service object itself and a proxy for a remote binder, and the proxy writes each call as a
 * binder transaction. ThrowableSuppressBase adds suppressed exceptions and rejects nulls, naming
 * the null parameter. DelayedWorkTracker hands delayed work to a RunnableScheduler and, when that
 * runs, on to GreedyScheduler.
 */
package br.com.velvero.torcidabayern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import androidx.work.RunnableScheduler;
import androidx.work.impl.model.WorkSpec;

import app.compat.ThrowableSuppressBase;

import customtabs.CustomTabsCallback;
import customtabs.CustomTabsService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talmezo.DelayedWorkTracker;
import talmezo.GreedyScheduler;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
	/**
	 * The local binder registers under this string, and the fake remote binder enforces it on
	 * every transaction, so both sides must agree on it.
	 */
	private static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

	private static class LocalService extends CustomTabsService.CustomTabsServiceStub {
		LocalService() {
			// Attaching the interface under the descriptor is what lets asInterface find this
			// object locally and return it unwrapped.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean warmup(long flags) {
			return true;
		}

		@Override
		public boolean newSession(CustomTabsCallback callback) {
			return true;
		}

		@Override
		public boolean mayLaunchUrl(CustomTabsCallback callback, Bundle extras) {
			return true;
		}
	}

	@Test
	public void customTabsUsesALocalServiceAsItIsAndMarshalsCallsToARemoteOne() throws Exception {
		LocalService local = new LocalService();
		assertSame(local, CustomTabsService.CustomTabsServiceStub.asInterface(local));
		assertNull(CustomTabsService.CustomTabsServiceStub.asInterface(null));

		final List<String> calls = new ArrayList<String>();
		final Binder callbackBinder = new Binder();
		// A plain Binder with no attached interface, so asInterface has to wrap it in a proxy. It
		// turns each transaction into a "code:argument" string so the test can check what the
		// proxy sent.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
				data.enforceInterface(DESCRIPTOR);
				String call = code + ":";
				// Code 2 carries the warmup flags as a long. The other codes start with the
				// callback's binder, recorded as whether it is the expected one.
				if (code == 2)
					call += data.readLong();
				else
					call += (data.readStrongBinder() == callbackBinder);
				// For code 10 an int flag says whether a Bundle follows, so "10:true:page" means
				// callback and extras were both sent.
				if (code == 10)
					call += data.readInt() == 1 ? ":" + Bundle.CREATOR.createFromParcel(data).getString("url") : ":none";
				calls.add(call);
				reply.writeNoException();
				// The reply answers false only for code 3, which is why newSession is asserted
				// false while the other calls are true.
				reply.writeInt(code == 3 ? 0 : 1);
				return true;
			}
		};
		CustomTabsService proxy = CustomTabsService.CustomTabsServiceStub.asInterface(remote);
		CustomTabsCallback callback = () -> callbackBinder;
		Bundle extras = new Bundle();
		extras.putString("url", "page");
		assertTrue(proxy.warmup(7));
		assertFalse(proxy.newSession(callback));
		assertTrue(proxy.mayLaunchUrl(callback, extras));
		// A null callback reads back as a null binder, giving false, and null extras write the 0
		// flag, giving ":none".
		assertTrue(proxy.mayLaunchUrl(null, null));
		assertEquals(List.of("2:7", "3:true", "10:true:page", "10:false:none"), calls);
		assertSame(remote, proxy.asBinder());
	}

	@Test
	public void suppressedExceptionsAreAddedAndNullArgumentsRefusedByName() {
		ThrowableSuppressBase support = new ThrowableSuppressBase() {
		};
		Exception cause = new Exception("cause");
		Exception exception = new Exception("exception");
		// The second exception ends up as the only suppressed one on the first.
		support.addSuppressed(cause, exception);
		assertArrayEquals(new Throwable[] { exception }, cause.getSuppressed());
		for (String name : new String[] { "cause", "exception" }) {
			try {
				// Each pass nulls exactly one argument, and the NullPointerException message must
				// end with that parameter's name.
				support.addSuppressed(name.equals("cause") ? null : cause, name.equals("cause") ? exception : null);
				fail();
			} catch (NullPointerException e) {
				assertTrue(e.getMessage().endsWith(name));
			}
		}
	}

	@Test
	public void delayedWorkReachesTheSchedulerAtItsTimeOncePerId() {
		// LinkedHashMap keeps the runnables in the order they were scheduled, and re-putting a key
		// keeps its slot.
		final Map<Runnable, Long> pending = new LinkedHashMap<Runnable, Long>();
		RunnableScheduler runnableScheduler = new RunnableScheduler() {
			@Override
			public void scheduleWithDelay(long delayMillis, Runnable runnable) {
				pending.put(runnable, delayMillis);
			}

			@Override
			public void cancel(Runnable runnable) {
				pending.remove(runnable);
			}
		};
		List<String> started = new ArrayList<String>();
		// A work id that GreedyScheduler starts is appended to the started list.
		DelayedWorkTracker tracker = new DelayedWorkTracker(new GreedyScheduler(started::add), runnableScheduler);
		tracker.schedule(work("a", 60000));
		// Scheduling id "a" again must replace the first runnable, so only one entry for "a"
		// remains.
		tracker.schedule(work("a", 120000));
		tracker.schedule(work("b", 1000));
		tracker.cancel("b");
		// Cancelling an id that was never scheduled must change nothing.
		tracker.cancel("unknown");

		assertEquals(1, pending.size());
		Map.Entry<Runnable, Long> work = pending.entrySet().iterator().next();
		// Above 60000 proves the delay came from the second spec. The bound is at most 120000
		// rather than equal because the delay may be measured from a start time that has already
		// passed.
		assertTrue(work.getValue() > 60000 && work.getValue() <= 120000);
		work.getKey().run();
		assertEquals(List.of("a"), started);
	}

	/**
	 * The worker class name is arbitrary because these tests never run a worker.
	 */
	private static WorkSpec work(String id, long delayMillis) {
		WorkSpec workSpec = new WorkSpec(id, "Worker");
		workSpec.initialDelay = delayMillis;
		return workSpec;
	}
}
