/*
 * Tests how NetworkManager matches replies to requests, using a raw loopback socket that plays the
 * server. Each test opens a ServerSocket on an ephemeral port, points the manager at it through
 * gtsdk.port with a 1000 ms gtsdk.timeout, connects and accepts the connection. Packets travel
 * length-delimited both ways, and the peer reads requests and writes replies by hand. The shared
 * callback feeds two blocking queues so the test thread can wait for results, and tearDown clears
 * the properties so later tests see the defaults.
 */
package com.ixraro.rc_sdk.networker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ViewSdkUserInfoReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

	private ServerSocket server;
	private Socket peer;
	/**
	 * Blocking queues are used because callbacks arrive on the manager's own threads, and poll
	 * waits up to 3 s for them.
	 */
	private final BlockingQueue<Packet> responses = new LinkedBlockingQueue<Packet>();
	private final BlockingQueue<Long> timeouts = new LinkedBlockingQueue<Long>();

	/** Puts replies and timeouts in the queues, marking a reply with the sn it was given for. */
	private final ResponseCallback callback = new ResponseCallback() {
		@Override
		public void onResponse(long sn, Packet response) {
			// Only msgId is copied, and the packet is stamped with the sn the callback was given.
			// A check on getSn thus tests the sn passed to onResponse, not the one inside the
			// reply.
			responses.add(Packet.newBuilder().setSn(sn).setMsgId(response.getMsgId()).build());
		}

		@Override
		public void onTimeout(long sn) {
			timeouts.add(sn);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Port 0 picks a free port, with a backlog of 1 and loopback only, so no other host can
		// connect.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("gtsdk.port", String.valueOf(server.getLocalPort()));
		System.setProperty("gtsdk.timeout", "1000");
		NetworkManager.getInstance().connect(RuntimeEnvironment.getApplication());
		// accept blocks until the manager's connection arrives, so every test starts with a live
		// peer socket.
		peer = server.accept();
	}

	@After
	public void tearDown() throws Exception {
		NetworkManager.getInstance().disconnect();
		peer.close();
		server.close();
		System.clearProperty("gtsdk.port");
		System.clearProperty("gtsdk.timeout");
	}

	private long sendUserInfoRequest(int userId) {
		// send returns the sn that NetworkManager assigned to the request; the tests compare it
		// with what reaches the wire and the callbacks.
		return NetworkManager.getInstance().send(Packet.newBuilder().setType(NotifyType.VIEW_SDK_USER_INFO_REQ)
				.setViewSdkUserInfoReq(ViewSdkUserInfoReq.newBuilder().setUserId(userId)), callback);
	}

	/** The server's reply to the request: same type and sn, msgId tells which request it was. */
	private void reply(Packet request) throws Exception {
		// The reply's msgId is set to the request's userId, so the reply to user 22 carries msgId
		// 22 and the replies can be told apart.
		Packet.newBuilder().setType(request.getType()).setSn(request.getSn())
				.setMsgId(request.getViewSdkUserInfoReq().getUserId()).build().writeDelimitedTo(peer.getOutputStream());
	}

	@Test
	public void repliesReachTheirRequestsAndPushesTheirListener() throws Exception {
		BlockingQueue<Packet> pushes = new LinkedBlockingQueue<Packet>();
		NetworkManager.getInstance().addNotifyListener(NotifyType.WORLD_MSG_NOTIFY, pushes::add);
		long first = sendUserInfoRequest(11);
		long second = sendUserInfoRequest(22);
		assertNotEquals(first, second);
		Packet a = Packet.parseDelimitedFrom(peer.getInputStream());
		Packet b = Packet.parseDelimitedFrom(peer.getInputStream());
		// Requests reach the wire in send order, each with the sn that send returned.
		assertEquals(first, a.getSn());
		assertEquals(second, b.getSn());
		// replies in the other order, then a push
		reply(b);
		reply(a);
		// A push has no sn set and goes to the listener for its type, not to a request callback.
		Packet.newBuilder().setType(NotifyType.WORLD_MSG_NOTIFY).setMsgId(99).build().writeDelimitedTo(peer.getOutputStream());

		Packet r1 = responses.poll(3, TimeUnit.SECONDS);
		Packet r2 = responses.poll(3, TimeUnit.SECONDS);
		assertEquals(second, r1.getSn());
		assertEquals(22, r1.getMsgId());
		assertEquals(first, r2.getSn());
		assertEquals(11, r2.getMsgId());
		assertEquals(99, pushes.poll(3, TimeUnit.SECONDS).getMsgId());
		// answered requests do not time out: the first timeout is that of a later request
		long unanswered = sendUserInfoRequest(33);
		// Requests 11 and 22 were answered well within 1000 ms, so the first timeout to arrive
		// must belong to request 33.
		assertEquals(Long.valueOf(unanswered), timeouts.poll(3, TimeUnit.SECONDS));
	}

	@Test
	public void unansweredRequestTimesOutAndItsLateReplyIsDropped() throws Exception {
		long sn = sendUserInfoRequest(11);
		Packet request = Packet.parseDelimitedFrom(peer.getInputStream());
		// No reply was sent, so after the 1000 ms gtsdk.timeout the callback reports this sn as
		// timed out.
		assertEquals(Long.valueOf(sn), timeouts.poll(3, TimeUnit.SECONDS));
		// This reply arrives after the timeout and must not reach onResponse, so the responses
		// queue should still be empty afterwards.
		reply(request);
		// the reply to a later request is the first to reach a callback
		long next = sendUserInfoRequest(12);
		reply(Packet.parseDelimitedFrom(peer.getInputStream()));
		// The first response seen is for the later request, which shows the stale reply was
		// dropped.
		assertEquals(next, responses.poll(3, TimeUnit.SECONDS).getSn());

		// without a connection the request cannot go out and times out too
		NetworkManager.getInstance().disconnect();
		// After disconnect, send still returns an sn, and the request then ends through onTimeout.
		long unsent = sendUserInfoRequest(13);
		assertEquals(Long.valueOf(unsent), timeouts.poll(3, TimeUnit.SECONDS));
	}
}
