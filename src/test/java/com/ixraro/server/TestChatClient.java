package com.ixraro.server;

import com.ixraro.protocol.message.LoginReq;
import com.ixraro.protocol.message.MsgContent;
import com.ixraro.protocol.message.MsgContentBuilder;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.SendOneToOneMsgReq;
import com.ixraro.protocol.message.SendWorldMsgReqBuilder;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Another user of the chat server in tests: a plain connection that signs a role in, sends
 * requests and collects the server's pushes.
 */
public class TestChatClient implements Closeable {

	private final Socket socket;
	private final BlockingQueue<Packet> replies = new LinkedBlockingQueue<Packet>();
	private final BlockingQueue<Packet> pushes = new LinkedBlockingQueue<Packet>();
	private long lastSn;

	public TestChatClient(int port) throws IOException {
		socket = new Socket(InetAddress.getLoopbackAddress(), port);
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						Packet packet = Packet.parseDelimitedFrom(socket.getInputStream());
						(packet.getSn() == 0 ? pushes : replies).add(packet);
					}
				} catch (IOException e) {
					// closed
				}
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** Sends the request and returns its reply (null after 5 s). */
	public synchronized Packet request(PacketBuilder request) throws IOException, InterruptedException {
		request.setSn(++lastSn).build().writeDelimitedTo(socket.getOutputStream());
		return replies.poll(5, TimeUnit.SECONDS);
	}

	public Packet signIn(String roleId, String accountId, String serverId) throws IOException, InterruptedException {
		return request(Packet.newBuilder().setType(NotifyType.LOGIN_REQ)
				.setLoginReq(LoginReq.newBuilder().setRoleId(roleId).setAccountId(accountId).setServerId(serverId)));
	}

	/** Sends a one-to-one message to the user and returns the reply. */
	public Packet sendOneToOne(int userId, MsgContentBuilder content) throws IOException, InterruptedException {
		return request(Packet.newBuilder().setType(NotifyType.SEND_ONE_TO_ONE_MSG_REQ)
				.setSendOneToOneMsgReq(SendOneToOneMsgReq.newBuilder().setTargetId(userId).setContent(content)));
	}

	/** Sends a one-to-one text message to the user and returns the reply. */
	public Packet sendOneToOne(int userId, String text) throws IOException, InterruptedException {
		return sendOneToOne(userId, MsgContent.newBuilder().setContent(text));
	}

	/** Sends the room message and returns the reply. */
	public Packet sendWorld(SendWorldMsgReqBuilder message) throws IOException, InterruptedException {
		return request(Packet.newBuilder().setType(NotifyType.SEND_WORLD_MSG_REQ).setSendWorldMsgReq(message));
	}

	/** The next push of the server, or null when none came within millis. */
	public Packet nextPush(long millis) throws InterruptedException {
		return pushes.poll(millis, TimeUnit.MILLISECONDS);
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
