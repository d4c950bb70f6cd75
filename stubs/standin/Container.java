/* Stand-in for the container that loads this bundle, which no registry serves: it creates the components, fills their @ActorRequire fields and serves them over HTTP. */
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.fc.bc.orcl.impl.HDMysqlStoreProvider;
import org.fc.bc.wlt.dao.Daos;
import org.fc.bc.wlt.filter.FilterHelper;
import org.fc.bc.wlt.filter.SessionFilter;
import org.fc.bc.wlt.filter.SessionManager;
import org.fc.bc.wlt.service.CommonService;
import org.fc.bc.wlt.service.CreateTransService;
import org.fc.bc.wlt.service.FileDownload;
import org.fc.bc.wlt.service.FileUploader;
import org.fc.bc.wlt.service.LogDownload;
import org.fc.bc.wlt.service.QueryAssetTraceService;
import org.fc.bc.wlt.service.QueryLog;
import org.fc.bc.wlt.service.QueryTransactionService;
import org.fc.bc.wlt.service.RegisterService;
import org.fc.bc.wlt.service.VerifyAssetService;
import org.fc.zippo.filter.FilterConfig;
import org.fc.zippo.filter.exception.FilterException;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.util.JsonFormat;

import onight.oapi.scala.commons.SessionModules;
import onight.tfw.async.CompleteHandler;
import onight.tfw.ntrans.api.ActWrapper;
import onight.tfw.ntrans.api.annotation.ActorRequire;
import onight.tfw.ojpa.api.OJpaDAO;
import onight.tfw.otransio.api.IPacketSender;
import onight.tfw.otransio.api.PacketFilter;
import onight.tfw.otransio.api.beans.FramePacket;
import onight.tfw.proxy.IActor;

public class Container {
	public static final String BREW_CHAIN_URL = "org.fc.bc.hiwallet.brewChainUrl";

	/** Starts the chain node stand-in (unless the brewChainUrl setting names a node) and the service. */
	public static void main(String[] args) throws Exception {
		if (System.getProperty(BREW_CHAIN_URL) == null) {
			ChainNode chain = ChainNode.start(Integer.getInteger("standin.chainPort", 8000));
			System.setProperty(BREW_CHAIN_URL, "http://127.0.0.1:" + chain.getPort());
		}
		Server server = start(Integer.getInteger("standin.port", 8080));
		System.out.println("wallet service on http://127.0.0.1:" + port(server) + ", chain node "
				+ System.getProperty(BREW_CHAIN_URL));
		server.join();
	}

