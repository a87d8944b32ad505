/*
 * Stand-in for the support chat's service (the chat host of the app's configuration), used in tests: OkHttp's
 * MockWebServer with a dispatcher that answers HTTP and upgrades the websocket.
 * Start: ChatStandIn chat = ChatStandIn.start(); point the app's setting app.chat.url at chat.baseUrl();
 * chat.stop() at the end. State in memory: the registered visitors, each one's conversation with its
 * history and unread count, the uploaded files.
 *
 * HTTP:  POST chat/api/visitors {id, firstName, lastName, hash}  -> {token, unread}   registers the visitor
 *        GET  chat/api/history?token=T                           -> {messages: [...]}
 *        POST chat/api/files?token=T&name=N  (the file's bytes)   -> the new message, with its file url
 *        GET  chat/api/files/{name}                               -> the stored bytes
 * Socket: GET chat/socket?token=T. The server sends {"type":"history","messages":[...]} and
 *        {"type":"unread","count":n} on open, {"type":"message","message":{...}} for each new message;
 *        the app sends {"type":"message","text":...}, {"type":"read"} and {"type":"feedback","rating":n}. Each visitor message gets the
 *        operator's answer "Support got: <text>".
 * A message: {id, text, author ("visitor" or "operator"), fileUrl, fileName, time}.
 */
