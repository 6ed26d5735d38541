/*
 * Replacement of the chat backend that the GTSDK overlay talks to (the real service is not
 * available). It listens on loopback and speaks the overlay's protocol (frames of
 * com.ixraro.protocol.message.Packet): sign-in of the game roles listed in a roles file, world and
 * community rooms, room messages, one-to-one messages, user profiles with question, answer and
 * adoption counts, mute, adoption of a best answer, the kick of an account that signs in again,
 * and storage of voice clips. Everything is kept in memory.
 */
package com.ixraro.server;

import com.ixraro.protocol.message.ChatMsgNotify;
import com.ixraro.protocol.message.ChatMsgNotifyBuilder;
import com.ixraro.protocol.message.LoginReq;
import com.ixraro.protocol.message.LoginRsp;
import com.ixraro.protocol.message.MsgContent;
import com.ixraro.protocol.message.MsgContentBuilder;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.Result;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.protocol.message.SendWorldMsgReq;
import com.ixraro.protocol.message.TakeAnswerBestReq;
import com.ixraro.protocol.message.TakeAnswerBestRsp;
import com.ixraro.protocol.message.ViewUserInfoRsp;
import com.ixraro.protocol.message.VoiceClip;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Accepts loopback connections on a daemon acceptor thread and gives each one its own daemon
 * reader thread, which parses length-delimited Packets and answers each request with one reply
 * carrying the request's type and sn. All handling, including pushes to other connections, runs
 * while holding the server's monitor, so requests from different clients are handled one at a time
 * over the shared rooms, messages, mutes, counts and clips. Until a LOGIN_REQ succeeds, every
 * other request gets an error; a failed read or write closes that connection and drops it from the
 * list.
 */
public class ChatServer implements Closeable {

	/** The overlay's settings, whose port the server listens on (system property gtsdk.port overrides it). */
	public static final String SETTINGS = "src/main/assets/gtsdk.properties";
	/** The roles file: role id (also the user id) = nickname,sex[,community]. */
	public static final String ROLES = "stubs/chat-server/roles.properties";

	private final Properties roles;
	private ServerSocket serverSocket;
	private final List<Connection> connections = new ArrayList<Connection>();
	private final Map<String, Long> rooms = new HashMap<String, Long>();
	/** Room messages by id, for adoption. */
	private final Map<Long, RoomMessage> messages = new HashMap<Long, RoomMessage>();
	/** Users each user muted. */
	private final Map<Integer, Set<Integer>> mutes = new HashMap<Integer, Set<Integer>>();
	/** Questions, answers and adopted answers of each user. */
	private final Map<Integer, int[]> counts = new HashMap<Integer, int[]>();
	private final Set<Long> adoptedQuestions = new HashSet<Long>();
	private final Map<String, byte[]> clips = new HashMap<String, byte[]>();
	private long lastMsgId;
	private long lastRoomId;

	public ChatServer(Properties roles) {
		this.roles = roles;
	}

	/**
	 * Starts a server with the roles file on the port of the settings.
	 */
	public static ChatServer launch() throws IOException {
		Properties settings = load(new File(SETTINGS));
		ChatServer server = new ChatServer(load(new File(ROLES)));
		server.listen(Integer.parseInt(System.getProperty("gtsdk.port", settings.getProperty("port"))));
		return server;
	}

	static Properties load(File file) throws IOException {
		Properties properties = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
		return properties;
	}

