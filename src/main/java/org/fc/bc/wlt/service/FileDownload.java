/*
 * Serves file downloads over HTTP GET at the path from getWebPaths, while DELETE, POST and PUT are
 * answered with 405. doGet checks the request parameters, asks CommonService to vet the order
 * number, confirms through checkValidity that the user exists and is enabled, and loads the file
 * record through Daos. Only a record owned by the requesting user is streamed, with each chunk
 * passed through the configured EncryptUtil on its way out. Failures are reported as a JSON body
 * with errorCode and errorDesc. An access-log row is assembled alongside and inserted in a finally
 * block, except on the early exits where it was never built or was discarded.
 */
package org.fc.bc.wlt.service;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;
import onight.tfw.ntrans.api.ActorService;
import onight.tfw.ntrans.api.annotation.ActorRequire;
import onight.tfw.outils.conf.PropHelper;
import onight.tfw.outils.serialize.JsonSerializer;
import onight.tfw.outils.serialize.UUIDGenerator;
import onight.tfw.proxy.IActor;

import org.apache.commons.lang3.StringUtils;
import org.apache.felix.ipojo.annotations.Component;
import org.apache.felix.ipojo.annotations.Instantiate;
import org.apache.felix.ipojo.annotations.Provides;
import org.codehaus.jackson.map.ObjectMapper;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltFile;
import org.fc.bc.ordbgens.wlt.entity.BCWltFileKey;
import org.fc.bc.ordbgens.wlt.entity.BCWltUser;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserExample;
import org.fc.bc.wlt.dao.Daos;
import org.fc.bc.wlt.enums.PlatformTypeEnum;
import org.fc.bc.wlt.enums.ReturnCodeTypeEnum;
import org.fc.bc.wlt.enums.StatusTypeEnum;
import org.fc.bc.wlt.util.EncryptFactory;
import org.fc.bc.wlt.util.EncryptUtil;

@Instantiate
@Component
@Slf4j
@ToString
@EqualsAndHashCode
@Provides(specifications = { IActor.class, ActorService.class })
public class FileDownload implements ActorService, IActor {

	// Injected data-access holder; supplies the file, user and access-log DAOs used below.
	@ActorRequire
	@Setter
	@Getter
	Daos daos;

	// Injected service whose checkOrderNo result decides whether doGet goes on.
	@ActorRequire
	@Setter
	@Getter
	CommonService commonService;
	// Property source for the encryption type key read in doGet.
	@Getter
	@Setter
	private PropHelper props = new PropHelper(null);