package stubs.chat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.InetAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class ChatStandIn {

    private static final Gson GSON = new Gson();

    /** One message of a conversation. */
    public static final class Message {
        public String id, text, author, fileUrl, fileName;
        public long time;
        transient boolean read;
    }

    /** A registered visitor and the conversation with support. */
    public static final class Visitor {
        public String id, firstName, lastName, hash, token;
        /** The visitor's last rating of support (1 to 5), 0 before any. */
        public volatile int rating;
        public final List<Message> messages = Collections.synchronizedList(new ArrayList<>());
        final List<WebSocket> sockets = Collections.synchronizedList(new ArrayList<>());

        /** The visitor's open websockets. */
        public List<WebSocket> sockets() { return sockets; }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Visitor> visitorsById = new ConcurrentHashMap<>();
    private final Map<String, Visitor> visitorsByToken = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int nextId = 1;

    public static ChatStandIn start() throws IOException {
        ChatStandIn chat = new ChatStandIn();
        chat.server.setDispatcher(chat.new Router());
        chat.server.start(InetAddress.getLoopbackAddress(), 0);
        return chat;
    }

    public String baseUrl() { return server.url("/").toString(); }

    public void stop() throws IOException { server.shutdown(); }

    /** The visitor registered under the app's profile id, or null. */
    public Visitor visitor(String id) { return visitorsById.get(id); }

    /** How many of the visitor's messages are unread. */
    public int unread(String visitorId) { return unread(visitorsById.get(visitorId)); }

    /** The operator writes to the visitor: kept in the history, unread, sent to the open sockets. */
    public Message operatorWrites(String visitorId, String text) {
        Visitor visitor = visitorsById.get(visitorId);
        Message message = add(visitor, text, "operator", null, null);
        sendUnread(visitor);
        return message;
    }

    private synchronized Message add(Visitor visitor, String text, String author, String fileUrl, String fileName) {
        Message message = new Message();
        message.id = String.valueOf(nextId++);
        message.text = text;
        message.author = author;
        message.fileUrl = fileUrl;
        message.fileName = fileName;
        message.time = System.currentTimeMillis();
        message.read = "visitor".equals(author);
        visitor.messages.add(message);
        JsonObject event = new JsonObject();
        event.addProperty("type", "message");
        event.add("message", GSON.toJsonTree(message));
        send(visitor, event);
        return message;
    }

    private static int unread(Visitor visitor) {
        synchronized (visitor.messages) {
            int n = 0;
            for (Message m : visitor.messages) if (!m.read) n++;
            return n;
        }
    }

    private void sendUnread(Visitor visitor) {
        JsonObject event = new JsonObject();
        event.addProperty("type", "unread");
        event.addProperty("count", unread(visitor));
        send(visitor, event);
    }

    private static void send(Visitor visitor, JsonObject event) {
        String text = GSON.toJson(event);
        synchronized (visitor.sockets) {
            for (WebSocket socket : visitor.sockets) socket.send(text);
        }
    }

    private static JsonObject history(Visitor visitor) {
        JsonObject body = new JsonObject();
        synchronized (visitor.messages) {
            body.add("messages", GSON.toJsonTree(visitor.messages));
        }
        return body;
    }

    private static MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(GSON.toJson(body));
    }

    private final class Router extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            HttpUrl url = request.getRequestUrl();
            String path = url.encodedPath();
            String method = request.getMethod();
            if (method.equals("POST") && path.equals("/chat/api/visitors")) {
                JsonObject body = GSON.fromJson(request.getBody().readUtf8(), JsonObject.class);
                String id = body.get("id").getAsString();
                Visitor visitor = visitorsById.computeIfAbsent(id, key -> {
                    Visitor v = new Visitor();
                    v.id = key;
                    v.token = UUID.randomUUID().toString();
                    visitorsByToken.put(v.token, v);
                    return v;
                });
                visitor.firstName = body.has("firstName") ? body.get("firstName").getAsString() : null;
                visitor.lastName = body.has("lastName") ? body.get("lastName").getAsString() : null;
                visitor.hash = body.has("hash") ? body.get("hash").getAsString() : null;
                JsonObject answer = new JsonObject();
                answer.addProperty("token", visitor.token);
                answer.addProperty("unread", unread(visitor));
                return json(200, answer);
            }
            if (method.equals("GET") && path.startsWith("/chat/api/files/")) {
                byte[] bytes = files.get(path.substring("/chat/api/files/".length()));
                if (bytes == null) return json(404, Map.of("error", "no such file"));
                return new MockResponse().setBody(new Buffer().write(bytes));
            }
            Visitor visitor = visitorsByToken.get(String.valueOf(url.queryParameter("token")));
            if (visitor == null) return json(401, Map.of("error", "unknown visitor"));
            if (method.equals("GET") && path.equals("/chat/api/history")) {
                return json(200, history(visitor));
            }
            if (method.equals("POST") && path.equals("/chat/api/files")) {
                String name = UUID.randomUUID() + "-" + url.queryParameter("name");
                files.put(name, request.getBody().readByteArray());
                return json(200, add(visitor, url.queryParameter("name"), "visitor", baseUrl() + "chat/api/files/" + name,
                    url.queryParameter("name")));
            }
            if (method.equals("GET") && path.equals("/chat/socket")) {
                return new MockResponse().withWebSocketUpgrade(new Socket(visitor));
            }
            return json(404, Map.of("error", "no such route: " + method + " " + path));
        }
    }

    private final class Socket extends WebSocketListener {
        private final Visitor visitor;

        Socket(Visitor visitor) { this.visitor = visitor; }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            JsonObject history = history(visitor);
            history.addProperty("type", "history");
            webSocket.send(GSON.toJson(history));
            JsonObject unread = new JsonObject();
            unread.addProperty("type", "unread");
            unread.addProperty("count", unread(visitor));
            webSocket.send(GSON.toJson(unread));
            visitor.sockets.add(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject event = GSON.fromJson(text, JsonObject.class);
            switch (event.get("type").getAsString()) {
                case "message":
                    String said = event.get("text").getAsString();
                    add(visitor, said, "visitor", null, null);
                    operatorWrites(visitor.id, "Support got: " + said);
                    break;
                case "feedback":
                    visitor.rating = event.get("rating").getAsInt();
                    break;
                case "read":
                    synchronized (visitor.messages) {
                        for (Message m : visitor.messages) m.read = true;
                    }
                    sendUnread(visitor);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            visitor.sockets.remove(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            visitor.sockets.remove(webSocket);
        }
    }
}
