/*
 * Handles the GLG command of the SYS module. It exports either access logs or user logs within a
 * day range into a pipe-separated text file under a configured directory, and returns that file's
 * path. onPBPacket creates the reply builder, queryLog fills it, and the handler receives the
 * finished reply. Only a log type of exactly "ACCESSLOG" selects access logs; any other value
 * reads user logs. A date that fails to parse is logged and its bound is left off, so the query
 * can be open-ended.
 */
package org.fc.bc.wlt.service;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import onight.oapi.scala.commons.SessionModules;
import onight.osgi.annotation.NActorProvider;
import onight.tfw.async.CompleteHandler;
import onight.tfw.ntrans.api.annotation.ActorRequire;
import onight.tfw.otransio.api.IPacketSender;
import onight.tfw.otransio.api.PacketHelper;
import onight.tfw.otransio.api.beans.FramePacket;
import onight.tfw.outils.conf.PropHelper;
import onight.tfw.outils.serialize.UUIDGenerator;

import org.apache.commons.lang3.time.DateUtils;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLogExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserLogExample;
import org.fc.bc.wlt.dao.Daos;
import org.fc.bc.wlt.enums.ReturnCodeTypeEnum;
import org.fc.bc.wlt.gens.System.PRetGLGSYS;
import org.fc.bc.wlt.gens.System.PSGLGSYS;
import org.fc.bc.wlt.gens.System.PSYSCommand;
import org.fc.bc.wlt.gens.System.PSYSModule;

@NActorProvider
@Slf4j
@Data
public class QueryLog extends SessionModules<PSGLGSYS> {

	/**
	 * Supplies the access-log and user-log DAOs that queryLog reads.
	 */
	@ActorRequire
	Daos daos;
	@ActorRequire
	CommonService commonService;
	@ActorRequire(name = "http", scope = "global")
	IPacketSender sender;

	private PropHelper props = new PropHelper(null);
	/**
	 * Base directory for exported files, read once when the instance is built, with the given path
	 * used when the property is unset.
	 */
	final String logpath = props.get("org.fc.bc.hiwallet.uploadPath", "/temp/uploads/wruntimed");

	@Override
	public String[] getCmds() {
		return new String[] { PSYSCommand.GLG.name() };
	}

	@Override
	public String getModule() {
		return PSYSModule.SYS.name();
	}

	@Override
	public String toString() {
		return "QueryLog";
	}

