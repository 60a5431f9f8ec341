/*
 * Backend stand-in (see BackendServer): the chat server of the XMPP jobs. It speaks the small part of
 * XMPP that the app's client (xmpp/XmppManager through the Smack stand-in in stubs/org/jivesoftware_campus)
 * uses, on a socket of 127.0.0.1 (the main port's base + 5222, as MicroCampusUrl derives it): the stream
 * header, a jabber:iq:auth login with the user (its id or phone) and the chat token that TutorHandlers gave
 * ("tutorTokens"), and <message> stanzas with a "state" property. A second login of the same user ends the
 * first stream with a "conflict" stream error. Each chat message that TutorHandlers stores is put in the
 * receiver's inbox ("chatInbox": userId, state 0, 1, 2 ... per user, body) as the app's MessageBody JSON
 * (type "findTutor", data the ChatData) and pushed to the receiver when online. The message host's
 * "/message/v1/chat/query" lists an inbox from a state on.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

final class ChatServer {

	static final String INBOX = "chatInbox";
	static final String DOMAIN = "chat.example";

	private static ServerSocket socket;
	private static BackendServer.Store store;
	/** The logged-in streams, by user id. */
	private static final Map<String, Session> ONLINE = new ConcurrentHashMap<String, Session>();

	static void register(BackendServer server) {
		// The inbox of the token's user after "start" (and before "end" unless it is -1), at most maxSize.
		server.route("/message/v1/chat/query", (method, path, query, body, store) -> {
			synchronized (store) {
				JSONObject token = store.find(TutorHandlers.TOKENS, "token", query.get("access_token"));
				if (token == null) {
					throw new BackendServer.Fault(401, "invalid access_token");
				}
				JSONObject data = JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("data");
				long start = parse(data.getString("start"));
				long end = parse(data.getString("end"));
				int max = data.getIntValue("maxSize");
				List<JSONObject> chats = new ArrayList<JSONObject>();
				for (JSONObject row : store.table(INBOX)) {
					long state = row.getLongValue("state");
					if (row.getString("userId").equals(token.getString("userId")) && state > start
							&& (end < 0 || state < end) && chats.size() < max) {
						JSONObject chat = new JSONObject();
						chat.put("state", String.valueOf(state));
						chat.put("body", row.getString("body"));
						chats.add(chat);
					}
				}
				JSONObject msg = new JSONObject();
				msg.put("chats", chats);
				JSONObject answer = new JSONObject();
				answer.put("rtnCode", TutorHandlers.OK);
				answer.put("msg", "");
				answer.put("bizData", msg);
				return answer;
			}
		});
	}

	/** Opens the chat port; BackendServer calls it beside its HTTP ports. */
	static synchronized void listen(int port, BackendServer.Store data) throws IOException {
		store = data;
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					new Session(socket.accept()).start();
				} catch (IOException closed) {
					return;
				}
			}
		}, "chat-server");
		accept.setDaemon(true);
		accept.start();
	}

	static synchronized void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException ignored) {
		}
		socket = null;
	}

	/** Puts a stored chat message (TutorHandlers' row) in the receiver's inbox and pushes it when online. */
	static void deliver(BackendServer.Store store, JSONObject msg) {
		String to = msg.getString("receiverId");
		JSONObject sender = new JSONObject();
		sender.put("userId", parse(msg.getString("sendUserId")));
		JSONObject user = store.find(AccountHandlers.USERS, "id", sender.getLongValue("userId"));
		sender.put("userName", user == null ? null : user.getString("name"));
		sender.put("userType", (int) parse(msg.getString("sendUserType")));
		String[] types = { "txt", "img", "voice", "video", "", "tutor" };
		int format = (int) parse(msg.getString("format"));
		JSONObject chat = new JSONObject();
		chat.put("chatType", format >= 0 && format < types.length ? types[format] : "txt");
		chat.put("sendTime", msg.getLongValue("createDate"));
		chat.put("sender", sender);
		if (format == 1 || format == 2) {
			chat.put(format == 1 ? "img" : "voice", JSON.parseObject(msg.getString("body")));
		} else if (format == 5) {
			JSONObject tutor = new JSONObject();
			tutor.put("tutorId", msg.get("tutorId"));
			tutor.put("source", msg.get("source"));
			chat.put("tutor", tutor);
		} else {
			chat.put("txt", msg.getString("body"));
		}
		JSONObject body = new JSONObject();
		body.put("type", "findTutor");
		body.put("data", chat);
		JSONObject row = new JSONObject();
		synchronized (store) {
			int state = 0;
			for (JSONObject other : store.table(INBOX)) {
				state += other.getString("userId").equals(to) ? 1 : 0;
			}
			row.put("userId", to);
			row.put("state", state);
			row.put("body", body.toJSONString());
			store.table(INBOX).add(row);
		}
		Session session = ONLINE.get(to);
		if (session != null) {
			session.send("<message to=\"" + to + "@" + DOMAIN + "\" from=\"" + DOMAIN + "\"><body>" + escape(row.getString("body"))
					+ "</body><properties xmlns=\"http://www.jivesoftware.com/xmlns/xmpp/properties\"><property><name>state</name>"
					+ "<value type=\"string\">" + row.getIntValue("state") + "</value></property></properties></message>");
		}
	}

	/** One client's stream. */
	private static final class Session extends Thread {
		private final Socket client;
		private final Writer out;
		private String userId;

		Session(Socket client) throws IOException {
			super("chat-session");
			setDaemon(true);
			this.client = client;
			this.out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
		}

		@Override
		public void run() {
			try {
				// The stream header goes out first: the XML reader below may wait for more input
				// than the client's header before it returns, and the client waits for this one.
				send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
						+ " from='" + DOMAIN + "' id='" + Integer.toHexString(hashCode()) + "'>");
				XMLStreamReader in = XMLInputFactory.newInstance().createXMLStreamReader(client.getInputStream(), "UTF-8");
				Map<String, String> fields = new ConcurrentHashMap<String, String>();
				String id = null;
				String field = null;
				while (in.hasNext()) {
					int event = in.next();
					if (event == XMLStreamConstants.START_ELEMENT) {
						field = in.getLocalName();
						if ("iq".equals(field)) {
							id = in.getAttributeValue(null, "id");
							fields.clear();
						}
					} else if (event == XMLStreamConstants.CHARACTERS && field != null) {
						fields.merge(field, in.getText(), String::concat);
					} else if (event == XMLStreamConstants.END_ELEMENT) {
						field = null;
						if ("iq".equals(in.getLocalName())) {
							login(id, fields.get("username"), fields.get("password"));
						} else if ("stream".equals(in.getLocalName())) {
							break;
						}
					}
				}
			} catch (Exception ended) {
				// the client went away
			} finally {
				if (userId != null) {
					ONLINE.remove(userId, this);
				}
				try {
					client.close();
				} catch (IOException ignored) {
				}
			}
		}

		/** jabber:iq:auth: the password is the user's chat token; the user name its id or its phone. */
		private void login(String id, String username, String password) {
			JSONObject user = null;
			synchronized (store) {
				JSONObject token = store.find(TutorHandlers.TOKENS, "token", password);
				if (token != null) {
					user = store.find(AccountHandlers.USERS, "id", token.getLongValue("userId"));
				}
			}
			if (user == null || username == null || !(username.equals(user.getString("id")) || username.equals(user.getString("mobile")))) {
				send("<iq type='error' id='" + id + "'><error code='401' type='auth'>"
						+ "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
				return;
			}
			userId = user.getString("id");
			Session old = ONLINE.put(userId, this);
			if (old != null && old != this) {
				old.send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
				old.userId = null;
				try {
					old.client.close();
				} catch (IOException ignored) {
				}
			}
			send("<iq type='result' id='" + id + "'/>");
		}

		synchronized void send(String xml) {
			try {
				out.write(xml);
				out.flush();
			} catch (IOException gone) {
				// the reading side ends the session
			}
		}
	}

	private static long parse(String number) {
		try {
			return Long.parseLong(number.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private ChatServer() {
	}
}
