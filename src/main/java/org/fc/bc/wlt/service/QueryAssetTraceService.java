/*
 * Answers asset trace queries. onPBPacket first runs the cheap checks, checkNull and the common
 * order-number check, and answers at once on failure. It then builds an access log, runs
 * checkValidity and queryTrace, and records the result. queryTrace walks from the requested asset
 * through chain co-signer lookups, up to the requested level, adding one entry per asset found.
 * Each hop posts to the chain service in execBrewChain. No state is shared between requests:
 * everything per request lives in local builders.
 */
package org.fc.bc.wlt.service;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
import onight.tfw.outils.serialize.JsonSerializer;
import onight.tfw.outils.serialize.UUIDGenerator;

import org.apache.commons.lang3.StringUtils;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltAsset;
import org.fc.bc.ordbgens.wlt.entity.BCWltAssetExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltUser;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserExample;
import org.fc.bc.wlt.dao.Daos;
import org.fc.bc.wlt.entity.BrewChainTRAASTReq;
import org.fc.bc.wlt.entity.BrewChainTRAASTRet;
import org.fc.bc.wlt.entity.PMSignAddress;
import org.fc.bc.wlt.enums.PlatformTypeEnum;
import org.fc.bc.wlt.enums.ReturnCodeTypeEnum;
import org.fc.bc.wlt.enums.StatusTypeEnum;
import org.fc.bc.wlt.gens.Asset;
import org.fc.bc.wlt.gens.Asset.ASSETINFO;
import org.fc.bc.wlt.gens.Asset.PCTRAAST;
import org.fc.bc.wlt.gens.Asset.PRetTRAAST;

/**
 * Registered as an actor whose module and command come from getModule and getCmds, and bound to
 * the PCTRAAST request type.
 */
@NActorProvider
@Slf4j
@Data

/**
 * 资产溯源
 */
public class QueryAssetTraceService extends SessionModules<PCTRAAST> {
	/**
	 * Database access for assets, users and access logs. It and the two fields below are injected
	 * by the framework, not constructed here.
	 */
	@ActorRequire
	Daos daos;
	@ActorRequire
	CommonService commonService;
	/**
	 * The global "http" sender; execBrewChain uses it for the outbound POST.
	 */
	@ActorRequire(name = "http", scope = "global")
	IPacketSender sender;
	private PropHelper props = new PropHelper(null);
	private BCWltAccessLog accessLog;

	@Override
	public String[] getCmds() {
		// The one command name. onPBPacket also uses it, joined with the module name, as the
		// logged action: "AST" plus "TRA" gives "ASTTRA".
		return new String[] { Asset.PASTCommand.TRA.name() };
	}

	@Override
	public String getModule() {
		return Asset.PASTModule.AST.name();
	}

	@Override
	public String toString() {
		return "QueryAssetTraceService";
	}

