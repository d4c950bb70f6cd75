/*
 * Accepts multipart file uploads by HTTP POST, checks the order number and the caller's key, and
 * writes each file part to disk after passing its bytes through a configurable encryptor. It
 * records one database row per file and returns the generated ids as JSON. doPost drives the flow:
 * required parameters, then an access-log record, then commonService's order-number check, then
 * request parsing, then checkValidity, then storage of each file part. Every outcome is written as
 * a JSON map carrying errorCode and errorDesc. GET, PUT and DELETE are refused with 405.
 */
package org.fc.bc.wlt.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.Data;
import onight.tfw.ntrans.api.ActorService;
import onight.tfw.ntrans.api.annotation.ActorRequire;
import onight.tfw.outils.conf.PropHelper;
import onight.tfw.outils.serialize.JsonSerializer;
import onight.tfw.outils.serialize.UUIDGenerator;
import onight.tfw.proxy.IActor;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang3.StringUtils;
import org.apache.felix.ipojo.annotations.Component;
import org.apache.felix.ipojo.annotations.Instantiate;
import org.apache.felix.ipojo.annotations.Provides;
import org.codehaus.jackson.map.ObjectMapper;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltFile;
import org.fc.bc.ordbgens.wlt.entity.BCWltUser;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserExample;
import org.fc.bc.wlt.dao.Daos;
import org.fc.bc.wlt.enums.PlatformTypeEnum;
import org.fc.bc.wlt.enums.ReturnCodeTypeEnum;
import org.fc.bc.wlt.enums.StatusTypeEnum;
import org.fc.bc.wlt.util.EncryptFactory;
import org.fc.bc.wlt.util.EncryptUtil;
import org.fc.bc.wlt.util.ExceptionUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component
@Provides(specifications = { IActor.class, ActorService.class })
@Instantiate
@Data
public class FileUploader implements ActorService,IActor {

	private static final Logger log = LoggerFactory.getLogger(FileUploader.class);

	private BCWltAccessLog accessLog;

	@ActorRequire
	Daos daos;

	@ActorRequire
	CommonService commonService;

	private PropHelper props = new PropHelper(null);

	// Read once when the instance is built. Stored files are placed here under their generated
	// ids.
	final String uploadpath = props.get("org.fc.bc.hiwallet.uploadPath", "/opt/uploads/");

	// This is the single path this actor serves.
	public String[] getWebPaths() {
		return new String[] { "/sys/upload.do"};
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "UNSPPORT");
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Set before the first getParameter call, so that parameters decode as UTF-8.
		request.setCharacterEncoding("utf-8");
		String orderNo = request.getParameter("orderNo");
		String userId = request.getParameter("userId");
		String userKey = request.getParameter("userKey");

		Map<String, Object> ret = new HashMap<String, Object>();

		// The order number is echoed in every response, even when it is null.
		ret.put("orderNo", orderNo);

		response.setContentType("application/json; charset=utf-8");
		ObjectMapper mapper = new ObjectMapper();
		try {
			// These checks run before the access log exists, so a missing orderNo or userId is
			// answered but never logged.
			if (StringUtils.isBlank(orderNo)) {
				throw new IllegalArgumentException("orderNo不能为空");
			}
			if (StringUtils.isBlank(userId)) {
				throw new IllegalArgumentException("userId不能为空");
			}
		} catch (IllegalArgumentException e) {
			log.error("error：：" + e.getMessage());
			ret.put("orderNo", orderNo);
			ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
			ret.put("errorDesc", e.getMessage());
			response.getOutputStream().write(mapper.writeValueAsString(ret).getBytes("UTF-8"));
			return;
		}

		// 构建accessLog
		BCWltAccessLog accessLog = new BCWltAccessLog();
		String agent = request.getHeader("user-agent");
		String ovname = "";
		if (StringUtils.isNotBlank(agent)) {
			// Keeps the first parenthesised part with its brackets: "Mozilla/5.0 (Windows NT 10.0;
			// Win64) AppleWebKit" gives "(Windows NT 10.0; Win64)". If there is no ")" after the
			// "(", the value stays empty.
			int beginIndex = agent.indexOf("(");
			int endIndex = agent.indexOf(")");
			if (beginIndex != -1 && endIndex > beginIndex) {
				ovname = agent.substring(beginIndex, endIndex + 1);
			}
		}

