/*
 * Test helper. start launches the server once per JVM, treating it as up when both ports 80 and 88
 * accept a connection. A shutdown hook destroys that process. await and call step Robolectric's
 * paused main looper by hand, because BusCenter answers reach their Handler only when that looper
 * runs.
 */
package com.bravara;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowLooper;

/** Starts stubs/server.py for the tests and waits for answers on the main looper. */
public class Stub {

	public static synchronized void start() throws Exception {
		// If both ports already accept, from another test class or a leftover server, no new
		// process is started.
		if (listening()) {
			return;
		}
		Process server = new ProcessBuilder("python3", "stubs/server.py")
				.redirectErrorStream(true)
				.redirectOutput(new File("target/stub.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// 100 checks 100 ms apart allow about ten seconds. start returns even if the server never
		// comes up.
		for (int i = 0; i < 100 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		try (Socket s80 = new Socket("127.0.0.1", 80); Socket s88 = new Socket("127.0.0.1", 88)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until done holds (10 s at most). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		// One last idle delivers anything posted during the final sleep.
		ShadowLooper.idleMainLooper();
	}

	/** Makes a BusCenter call and returns a copy of the Message its Handler gets. */
	public static Message call(Consumer<Handler> call) throws InterruptedException {
		final Message[] got = new Message[1];
		call.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied because the looper recycles the original once
				// handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		});
		await(() -> got[0] != null);
		return got[0];
	}
}