	@Override
	public void onPBPacket(FramePacket pack, PSGLGSYS pbo, CompleteHandler handler) {
		// queryLog fills this builder in place, so the reply is sent only after the query and file
		// write have finished.
		PRetGLGSYS.Builder ret = PRetGLGSYS.newBuilder();
		queryLog(pbo, ret);

		handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));

	}

	public void queryLog(PSGLGSYS pbo, PRetGLGSYS.Builder ret) {
		// sdf parses request dates as whole days; sdf1 formats row timestamps to the second. They
		// are built per call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A random name per call keeps concurrent exports apart; the file is created only when
		// rows are found.
		String fileName = new File(logpath, UUIDGenerator.generate() + ".log").getPath();
		File dir = new File(logpath);
		// If the directory cannot be made, the later FileWriter throws and the outer catch reports
		// an internal error.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileWriter fileWritter = null;
		BufferedWriter bufferWritter = null;
		if (pbo.getLogType().equals("ACCESSLOG")) {
			BCWltAccessLogExample alExample = new BCWltAccessLogExample();
			BCWltAccessLogExample.Criteria qc = alExample.createCriteria();
			try {
				// A start day D keeps rows inserted at or after 00:00 on D; unparseable input
				// leaves no lower bound.
				Date start = sdf.parse(pbo.getStartDate());
				qc.andInsertTimeGreaterThanOrEqualTo(start);
			} catch (Exception e) {
				log.error("error：：" + e.getMessage());
			}

			try {
				// The range ends before midnight after the end date, so the whole end day is in it.
				Date end = DateUtils.addDays(sdf.parse(pbo.getEndDate()), 1);
				qc.andInsertTimeLessThan(end);
			} catch (Exception e) {
				log.error("error：：" + e.getMessage());
			}

			try {
				// Rows are written oldest first by insert time.
				alExample.setOrderByClause("INSERT_TIME");
				List<Object> logs = daos.bcWltAccessLogDao.selectByExample(alExample);
				// With no rows, no file is written, the code is FAIL with a no-matching-logs
				// message, and no path is set.
				if (logs != null && logs.size() > 0) {
					File file = new File(fileName);
					fileWritter = new FileWriter(file.getAbsolutePath(), true);
					bufferWritter = new BufferedWriter(fileWritter);
					bufferWritter
							.write("orderNo|action|reqString|retCode|retMsg|insertTime|resTime|clientIp|clientOS\n");
					for (Object obj : logs) {
						// Inside the loop, log names the row, not the class logger.
						BCWltAccessLog log = (BCWltAccessLog) obj;
						StringBuffer sb = new StringBuffer();
						// Null text fields appear as the word null, while null times become empty
						// columns.
						sb.append(log.getOrderNo()).append("|").append(log.getPbAction()).append("|")
								.append(log.getReqStr()).append("|").append(log.getRetCode()).append("|")
								.append(log.getRetMsg()).append("|");
						sb.append(log.getInsertTime() == null ? "" : sdf1.format(log.getInsertTime())).append("|")
								.append(log.getResTime() == null ? "" : sdf1.format(log.getResTime())).append("|")
								.append(log.getUserIp()).append("|").append(log.getClientOsver()).append("\n");
						bufferWritter.write(sb.toString());
					}
					ret.setErrorCode(ReturnCodeTypeEnum.SUCCESS.getValue());
					ret.setErrorDesc("");
					// The path is built from logpath, the same one the rows were just written to.
					ret.setLogPath(fileName);
				} else {
					ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
					ret.setErrorDesc("没有符合条件的日志");
				}
			} catch (Exception e) {
				log.error("error：：" + e.getMessage());
				// Any DAO or I/O failure becomes FAIL with an internal-error message; a partly
				// written file may remain.
				ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
				ret.setErrorDesc("内部错误");
			} finally {
				try {
					// Closing the buffered writer flushes the rows to disk; errors while closing
					// are ignored.
					bufferWritter.close();
					fileWritter.close();
				} catch (Exception e) {

				}
			}
		} else {
			// Mirrors the access-log branch but filters on login time and orders by creation time,
			// so row order need not follow the filter column.
			BCWltUserLogExample ulExample = new BCWltUserLogExample();
			BCWltUserLogExample.Criteria qc = ulExample.createCriteria();
			try {
				Date start = sdf.parse(pbo.getStartDate());
				qc.andLoginTimeGreaterThanOrEqualTo(start);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Same exclusive next-midnight bound as for access logs, so the whole end day is
				// included.
				Date end = DateUtils.addDays(sdf.parse(pbo.getEndDate()), 1);
				qc.andLoginTimeLessThan(end);
			} catch (Exception e) {
				log.error("error：：" + e.getMessage());
			}

			try {
				ulExample.setOrderByClause("CREATED_TIME");
				List<Object> logs = daos.bcWltUserLogDao.selectByExample(ulExample);
				if (logs != null && logs.size() > 0) {
					File file = new File(fileName);
					fileWritter = new FileWriter(file.getAbsolutePath(), true);
					bufferWritter = new BufferedWriter(fileWritter);
					// Four columns, matching the fields appended per row below.
					bufferWritter.write("loginName|loginTime|logoutTime|clientIP\n");
					for (Object obj : logs) {
						BCWltUserLog log = (BCWltUserLog) obj;
						StringBuffer sb = new StringBuffer();
						sb.append(log.getLoginName()).append("|")
								.append(log.getLoginTime() != null ? sdf1.format(log.getLoginTime()) : "").append("|")
								.append(log.getLogoutTime() != null ? sdf1.format(log.getLogoutTime()) : "").append("|")
								.append(log.getClientIp()).append("\n");
						bufferWritter.write(sb.toString());
					}
					ret.setErrorCode(ReturnCodeTypeEnum.SUCCESS.getValue());
					ret.setErrorDesc("");
					ret.setLogPath(fileName);
				} else {
					ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
					ret.setErrorDesc("没有符合条件的日志");
				}
			} catch (Exception e) {
				log.error("抱错了：：" + e.getMessage());
				ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
				ret.setErrorDesc("内部错误");
			} finally {
				try {
					bufferWritter.close();
					fileWritter.close();
				} catch (Exception e) {
				}
			}
		}
	}

}