		accessLog.setProxyTime(new Date());
		accessLog.setAccessLogId(UUIDGenerator.generate());
		accessLog.setClientOsver(ovname);
		accessLog.setOrderNo(orderNo);
		accessLog.setPbAction("FLEUPL");
		accessLog.setPlatform(PlatformTypeEnum.PC.getValue());
		// getSession() creates a session when the request has none, so this id is never null.
		accessLog.setUserCookies(request.getSession().getId());
		accessLog.setUserId(StringUtils.isNotBlank(userId) ? userId : "");
		accessLog.setUserIp(request.getRemoteAddr());
		accessLog.setReqStr("");
		accessLog.setReqTime(new Date());

		try {
			// 检查orderNo
			Map<String, String> map = commonService.checkOrderNo(orderNo);
			// On a failed order check the reply is sent, and the log is nulled so the finally
			// block skips storing it.
			if (map.get("errorCode").equals(ReturnCodeTypeEnum.FAIL.getValue())) {
				ret.put("orderNo", orderNo);
				ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
				ret.put("errorDesc", map.get("errorDesc"));
				response.getOutputStream().write(mapper.writeValueAsString(ret).getBytes("UTF-8"));
				accessLog = null;
				return;
			}

			// 传送的是multiPart
			if (!ServletFileUpload.isMultipartContent(request)) {
				throw new IllegalArgumentException(
						"Request is not multipart, please 'multipart/form-data' enctype for your form.");
			}
			ServletFileUpload uploadHandler = new ServletFileUpload(new DiskFileItemFactory());

			List<FileItem> items = uploadHandler.parseRequest(request);

			// This runs after the body is parsed. Its IllegalArgumentException reaches the
			// matching catch below, which returns the exception's own message.
			checkValidity(orderNo, userId, userKey);

			int index = 0;

			// Built as plain text, not a JSON array. Two files give "[id1,id2]" and a request with
			// no file parts gives "[]".
			String fileId = "[";

			for (FileItem item : items) {
				if (!item.isFormField()) {
					// 保存数据表格
					BCWltFile bcWltFile = new BCWltFile();

					// One generated id is both the row key and the file name on disk. The client's
					// original name is kept only in the row.
					bcWltFile.setFileId(UUIDGenerator.generate());
					File dir = new File(uploadpath);
					if (!dir.exists()) {
						log.warn("{}文件夹不存在，创建中", uploadpath);
						dir.mkdirs();
					}
					File destFile = new File(uploadpath, bcWltFile.getFileId());

					bcWltFile.setFileName(item.getName());
					bcWltFile.setFilePath(destFile.getAbsolutePath());
					bcWltFile.setFileSize(item.getSize());
					bcWltFile.setUploadTime(new Date());
					bcWltFile.setUserId(userId);

					try {
						// The row is inserted before any content is written, so if the copy below
						// fails, the row can remain without a complete file.
						daos.bcWltFileDao.insert(bcWltFile);
					} catch (Exception e) {
						ExceptionUtil.InsertDatabaseException();
					}

					// 文件id加入到fileId当中，作为返回依据，多个文件用逗号来分割

					if (index > 0) {
						fileId += ",";
					}

					fileId += bcWltFile.getFileId();
					index++;

					// try-with-resources closes both streams even when reading, encrypting or
					// writing throws.
					try (InputStream upStream = item.getInputStream();
							FileOutputStream fos = new FileOutputStream(destFile)) {

						// Content is copied in 2048-byte chunks. Each chunk is encrypted with the
						// count actually read, so a final partial chunk is not padded.
						byte[] buffer = new byte[2048];

						int read = upStream.read(buffer);

						EncryptFactory factory = new EncryptFactory();
						// The encryptor type comes from configuration, defaulting to "reversal",
						// and is looked up anew for each file part.
						String encryptType = this.props.get("org.fc.bc.hiwallet.encryptTye", "reversal");
						EncryptUtil encryptUtil = factory.getInterface(encryptType);

						// The loop ends when read returns -1 at end of stream, and also if it
						// returns 0.
						while (read > 0) {
							fos.write(encryptUtil.encrypt(buffer, read));
							read = upStream.read(buffer);
						}
						fos.flush();
					}
				}
			}

			fileId += "]";
			// Success is reported only once every file part has been stored without an exception.
			ret.put("errorCode", ReturnCodeTypeEnum.SUCCESS.getValue());
			ret.put("errorDesc", "success");
			ret.put("fileId", fileId);
			response.getOutputStream().write(mapper.writeValueAsString(ret).getBytes("UTF-8"));
		} catch (IOException e) {
			log.error("error：：" + e.getMessage());
			response.setContentType("application/json; charset=utf-8");
			ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
			ret.put("errorDesc", "文件上传异常");
			response.getOutputStream().write(mapper.writeValueAsString(ret).getBytes("UTF-8"));
		} catch (IllegalArgumentException e) {
			log.error("error：：" + e.getMessage());
			response.setContentType("application/json; charset=utf-8");
			ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
			ret.put("errorDesc", e.getMessage());
			response.getOutputStream().write(mapper.writeValueAsString(ret).getBytes("UTF-8"));
		} catch (Exception e) {
			log.error("error：：" + e.getMessage());
			response.setContentType("application/json; charset=utf-8");
			ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
			ret.put("errorDesc", "未知异常");
			response.getOutputStream().write(mapper.writeValueAsString(ret).getBytes("UTF-8"));
		} finally {
			// The finally block runs on success and on every caught error after the log was built;
			// it is skipped only in the failed order-check case.
			if (accessLog != null) {
				// The response string is ret.toString(), the map's own text form, not the JSON
				// bytes that were sent.
				accessLog.setResStr(JsonSerializer.formatToString(ret.toString()));
				accessLog.setResTime(new Date());
				accessLog.setRetCode(ret.get("errorCode").toString());
				accessLog.setRetMsg(ret.get("errorDesc").toString());
				// The elapsed time is in milliseconds: a request at 10:00:00.000 and a response at
				// 10:00:01.250 give 1250.
				accessLog.setCostMs(
						new BigDecimal(accessLog.getResTime().getTime() - accessLog.getReqTime().getTime()));
				accessLog.setInsertTime(new Date());
				// Failures here are swallowed, because the response has already been written and
				// should not change.
				try {
					daos.bcWltAccessLogDao.insert(accessLog);
				} catch (Exception e) {
				}
			}
		}
	}

	public void doPut(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "UNSPPORT");
	}

	public void doDelete(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "UNSPPORT");
	}

	// Repeats the orderNo and userId checks and adds userKey. It then requires an enabled user
	// with this id and finally lets commonService verify the key. Each failure is an exception,
	// and nothing is returned on success.
	public void checkValidity(String orderNo, String userId, String userKey) {
		if (StringUtils.isBlank(orderNo)) {
			throw new IllegalArgumentException("orderNo不能为空");
		}

		if (StringUtils.isBlank(userId)) {
			throw new IllegalArgumentException("userId不能为空");
		}

		if (StringUtils.isBlank(userKey)) {
			throw new IllegalArgumentException("userKey不能为空");
		}

		// 检查用户信息
		BCWltUserExample bcWltUserExample = new BCWltUserExample();
		// Filtering on the enabled status means a disabled user is reported the same way as a
		// missing one.
		bcWltUserExample.createCriteria().andUserIdEqualTo(userId).andStatusEqualTo(StatusTypeEnum.ENABLED.getValue());

		BCWltUser user = daos.bcWltUserDao.selectOneByExample(bcWltUserExample);
		if (user == null) {
			throw new IllegalArgumentException(String.format("%s：用户不存在", userId));
		}
		commonService.checkUserKey(user, userKey);
		// 检查用户完成
	}

}
