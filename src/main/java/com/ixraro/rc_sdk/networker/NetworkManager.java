package com.ixraro.rc_sdk.networker;

import android.content.Context;

import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.utils.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The one connection of the chat overlay to its server. The server is named by the asset
 * gtsdk.properties (host, port, timeout in ms); the system properties gtsdk.host, gtsdk.port and
 * gtsdk.timeout override it. Each request gets a serial number, and the reply with that number goes
 * to the request's callback; when none comes within the timeout the callback gets onTimeout.
 * Requests are written, replies and pushes read, on threads of their own; timeouts fire on a timer
 * thread.
 */
public class NetworkManager {

	public static final String TAG = NetworkManager.class.getSimpleName();
	/** Settings file in the app's assets. */
	public static final String SETTINGS = "gtsdk.properties";

	private static NetworkManager instance;

	private final AtomicLong lastSn = new AtomicLong();
	private final Map<Long, ResponseCallback> pending = new ConcurrentHashMap<Long, ResponseCallback>();
	private final Map<NotifyType, NotifyListener> notifyListeners = new ConcurrentHashMap<NotifyType, NotifyListener>();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemon(TAG + "-timeout"));
	private final ExecutorService writer = Executors.newSingleThreadExecutor(daemon(TAG + "-writer"));
	private Socket socket;
	private OutputStream out;
	private long timeoutMillis = 5000;

	/** Makes the daemon threads of the connection, each with the given name. */
	private static ThreadFactory daemon(final String name) {
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, name);
				thread.setDaemon(true);
				return thread;
			}
		};
	}

	public static synchronized NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	/**
	 * Connects to the server named by the settings, closing an earlier connection first.
	 */
	public synchronized void connect(Context context) throws IOException {
		disconnect();
		Properties settings = new Properties();
		InputStream in = context.getAssets().open(SETTINGS);
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		String host = System.getProperty("gtsdk.host", settings.getProperty("host"));
		int port = Integer.parseInt(System.getProperty("gtsdk.port", settings.getProperty("port")));
		timeoutMillis = Long.parseLong(System.getProperty("gtsdk.timeout", settings.getProperty("timeout")));
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), (int) timeoutMillis);
		} catch (IOException e) {
			s.close();
			throw e;
		}
		socket = s;
		out = s.getOutputStream();
		daemon(TAG + "-reader").newThread(new Reader(s)).start();
		Logger.info(TAG, "connected to " + host + ":" + port);
	}

	/**
	 * Closes the connection. Requests still waiting end in onTimeout.
	 */
	public synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Logger.warn(TAG, "close: " + e);
			}
			socket = null;
			out = null;
		}
	}

	/**
	 * Numbers the request, sends it and returns its serial number. The callback gets the reply with
	 * that number, or onTimeout(sn) when none came in time (also when the request could not be
	 * written).
	 */
	public long send(PacketBuilder request, final ResponseCallback callback) {
		final long sn = lastSn.incrementAndGet();
		final Packet packet = request.setSn(sn).build();
		pending.put(sn, callback);
		timer.schedule(new Runnable() {
			@Override
			public void run() {
				if (pending.remove(sn) != null) {
					callback.onTimeout(sn);
				}
			}
		}, timeoutMillis, TimeUnit.MILLISECONDS);
		// Written on the writer thread: callers send from the UI thread, where Android refuses
		// network I/O.
		writer.execute(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (NetworkManager.this) {
						if (out == null) {
							throw new IOException("not connected");
						}
						packet.writeDelimitedTo(out);
					}
				} catch (IOException e) {
					Logger.warn(TAG, "send " + packet.getType() + " failed: " + e);
				}
			}
		});
		return sn;
	}

	/**
	 * The listener receives the server's pushes of this type. It takes the place of the listener
	 * added before for the same type.
	 */
	public void addNotifyListener(NotifyType type, NotifyListener listener) {
		notifyListeners.put(type, listener);
	}

	/** Reads the replies and pushes of one connection until it closes. */
	private class Reader implements Runnable {

		private final Socket connection;

		Reader(Socket connection) {
			this.connection = connection;
		}

		@Override
		public void run() {
			try {
				InputStream in = connection.getInputStream();
				while (true) {
					Packet packet = Packet.parseDelimitedFrom(in);
					if (packet.getSn() != 0) {
						ResponseCallback callback = pending.remove(packet.getSn());
						if (callback != null) {
							callback.onResponse(packet.getSn(), packet);
						}
					} else {
						NotifyListener listener = notifyListeners.get(packet.getType());
						if (listener != null) {
							listener.onNotify(packet);
						}
					}
				}
			} catch (IOException e) {
				Logger.info(TAG, "connection closed: " + e);
			} finally {
				try {
					connection.close();
				} catch (IOException e) {
					Logger.warn(TAG, "close: " + e);
				}
			}
		}
	}
}