	/** Creates and wires every component and serves them on 127.0.0.1:port (0: a free port). */
	public static Server start(int port) throws Exception {
		HDMysqlStoreProvider store = new HDMysqlStoreProvider(null);
		store.startup();
		List<Object> components = Arrays.asList(store, new Daos(), new CommonService(), new SessionManager(),
				new FilterHelper(), new SessionFilter(), new RegisterService(), new CreateTransService(),
				new QueryTransactionService(), new QueryAssetTraceService(), new VerifyAssetService(), new QueryLog(),
				new FileUploader(), new FileDownload(), new LogDownload());
		IPacketSender http = httpSender();
		Map<String, SessionModules<?>> pbActors = new HashMap<>();
		Map<String, IActor> webActors = new HashMap<>();
		List<PacketFilter> filters = new ArrayList<>(Arrays.asList(store.getFilters()));
		for (Object component : components) {
			for (Class<?> type = component.getClass(); type != Object.class; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					Object value = null;
					if (OJpaDAO.class.isAssignableFrom(field.getType())) {
						value = store.getDao(field.getName());
					} else if (field.isAnnotationPresent(ActorRequire.class)) {
						value = IPacketSender.class == field.getType() ? http
								: components.stream().filter(field.getType()::isInstance).findFirst().orElse(null);
					}
					if (value != null) {
						field.setAccessible(true);
						field.set(component, value);
					}
				}
			}
			if (component instanceof SessionModules) {
				SessionModules<?> actor = (SessionModules<?>) component;
				for (String cmd : actor.getCmds()) {
					pbActors.put(("/" + actor.getModule() + "/pb" + cmd + ".do").toLowerCase(), actor);
				}
			}
			if (component instanceof IActor) {
				for (String path : ((IActor) component).getWebPaths()) {
					webActors.put(path, (IActor) component);
				}
			}
			if (component instanceof PacketFilter) {
				filters.add((PacketFilter) component);
			}
		}
		filters.sort(Comparator.comparingInt(PacketFilter::getPriority));
		for (PacketFilter filter : filters) {
			filter.init(new FilterConfig());
		}

		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new Router(pbActors, webActors, filters)), "/*");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static int port(Server server) {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	/** The "http" sender: POSTs a packet's body to its URL and hands back the answer's body. */
	private static IPacketSender httpSender() {
		HttpClient client = HttpClient.newHttpClient();
		return (packet, timeoutMs) -> {
			HttpRequest request = HttpRequest.newBuilder(URI.create(packet.getUrl()))
					.timeout(Duration.ofMillis(timeoutMs)).header("Content-Type", "application/json")
					.method(packet.getMethod(), HttpRequest.BodyPublishers.ofByteArray(packet.getBody())).build();
			try {
				FramePacket answer = new FramePacket();
				answer.setBody(client.send(request, HttpResponse.BodyHandlers.ofByteArray()).body());
				return answer;
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException("send to " + packet.getUrl() + " failed: " + e, e);
			}
		};
	}

	private static class Router extends HttpServlet {
		private final Map<String, SessionModules<?>> pbActors;
		private final Map<String, IActor> webActors;
		private final List<PacketFilter> filters;

		Router(Map<String, SessionModules<?>> pbActors, Map<String, IActor> webActors, List<PacketFilter> filters) {
			this.pbActors = pbActors;
			this.webActors = webActors;
			this.filters = filters;
		}

		@Override
		protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
			String path = req.getRequestURI().substring(req.getContextPath().length());
			SessionModules<?> pb = pbActors.get(path);
			if (pb != null && "POST".equals(req.getMethod())) {
				servePB(pb, req, res);
				return;
			}
			for (Map.Entry<String, IActor> entry : webActors.entrySet()) {
				if (path.equals(entry.getKey()) || path.startsWith(entry.getKey() + "/")) {
					try {
						switch (req.getMethod()) {
						case "GET":
							entry.getValue().doGet(req, res);
							return;
						case "POST":
							entry.getValue().doPost(req, res);
							return;
						case "PUT":
							entry.getValue().doPut(req, res);
							return;
						case "DELETE":
							entry.getValue().doDelete(req, res);
							return;
						default:
							res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
							return;
						}
					} catch (javax.servlet.ServletException e) {
						throw new IOException(e);
					}
				}
			}
			res.sendError(HttpServletResponse.SC_NOT_FOUND, path);
		}

		@SuppressWarnings("unchecked")
		private void servePB(SessionModules<?> pb, HttpServletRequest req, HttpServletResponse res) throws IOException {
			Message.Builder builder;
			try {
				Class<?> type = (Class<?>) ((ParameterizedType) pb.getClass().getGenericSuperclass())
						.getActualTypeArguments()[0];
				builder = (Message.Builder) type.getMethod("newBuilder").invoke(null);
				JsonFormat.parser().ignoringUnknownFields()
						.merge(new InputStreamReader(req.getInputStream(), StandardCharsets.UTF_8), builder);
			} catch (InvalidProtocolBufferException e) {
				res.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
				return;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			FramePacket pack = new FramePacket();
			pack.setHttpServerletRequest(req);
			ActWrapper actor = new ActWrapper(pb);
			FramePacket[] answer = new FramePacket[1];
			CompleteHandler handler = packet -> answer[0] = packet;
			try {
				for (PacketFilter filter : filters) {
					if (!filter.preRoute(actor, pack, handler)) {
						throw new FilterException(filter.getSimpleName() + " refused");
					}
				}
				((SessionModules<Object>) pb).onPBPacket(pack, builder.build(), handler);
				for (PacketFilter filter : filters) {
					if (!filter.postRoute(actor, answer[0], handler)) {
						throw new FilterException(filter.getSimpleName() + " refused");
					}
				}
			} catch (FilterException e) {
				res.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
				return;
			}
			res.setContentType("application/json; charset=utf-8");
			res.getOutputStream().write(answer[0].getBody());
		}
	}
}