	@Override
	public void doDelete(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "UNSPPORT");
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "UNSPPORT");
	}

	// Each exit either streams the file or writes a JSON error body, and the finally block decides
	// whether an access-log row is stored.
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setCharacterEncoding("UTF-8");
		String fileId = request.getParameter("fileId");
		String orderNo = request.getParameter("orderNo");
		String userId = request.getParameter("userId");
		Map<String, Object> ret = new HashMap<String, Object>();
		ObjectMapper mapper = new ObjectMapper();
		try {
			if(StringUtils.isBlank(orderNo)){
				// The checks run in order orderNo, userId, fileId, so only the first blank one is
				// reported; no access log exists yet, so these rejections are not recorded.
				throw new IllegalArgumentException("orderNo不能为空");
			}
			if(StringUtils.isBlank(userId)){
				throw new IllegalArgumentException("userId不能为空");
			}
			if(StringUtils.isBlank(fileId)){
				throw new IllegalArgumentException("fileId不能为空");
			}
		}catch(IllegalArgumentException e){
			log.error("error：：" + e.getMessage());
			ret.put("orderNo", orderNo);
			ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
			ret.put("errorDesc", e.getMessage());
			response.setContentType("application/json; charset=utf-8");
			response.getOutputStream().write(mapper.writeValueAsString(ret).getBytes("UTF-8"));
			return;
		}

		BCWltAccessLog accessLog = new BCWltAccessLog();

		// 获取 agent 操作系统信息并判断
		String agent = request.getHeader("user-agent");
		// Holds the first parenthesised part of the user agent, brackets included; for example
		// "Mozilla/5.0 (Windows NT 10.0; Win64) AppleWebKit" gives "(Windows NT 10.0; Win64)". If
		// there is no ")" after the first "(", it stays empty.
		String ovname = "";
		if (StringUtils.isNotBlank(agent)) {
			int beginIndex = agent.indexOf("(");
			int endIndex = agent.indexOf(")");
			if (beginIndex != -1 && endIndex > beginIndex) {
				ovname = agent.substring(beginIndex, endIndex + 1);
			}
		}

		accessLog.setProxyTime(new Date());
		accessLog.setAccessLogId(UUIDGenerator.generate());
		// 客户端操作系统版本
		accessLog.setClientOsver(ovname);

		// 业务流水
		accessLog.setOrderNo(orderNo);
		accessLog.setPbAction("FLEDWD");
		// 终端类型
		accessLog.setPlatform(PlatformTypeEnum.PC.getValue());
		// 用户身份识别cookie
		accessLog.setUserCookies(request.getSession().getId());
		// userId was checked as non-blank above, so the real value is always stored here.
		accessLog.setUserId(StringUtils.isNotBlank(userId) ? userId: "");
		// 客户端ip地址
		accessLog.setUserIp(request.getRemoteAddr());

		accessLog.setReqStr("");
		accessLog.setReqTime(new Date());
		try {
			Map<String, String> map = commonService.checkOrderNo(orderNo);
			// A FAIL result from the order check ends the request with its own errorDesc.
			if (map.get("errorCode").equals(ReturnCodeTypeEnum.FAIL.getValue())) {
				ret.put("orderNo", orderNo);
				ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
				ret.put("errorDesc", map.get("errorDesc"));
				response.setContentType("application/json; charset=utf-8");
				response.getOutputStream().write(mapper.writeValueAsString(ret).getBytes("UTF-8"));
				// Nulling the log makes the finally block skip the insert for this rejection.
				accessLog = null;
				return;
			}
			// Throws IllegalArgumentException for an unknown or disabled user, which is caught
			// below and reported with its message.
			checkValidity(orderNo, userId, fileId);
			BCWltFileKey fileKey = new BCWltFileKey();
			fileKey.setFileId(fileId);
			// The lookup uses only fileId; ownership is checked against the record's userId on the
			// next test.
			BCWltFile bfile = daos.bcWltFileDao.selectByPrimaryKey(fileKey);
			// 只能下载用户自己的文件
			if (bfile == null || !userId.equals(bfile.getUserId())) {
				ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
				ret.put("errorDesc", String.format("%s:没有找到对应的文件", fileId));
				response.setContentType("application/json; charset=utf-8");
				response.getOutputStream().write(mapper.writeValueAsString(ret).getBytes("UTF-8"));
				return;
			}
			// The path comes from the stored record, not from the request.
			File file = new File(bfile.getFilePath());
			// 设置文件下载相关属性
			String fileNameMid = URLEncoder.encode(bfile.getFileName(), "utf-8");
			response.addHeader("Content-Disposition", "attachment;filename=" + fileNameMid);
			response.addHeader("Content-Length", "" + file.length());
			response.setContentType("application/octet-stream");
			// 读取文件到前端浏览器

			InputStream fis = new BufferedInputStream(new FileInputStream(file.getPath()));
			EncryptFactory factory =  new EncryptFactory();
			// The strategy name comes from this property and defaults to "reversal"; the factory
			// maps it to an EncryptUtil.
			String encryptType = props.get("org.fc.bc.hiwallet.encryptTye", "reversal");
			EncryptUtil encryptUtil = factory.getInterface(encryptType);
			byte[] buffer = new byte[2048];
			OutputStream toClient = new BufferedOutputStream(response.getOutputStream());
			try {
				// read returns -1 at end of stream, which ends the loop; only the first read bytes
				// of the buffer are meant to count, so that count is passed to decrypted along
				// with the buffer.
				for (int read = fis.read(buffer); read > 0; read = fis.read(buffer)) {
					toClient.write(encryptUtil.decrypted(buffer, read));
				}
			} finally {
				// Closing here releases the file even when a write to the client fails.
				fis.close();
			}
			ret.put("errorCode", ReturnCodeTypeEnum.SUCCESS.getValue());
			ret.put("errorDesc", "success");
			// The buffered stream may still hold the last chunk, so it must be flushed before
			// closing.
			toClient.flush();
			toClient.close();
		} catch (IOException e) {
			log.error("error：：" + e.getMessage());
			ret.put("errorCode", ReturnCodeTypeEnum.FAIL.getValue());
			ret.put("errorDesc", "文件下载异常");
			response.setContentType("application/json; charset=utf-8");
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
			// orderNo is added here after any JSON body has already gone out, so it reaches the
			// logged copy on every path that logs.
			ret.put("orderNo", orderNo);
			if(accessLog != null){
				// The map's toString text, not the JSON sent to the client, is what gets passed to
				// the serializer for storage.
				accessLog.setResStr(JsonSerializer.formatToString(ret.toString()));
				accessLog.setResTime(new Date());
				accessLog.setRetCode(ret.get("errorCode").toString());
				accessLog.setRetMsg(ret.get("errorDesc").toString());
				// Elapsed milliseconds between the request and response timestamps set on this
				// log.
				accessLog.setCostMs(new BigDecimal(accessLog.getResTime().getTime() - accessLog.getReqTime().getTime()));
				accessLog.setInsertTime(new Date());
				try {
					// Insert failures are swallowed so logging can never change the response
					// already sent.
					daos.bcWltAccessLogDao.insert(accessLog);
				} catch (Exception e) {
				}
			}
		}

	}

	// Copies the stored file byte for byte in 4096-byte chunks without passing it through
	// EncryptUtil; any failure, including a missing file, becomes a 500 carrying the exception
	// message.
	public void writeFile(BCWltFile bfile, HttpServletResponse response) throws IOException {
		try (FileInputStream fin = new FileInputStream(bfile.getFilePath())) {
			byte bb[] = new byte[4096];
			int rsize = 0;
			do {
				rsize = fin.read(bb);
				if (rsize > 0)
					response.getOutputStream().write(bb, 0, rsize);
			} while (rsize > 0);
		} catch (Exception e) {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}

	@Override
	public void doPut(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "UNSPPORT");
	}

	@Override
	public String[] getWebPaths() {
		// The only web path this actor is registered for.
		return new String[] { "/sys/download.do" };
	}

	/**
	 * 参数校验：用户必须存在且已启用
	 * @param orderNo  业务流水
	 * @param userId   用户id
	 * @param fileId   文件id
	 */
	public void checkValidity(String orderNo, String userId, String fileId) {

		// Matches on both userId and the ENABLED status, so a disabled user is treated the same as
		// a missing one.
		BCWltUserExample bcWltUserExample = new BCWltUserExample();
		bcWltUserExample.createCriteria().andUserIdEqualTo(userId).andStatusEqualTo(StatusTypeEnum.ENABLED.getValue());
		BCWltUser user = daos.bcWltUserDao.selectOneByExample(bcWltUserExample);
		if (user == null) {
			throw new IllegalArgumentException(String.format("%s：用户不存在", userId));
		}

	}
}