	/**
	 * Listens on the loopback port (0: any free port).
	 */
	public synchronized void listen(int port) throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		final ServerSocket listening = serverSocket;
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						Connection connection = new Connection(listening.accept());
						synchronized (ChatServer.this) {
							connections.add(connection);
						}
						connection.start();
					}
				} catch (IOException e) {
					// closed
				}
			}
		}, "chat-server");
		acceptor.setDaemon(true);
		acceptor.start();
		System.out.println("chat server listening on " + serverSocket.getLocalSocketAddress());
	}

	/** The port the server listens on. */
	public synchronized int getPort() {
		return serverSocket.getLocalPort();
	}

	@Override
	public synchronized void close() throws IOException {
		serverSocket.close();
		for (Connection connection : new ArrayList<Connection>(connections)) {
			connection.close();
		}
	}

	/** One client connection and the user signed in on it (user id 0 until then). */
	private class Connection extends Thread {
		final Socket socket;
		final OutputStream out;
		int userId;
		String accountId;
		String userName;
		int sex;
		long worldRoom;
		long communityRoom;

		Connection(Socket socket) throws IOException {
			super("chat-server-connection");
			setDaemon(true);
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		@Override
		public void run() {
			try {
				InputStream in = socket.getInputStream();
				while (true) {
					Packet request = Packet.parseDelimitedFrom(in);
					synchronized (ChatServer.this) {
						write(handle(this, request));
					}
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				close();
			}
		}

		boolean inRoom(long room) {
			return room != 0 && (room == worldRoom || room == communityRoom);
		}

		void write(Packet packet) {
			try {
				packet.writeDelimitedTo(out);
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			synchronized (ChatServer.this) {
				connections.remove(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** A stored room message. */
	private static class RoomMessage {
		long room;
		int senderId;
		int msgType;
		String replyMsgId;
	}

	private static PacketBuilder reply(Packet request, ResultCode code, String info) {
		return Packet.newBuilder().setType(request.getType()).setSn(request.getSn())
				.setResult(Result.newBuilder().setCode(code).setInfo(info));
	}

	/** Handles one request of the connection and returns the reply. */
	Packet handle(Connection from, Packet request) {
		if (request.getType() == NotifyType.LOGIN_REQ) {
			return login(from, request).build();
		}
		if (from.userId == 0) {
			return reply(request, ResultCode.ERROR, "not signed in").build();
		}
		switch (request.getType()) {
		case SEND_WORLD_MSG_REQ:
			return sendToRoom(from, request).build();
		case SEND_ONE_TO_ONE_MSG_REQ:
			return sendToUser(from, request).build();
		case VIEW_SDK_USER_INFO_REQ:
			return userInfo(request).build();
		case MUTE_ANOTHER_USER_REQ:
			mutedBy(from.userId).add(request.getMuteUserReq().getTargetUserId());
			return reply(request, ResultCode.SUCCESS, "muted").build();
		case TAKE_ANSWER_BEST_REQ:
			return takeAnswerBest(from, request).build();
		case UPLOAD_VOICE_REQ:
			String fileId = "voice-" + (clips.size() + 1);
			clips.put(fileId, request.getVoiceClip().getData());
			return reply(request, ResultCode.SUCCESS, "stored")
					.setVoiceClip(VoiceClip.newBuilder().setFileId(fileId)).build();
		case DOWNLOAD_VOICE_REQ:
			byte[] data = clips.get(request.getVoiceClip().getFileId());
			if (data == null) {
				return reply(request, ResultCode.ERROR, "no such clip").build();
			}
			return reply(request, ResultCode.SUCCESS, "found")
					.setVoiceClip(VoiceClip.newBuilder().setFileId(request.getVoiceClip().getFileId()).setData(data)).build();
		default:
			return reply(request, ResultCode.ERROR, "unknown request").build();
		}
	}

	private PacketBuilder login(Connection from, Packet request) {
		LoginReq req = request.getLoginReq();
		String role = roles.getProperty(req.getRoleId());
		if (role == null) {
			return reply(request, ResultCode.DENIED, "unknown role " + req.getRoleId());
		}
		// A second sign-in of the account kicks the connection signed in before.
		for (Connection other : new ArrayList<Connection>(connections)) {
			if (other != from && req.getAccountId().equals(other.accountId)) {
				other.write(Packet.newBuilder().setType(NotifyType.USER_KICKED_NOTIFY)
						.setResult(Result.newBuilder().setCode(ResultCode.SUCCESS).setInfo("signed in elsewhere")).build());
				other.close();
			}
		}
		String[] fields = role.split(",");
		from.userId = Integer.parseInt(req.getRoleId().trim());
		from.accountId = req.getAccountId();
		from.userName = fields[0].trim();
		from.sex = Integer.parseInt(fields[1].trim());
		String community = fields.length > 2 ? fields[2].trim() : null;
		from.worldRoom = room("world:" + req.getServerId());
		from.communityRoom = community == null ? 0 : room("community:" + req.getServerId() + ":" + community);
		return reply(request, ResultCode.SUCCESS, "signed in").setLoginRsp(LoginRsp.newBuilder().setUserId(from.userId)
				.setUserName(from.userName).setSex(from.sex).setCommunity(community)
				.setChatRoomId(from.worldRoom).setAnswerRoomId(from.communityRoom));
	}

	private long room(String key) {
		Long id = rooms.get(key);
		if (id == null) {
			id = Long.valueOf(++lastRoomId);
			rooms.put(key, id);
		}
		return id.longValue();
	}

	private int[] countsOf(int userId) {
		int[] c = counts.get(userId);
		if (c == null) {
			c = new int[3];
			counts.put(userId, c);
		}
		return c;
	}

	private Set<Integer> mutedBy(int userId) {
		Set<Integer> muted = mutes.get(userId);
		if (muted == null) {
			muted = new HashSet<Integer>();
			mutes.put(userId, muted);
		}
		return muted;
	}

	/**
	 * Stores the message and pushes it to the others in the room, except those who muted the sender.
	 * Questions (type 1) and answers (type 2) count for the sender's profile.
	 */
	private PacketBuilder sendToRoom(Connection from, Packet request) {
		SendWorldMsgReq req = request.getSendWorldMsgReq();
		if (!from.inRoom(req.getChannelId())) {
			return reply(request, ResultCode.ERROR, "not in room " + req.getChannelId());
		}
		long msgId = ++lastMsgId;
		RoomMessage stored = new RoomMessage();
		stored.room = req.getChannelId();
		stored.senderId = from.userId;
		stored.msgType = req.getMsgType();
		stored.replyMsgId = req.getReplyMsgId();
		messages.put(msgId, stored);
		if (req.getMsgType() == 1 || req.getMsgType() == 2) {
			countsOf(from.userId)[req.getMsgType() - 1]++;
		}
		ChatMsgNotifyBuilder notify = notify(from, msgId).setRoomId(req.getChannelId()).setMsgType(req.getMsgType())
				.setReplyMsgId(req.getReplyMsgId()).setToUserId(req.getToUserId()).setToUserName(req.getToUserName())
				.setToSex(req.getToSex());
		Packet push = Packet.newBuilder().setType(NotifyType.WORLD_MSG_NOTIFY)
				.setChatMsgNotify(notify.setContent(contentOf(req.getContent()))).build();
		for (Connection other : new ArrayList<Connection>(connections)) {
			if (other != from && other.inRoom(req.getChannelId()) && !mutedBy(other.userId).contains(from.userId)) {
				other.write(push);
			}
		}
		return reply(request, ResultCode.SUCCESS, "sent").setMsgId(msgId);
	}

	/** Pushes the message to the target user when online, unless the target muted the sender. */
	private PacketBuilder sendToUser(Connection from, Packet request) {
		int targetId = request.getSendOneToOneMsgReq().getTargetId();
		Connection target = null;
		for (Connection other : connections) {
			if (other.userId == targetId) {
				target = other;
			}
		}
		if (target == null) {
			return reply(request, ResultCode.ERROR, "user " + targetId + " is not online");
		}
		long msgId = ++lastMsgId;
		if (!mutedBy(targetId).contains(from.userId)) {
			target.write(Packet.newBuilder().setType(NotifyType.ONE_TO_ONE_MSG_NOTIFY).setChatMsgNotify(
					notify(from, msgId).setContent(contentOf(request.getSendOneToOneMsgReq().getContent()))).build());
		}
		return reply(request, ResultCode.SUCCESS, "sent").setMsgId(msgId);
	}

	private static ChatMsgNotifyBuilder notify(Connection from, long msgId) {
		return ChatMsgNotify.newBuilder().setMsgId(msgId).setSenderId(from.userId).setSenderName(from.userName)
				.setSenderSex(from.sex).setSendTime(System.currentTimeMillis());
	}

	private static MsgContentBuilder contentOf(MsgContent content) {
		return MsgContent.newBuilder().setContent(content.getContent())
				.setContentType(content.getContentType()).setDuration(content.getDuration());
	}

	private PacketBuilder userInfo(Packet request) {
		int userId = request.getViewSdkUserInfoReq().getUserId();
		String role = roles.getProperty(String.valueOf(userId));
		if (role == null) {
			return reply(request, ResultCode.ERROR, "unknown user " + userId).setViewUserInfoRsp(ViewUserInfoRsp
					.newBuilder().setResult(Result.newBuilder().setCode(ResultCode.ERROR).setInfo("unknown user")));
		}
		String[] fields = role.split(",");
		int[] c = countsOf(userId);
		return reply(request, ResultCode.SUCCESS, "found").setViewUserInfoRsp(ViewUserInfoRsp.newBuilder()
				.setResult(Result.newBuilder().setCode(ResultCode.SUCCESS)).setUserId(userId)
				.setUserName(fields[0].trim()).setSex(Integer.parseInt(fields[1].trim()))
				.setQuestionCount(c[0]).setAnswerCount(c[1]).setAdoptedCount(c[2]));
	}

	/**
	 * The answer is looked up in the request's room. Only the asker may adopt an answer to the
	 * question, and only once; the answerer's adoption count grows.
	 */
	private PacketBuilder takeAnswerBest(Connection from, Packet request) {
		TakeAnswerBestReq req = request.getTakeAnswerBestReq();
		RoomMessage answer = messages.get(parseId(req.getMsgId()));
		RoomMessage question = answer == null || answer.msgType != 2 || answer.room != req.getChannelId() ? null
				: messages.get(parseId(answer.replyMsgId));
		ResultCode code;
		String info;
		if (question == null || question.msgType != 1) {
			code = ResultCode.ERROR;
			info = "no such answer";
		} else if (question.senderId != from.userId) {
			code = ResultCode.DENIED;
			info = "only the asker may adopt";
		} else if (!adoptedQuestions.add(parseId(answer.replyMsgId))) {
			code = ResultCode.DENIED;
			info = "an answer was adopted already";
		} else {
			countsOf(answer.senderId)[2]++;
			code = ResultCode.SUCCESS;
			info = "adopted";
		}
		return reply(request, code, info).setTakeAnswerBestRsp(TakeAnswerBestRsp.newBuilder()
				.setResult(Result.newBuilder().setCode(code).setInfo(info)));
	}

	private static long parseId(String id) {
		try {
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
