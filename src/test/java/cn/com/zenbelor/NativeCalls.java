package cn.com.zenbelor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The calls the native stand-in reports from now on: it appends one line per call to the file
 * in BUILDINGCITY_NATIVE_LOG (set by the pom), e.g.
 * "libBuildingCity: MarketMgrJniBridge.onPaid() [thread GL]".
 */
public final class NativeCalls {

	private final String path = System.getenv("BUILDINGCITY_NATIVE_LOG");
	private final long start;

	public NativeCalls() throws IOException {
		try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
			start = file.length();
		}
	}

	/**
	 * Runs the UI thread's queue, then waits until the activity's GL thread has run what was
	 * queued to it (twice, for work each queues to the other), and runs the UI thread's queue again.
	 */
	public static void runQueues(Cocos2dxActivity activity) throws InterruptedException {
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			CountDownLatch done = new CountDownLatch(1);
			activity.runOnGLThread(done::countDown);
			done.await(5, TimeUnit.SECONDS);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the queues as runQueues does and returns the calls since construction without the
	 * "libBuildingCity: " prefix.
	 */
	public List<String> settle(Cocos2dxActivity activity) throws Exception {
		runQueues(activity);
		List<String> calls = new ArrayList<String>();
		try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
			byte[] bytes = new byte[(int) (file.length() - start)];
			file.seek(start);
			file.readFully(bytes);
			for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
				if (!line.isEmpty()) {
					calls.add(line.replace("libBuildingCity: ", ""));
				}
			}
		}
		return calls;
	}
}