	/**
	 * 后台接口，资产溯源查询
	 * @param pack
	 * @param pbo
	 * @param handler
	 */
	@Override
	public void onPBPacket(FramePacket pack, PCTRAAST pbo, CompleteHandler handler) {

		// One builder carries the reply for every exit path, so errors and results go out in the
		// same message type.
		PRetTRAAST.Builder ret = PRetTRAAST.newBuilder();

		// 非空验证
		try {
			// Failures here and at the order-number check reply at once and write no access log,
			// since the log is only built after both pass.
			checkNull(pbo);
		} catch (IllegalArgumentException e) {
			ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
			ret.setErrorDesc(e.getMessage());
			handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
			return;
		}

		// 订单号校验
		Map<String, String> map = this.getCommonService().checkOrderNo(pbo.getOrderNo());
		// The common service reports its outcome through the "errorCode" and "errorDesc" map keys
		// rather than by throwing.
		if(map.get("errorCode").equals(ReturnCodeTypeEnum.FAIL.getValue())) {
			ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
			ret.setErrorDesc(map.get("errorDesc"));
			handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
			return;
		}
		
		// 获取用户使用的操作系统与版本
		BCWltAccessLog accessLog = new BCWltAccessLog();
		String agent = pack.getHttpServerletRequest().getHeader("user-agent");
		String ovname = "";
		if (StringUtils.isNotBlank(agent)) {
			// Keeps only the first parenthesised part of the user agent. For "Mozilla/5.0 (Windows
			// NT 10.0; Win64) AppleWebKit" this gives "(Windows NT 10.0; Win64)". A missing or
			// reversed pair leaves the value empty.
			int beginIndex = agent.indexOf("(");
			int endIndex = agent.indexOf(")");
			if (beginIndex != -1 && endIndex > beginIndex) {
				ovname = agent.substring(beginIndex, endIndex + 1);
			}
		}
		accessLog.setAccessLogId(UUIDGenerator.generate());
		accessLog.setClientOsver(ovname);
		accessLog.setOrderNo(pbo.getOrderNo());
		accessLog.setPbAction(getModule() + getCmds()[0]);
		accessLog.setPlatform(PlatformTypeEnum.PC.getValue());
		accessLog.setUserCookies(pack.getHttpServerletRequest().getSession().getId());
		accessLog.setUserId(StringUtils.isNotBlank(pbo.getUserId()) ? pbo.getUserId() : "");
		accessLog.setUserIp(pack.getHttpServerletRequest().getRemoteAddr());
		accessLog.setProxyTime(new Date());
		// 用户密钥不写入日志
		accessLog.setReqStr(JsonSerializer.formatToString(pbo.toBuilder().clearUserKey().build().toString()));
		accessLog.setReqTime(new Date());

		// Any exception from validation or the trace, including the chain call, becomes a FAIL
		// reply carrying its message, so the handler is still called once.
		try {
			// 参数验证
			checkValidity(pbo);

			// 资产溯源
			queryTrace(pbo, ret);

			ret.setOrderNo(pbo.getOrderNo());
			ret.setErrorCode(ReturnCodeTypeEnum.SUCCESS.getValue()).setErrorDesc("success");
		} catch (Exception e) {
			log.error("error：：" + e.getMessage());
			ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue()).setErrorDesc(e.getMessage());
		} finally {
			accessLog.setResStr(JsonSerializer.formatToString(ret.toString()));
			accessLog.setResTime(new Date());
			accessLog.setRetCode(ret.getErrorCode());
			accessLog.setRetMsg(ret.getErrorDesc());
			// Elapsed milliseconds from the request timestamp to the response timestamp. For
			// example, 1000 and 1120 give 120.
			accessLog.setCostMs(new BigDecimal(accessLog.getResTime().getTime() - accessLog.getReqTime().getTime()));
			accessLog.setInsertTime(new Date());
			// A failed log insert is ignored, so logging problems never change the reply sent to
			// the client.
			try {
				daos.bcWltAccessLogDao.insert(accessLog);
			} catch (Exception e) {
			}
		}

		handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
	}

	/**
	 * 资产溯源
	 * @param pbo
	 * @param ret
	 */
	public void queryTrace(PCTRAAST pbo, PRetTRAAST.Builder ret) {
		// A new formatter per call, because SimpleDateFormat keeps mutable state.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// 查询资产
		BCWltAssetExample bcWltAssetExample = new BCWltAssetExample();
		bcWltAssetExample.createCriteria().andAssetIdEqualTo(pbo.getAssetId());
		BCWltAsset bcWltAssetTmp = daos.bcWltAssetDao.selectOneByExample(bcWltAssetExample);
		// Only the starting asset must exist. A missing later hop ends the trace quietly instead
		// of failing.
		if (bcWltAssetTmp == null)
			throw new IllegalArgumentException("指定资产不存在！");
		
		boolean isBreak = false;
		// level is 1 to 5 after checkNull, so there are at most five hops. Example: level 3 from
		// asset A. If A's first co-signer address matches asset B, and B's co-signer address
		// matches no asset, the reply lists A then B.
		for (int i = 1; i <= pbo.getLevel(); i++) {
			if (isBreak)
				break;
			ASSETINFO.Builder assetInfo = ASSETINFO.newBuilder();

			assetInfo.setAlias(bcWltAssetTmp.getAlias());
			assetInfo.setAmount(bcWltAssetTmp.getAmount() == null ? 0 : bcWltAssetTmp.getAmount().doubleValue());
			assetInfo.setAssetId(bcWltAssetTmp.getAssetId());
			assetInfo.setCount(bcWltAssetTmp.getCount() == null ? 0 : bcWltAssetTmp.getCount().longValue());
			assetInfo.setCreateTime(sdf.format(bcWltAssetTmp.getCreatedTime()));
			assetInfo.setDataTable(bcWltAssetTmp.getDataTable() == null ? "" : bcWltAssetTmp.getDataTable());
			assetInfo.setFilePath(bcWltAssetTmp.getFilePath() == null ? "" : bcWltAssetTmp.getFilePath());
			assetInfo.setMetadata(bcWltAssetTmp.getMetadata() == null ? "" : bcWltAssetTmp.getMetadata());
			assetInfo.setStatus(bcWltAssetTmp.getStatus());
			assetInfo.setType(bcWltAssetTmp.getType() == null ? "" : bcWltAssetTmp.getType());
			assetInfo.setUpdateTime(sdf.format(bcWltAssetTmp.getUpdatedTime()));

			ret.addAssets(assetInfo);

			// 交易验证
			BrewChainTRAASTReq brewChainReq = new BrewChainTRAASTReq();
			brewChainReq.setAsset_address(bcWltAssetTmp.getAddress());
			brewChainReq.setTx_id(bcWltAssetTmp.getTxid());

			BrewChainTRAASTRet brewChainResp = execBrewChain(brewChainReq);

			// The walk goes on only when the chain call succeeds, the co-signer list is not empty
			// and an asset matches the first co-signer's address. Any other outcome sets isBreak,
			// which stops the loop before the next entry is added.
			if (brewChainResp.getErr_code().equals(StatusTypeEnum.REQUEST_SUCCESSFUL.getValue())) {
				List<PMSignAddress> cosignerList = brewChainResp.getCo_signers();
				if (cosignerList != null && !cosignerList.isEmpty()) {
					bcWltAssetExample = new BCWltAssetExample();
					bcWltAssetExample.createCriteria().andAddressEqualTo(cosignerList.get(0).getHex_addr());
					bcWltAssetTmp = daos.bcWltAssetDao.selectOneByExample(bcWltAssetExample);
					if (bcWltAssetTmp == null) {
						isBreak = true;
					}
				} else {
					isBreak = true;
				}
			} else {
				isBreak = true;
			}
		}

	}

	/**
	 * 交易验证
	 * @param brewChainReq
	 * @return
	 */
	private BrewChainTRAASTRet execBrewChain(BrewChainTRAASTReq brewChainReq) {
		String brewChainUrl = this.getCommonService().getBrewChainURL();
		String postUrl = brewChainUrl + "/fbs/pbvld.do";
		String sendJson = JsonSerializer.formatToString(brewChainReq);
		// Sends the request as a JSON POST body to the chain service's base URL plus
		// "/fbs/pbvld.do", waiting up to 30000 ms for a reply.
		FramePacket fp = PacketHelper.buildUrlFromJson(sendJson, "POST", postUrl);
		FramePacket retPack = this.getSender().send(fp, 30000);
		return JsonSerializer.getInstance().deserialize(retPack.getBody(), BrewChainTRAASTRet.class);
	}

	/**
	 * 资产溯源非空验证
	 * @param pb
	 */
	public void checkNull(PCTRAAST pb) {

		// Each check throws IllegalArgumentException with its message, and onPBPacket turns that
		// message into the reply text. The first missing field wins.
		if (pb == null) {
			throw new IllegalArgumentException("无请求参数");
		}

		if (StringUtils.isBlank(pb.getOrderNo())) {
			throw new IllegalArgumentException("orderNo不能为空");
		}
		if (StringUtils.isBlank(pb.getUserId())) {
			throw new IllegalArgumentException("userId不能为空");
		}
		if (StringUtils.isBlank(pb.getUserKey())) {
			throw new IllegalArgumentException("userKey不能为空");
		}
		if (StringUtils.isBlank(pb.getAssetId())) {
			throw new IllegalArgumentException("assetId不能为空");
		}
		if (pb.getLevel() < 1 || pb.getLevel() > 5) {
			throw new IllegalArgumentException("level不能小于0或者大于5");
		}
	}

	/**
	 * 资产溯源参数验证
	 * @param pb
	 */
	public void checkValidity(PCTRAAST pb) {
		// 判断该用户是否存在
		BCWltUserExample bcWltUserExample = new BCWltUserExample();
		// Only users with ENABLED status count, so a disabled user is reported the same way as an
		// absent one.
		bcWltUserExample.createCriteria().andUserIdEqualTo(pb.getUserId()).andStatusEqualTo(StatusTypeEnum.ENABLED.getValue());
		BCWltUser user = daos.bcWltUserDao.selectOneByExample(bcWltUserExample);
		if (user == null) {
			throw new IllegalArgumentException(String.format("%s：用户不存在", pb.getUserId()));
		}
		// The key check is left to the common service. Anything it throws reaches the catch in
		// onPBPacket and becomes the FAIL reply.
		commonService.checkUserKey(user, pb.getUserKey());
	}

}
