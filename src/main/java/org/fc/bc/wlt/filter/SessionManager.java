/*
 * Keeps sessions in a ConcurrentHashMap keyed by session id and shared by all request threads; an
 * unknown id yields null from getSMSesion.
 */
package org.fc.bc.wlt.filter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import onight.osgi.annotation.iPojoBean;
import onight.tfw.ntrans.api.ActorService;

/**
 * 按会话id保存用户会话
 */
@iPojoBean
public class SessionManager implements ActorService {
	private final Map<String, SMSession> sessions = new ConcurrentHashMap<>();

	public SMSession getSMSesion(String smid) {
		return sessions.get(smid);
	}

	public void setSMSesion(String smid, SMSession session) {
		// ConcurrentHashMap throws NullPointerException on a null id or a null session.
		sessions.put(smid, session);
	}
}
