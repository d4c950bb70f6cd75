/*
 * Resolves a session id to a cached session, and rebuilds it from the user login log and the user
 * table when the cache has none. Timeout checks compare the seconds since the last activity
 * against a fixed limit and throw FilterException when it is exceeded. The session manager and the
 * DAOs arrive through the ActorRequire fields. preRoute lets every packet through, while
 * postRoute, init and destroy defer to the base filter.
 */
package org.fc.bc.wlt.filter;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import onight.osgi.annotation.iPojoBean;
import onight.tfw.async.CompleteHandler;
import onight.tfw.ntrans.api.ActWrapper;
import onight.tfw.ntrans.api.ActorService;
import onight.tfw.ntrans.api.annotation.ActorRequire;
import onight.tfw.otransio.api.PacketFilter;
import onight.tfw.otransio.api.SimplePacketFilter;
import onight.tfw.otransio.api.beans.FramePacket;
import onight.tfw.outils.serialize.SessionIDGenerator;

import org.apache.felix.ipojo.annotations.Provides;
import org.fc.bc.ordbgens.wlt.entity.BCWltUser;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserKey;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserLogExample;
import org.fc.bc.wlt.dao.Daos;
import org.fc.zippo.filter.FilterConfig;
import org.fc.zippo.filter.exception.FilterException;

@Slf4j
@Data
@iPojoBean
@Provides(specifications = { PacketFilter.class, ActorService.class }, strategy = "SINGLETON")
public class SessionFilter extends SimplePacketFilter implements PacketFilter, ActorService {

	public static final String STR_RECEIVE_TIME = "_h_ignb_recievetime";
	public static final String STR_SESSION_SMID = "_h_ignb_smid";
	public static final String STR_REQUEST_METHOD = "_h_ignb_method";
	public static final String STR_IS_SESSION = "_h_ignb_issession";

	// Limit in seconds. checkTimeout only fails when the elapsed time is strictly greater, so 1200
	// seconds still passes and 1201 fails.
	public static final int SES_TIMTOUT = 1200;// 单位s
	public static final String loginUrl = "/usr/pblin.do";
	public static final String loginOut = "/usr/pblou.do";
	public static final boolean ischeckrole = false;

	@ActorRequire
	SessionManager sm;
	@ActorRequire
	Daos daos;
	@ActorRequire
	FilterHelper filterHelper;
	SessionIDGenerator idGen = new SessionIDGenerator("node1");

	@Override
	public void destroy(FilterConfig filterConfig) throws FilterException {
		super.destroy(filterConfig);
	}

	@Override
	public int getPriority() {
		return 10;
	}

	@Override
	public void init(FilterConfig filterConfig) throws FilterException {
		super.init(filterConfig);
	}

	@Override
	public String getSimpleName() {
		return "session_filter";
	}

	@Override
	public boolean postRoute(ActWrapper actor, FramePacket pack, CompleteHandler handler) throws FilterException {
		return super.postRoute(actor, pack, handler);
	}

	@Override
	public boolean preRoute(ActWrapper actor, FramePacket pack, CompleteHandler handler) throws FilterException {
		// Every packet is allowed to route, and no session check runs here.
		return true;
	}

	private String getCostMs(Date date) {
		// Milliseconds from the given date to now, as a string; a date 250 ms in the past yields
		// "250".
		return (new Date().getTime() - date.getTime()) + "";
	}

	/**
	 * 检查session逻辑放该filter里
	 */
	private SMSession sessionLogic(String smid) {

		SMSession session = sm.getSMSesion(smid);
		if (session != null) {
			// 比较时间
			checkTimeout(session.getLastTime());
			// The timeout is checked against the previous lastTime before it is overwritten, so an
			// expired session throws and is not refreshed or stored back.
			session.setLastTime(new Date());
			sm.setSMSesion(smid, session);
		} else {
			BCWltUserLogExample userLogExample = new BCWltUserLogExample();
			userLogExample.createCriteria().andSessionIdEqualTo(smid);
			List<Object> bcWltUserLogs = daos.bcWltUserLogDao.selectByExample(userLogExample);

			// No log row for this smid means there is no session to rebuild.
			if (bcWltUserLogs.isEmpty()) {
				throw new FilterException("filter: [no session]");
			}
			// Only the first matching log row is used if several share the session id.
			BCWltUserLog userLog = (BCWltUserLog) bcWltUserLogs.get(0);
			SMSession smsession = new SMSession();
			BCWltUserKey userKey = new BCWltUserKey();
			userKey.setUserId(userLog.getUserId());
			BCWltUser userRecord = daos.bcWltUserDao.selectByPrimaryKey(userKey);
			smsession.setBcWltUser(userRecord);
			smsession.setLoginTime(userLog.getLoginTime());
			// A rebuilt session's age comes from the log row's modified time, and the session is
			// cached only after this check passes.
			checkTimeout(userLog.getModifiedTime());
			smsession.setLastTime(new Date());
			sm.setSMSesion(smid, smsession);
			// The returned session is read back from the manager rather than taken from the local
			// object.
			session = sm.getSMSesion(smid);
		}
		return session;
	}

	/**
	 * 检查session是否过期
	 * 
	 * @param lastTime
	 */
	public void checkTimeout(Date lastTime) {

		Date nowtime = new Date();
		// Integer division drops the fraction, so 1200999 ms counts as 1200 seconds and is not
		// over the limit.
		int time = (int) ((nowtime.getTime() - lastTime.getTime()) / 1000);
		if (time > SES_TIMTOUT) {
			throw new FilterException("filter: [session timeout...]");
		}

	}

}
