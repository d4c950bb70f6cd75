/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package org.fc.zippo.ordbutils.rest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import onight.tfw.ojpa.api.OJpaDAO;
import onight.tfw.ojpa.api.StoreServiceProvider;
import onight.tfw.ojpa.ordb.ExtendDaoSupper;
import onight.tfw.otransio.api.PacketFilter;
import onight.tfw.outils.serialize.JsonSerializer;

import org.osgi.framework.BundleContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * A store over the Spring contexts of getContextConfigs(): startup() loads them and hands out their
 * DAO beans by bean name, with transactions of the context's transaction manager. GET
 * {webPath}/{dao bean name} answers that table's rows as JSON.
 */
public abstract class RestfulDBStoreProvider implements StoreServiceProvider {
	private final Map<String, OJpaDAO<?>> daos = new HashMap<>();

	public RestfulDBStoreProvider(BundleContext bc) {
	}

	public abstract String[] getContextConfigs();

	public abstract String[] getWebPaths();

	public String[] getCtrlPaths() {
		return new String[0];
	}

	@SuppressWarnings({ "rawtypes", "resource" })
	public void startup() {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(getContextConfigs());
		TransactionTemplate transaction = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
		context.getBeansOfType(ExtendDaoSupper.class).forEach((name, dao) -> daos.put(name, new Dao(dao, transaction)));
	}

	@Override
	public OJpaDAO<?> getDao(String name) {
		return daos.get(name);
	}

	@Override
	public PacketFilter[] getFilters() {
		return new PacketFilter[0];
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		String path = req.getRequestURI().substring(req.getContextPath().length());
		OJpaDAO<?> dao = daos.get(path.substring(path.lastIndexOf('/') + 1));
		if (dao == null) {
			res.sendError(HttpServletResponse.SC_NOT_FOUND, path);
			return;
		}
		res.setContentType("application/json; charset=utf-8");
		res.getOutputStream().write(JsonSerializer.formatToString(dao.selectByExample(null)).getBytes("UTF-8"));
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
		res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
	}

	public void doPut(HttpServletRequest req, HttpServletResponse res) throws IOException {
		res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
	}

	public void doDelete(HttpServletRequest req, HttpServletResponse res) throws IOException {
		res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
	}

	/** A DAO bean as actors reach it: no checked exceptions; selectByExample(null) answers every row. */
	@AllArgsConstructor
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static class Dao implements OJpaDAO<Object> {
		private final ExtendDaoSupper dao;
		private final TransactionTemplate transaction;

		@Override
		public List<Object> selectByExample(Object example) {
			return new ArrayList<>(dao.selectByExample(example == null ? dao.getExample(null) : example));
		}

		@Override
		public Object selectOneByExample(Object example) {
			return dao.selectOneByExample(example);
		}

		@Override
		public Object selectByPrimaryKey(Object key) {
			return dao.selectByPrimaryKey(key);
		}

		@Override
		public int countByExample(Object example) {
			return dao.countByExample(example);
		}

		@Override
		public int insert(Object record) {
			return call(() -> dao.insert(record));
		}

		@Override
		public int batchInsert(List<Object> records) {
			return call(() -> dao.batchInsert(records));
		}

		@Override
		public int updateByPrimaryKey(Object record) {
			return call(() -> dao.updateByPrimaryKey(record));
		}

		@Override
		public int updateByPrimaryKeySelective(Object record) {
			return call(() -> dao.updateByPrimaryKeySelective(record));
		}

		@Override
		public void doInTransaction(Runnable work) {
			transaction.executeWithoutResult(status -> work.run());
		}

		private int call(java.util.concurrent.Callable<Integer> operation) {
			try {
				return operation.call();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}