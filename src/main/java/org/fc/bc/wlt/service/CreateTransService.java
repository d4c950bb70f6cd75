/*
 * Handles the transfer command of the TSC module, moving an amount and count of an asset from one
 * enabled user to another. onPBPacket validates the request with checkValidity and rejects an
 * order number that CommonService reports as a failure. It then runs excTransaction, which
 * resolves both users, builds a chain request from newPMTransInfoByAssetId, newPMTransInfoByUserId
 * and newPMContract, and posts it with execBrewChain. Only when the chain answers with the success
 * code does doInTransaction4Upd debit the old asset row, insert the receiver's new asset row and
 * insert a transaction record. The injected daos, commonService and sender are shared by all of
 * these methods, and each request that passes the order check gets an access-log row before the
 * reply is sent.
 */
package org.fc.bc.wlt.service;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
import org.apache.felix.ipojo.ComponentInstance;
import org.apache.felix.ipojo.InstanceManager;
import org.apache.felix.ipojo.Pojo;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltAsset;
import org.fc.bc.ordbgens.wlt.entity.BCWltAssetExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltTransaction;
import org.fc.bc.ordbgens.wlt.entity.BCWltUser;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserAddress;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserAddressExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserExample;
import org.fc.bc.wlt.dao.Daos;
import org.fc.bc.wlt.entity.BrewChainUpdASTReq;
import org.fc.bc.wlt.entity.BrewChainUpdASTRet;
import org.fc.bc.wlt.entity.PMContract;
import org.fc.bc.wlt.entity.PMFundInfo;
import org.fc.bc.wlt.entity.PMSignAddress;
import org.fc.bc.wlt.entity.PMTransInfo;
import org.fc.bc.wlt.enums.DigitMoneyTypeEnum;
import org.fc.bc.wlt.enums.PlatformTypeEnum;
import org.fc.bc.wlt.enums.ReturnCodeTypeEnum;
import org.fc.bc.wlt.enums.StatusTypeEnum;
import org.fc.bc.wlt.enums.TransactionTypeEnum;
import org.fc.bc.wlt.gens.Transaction;
import org.fc.bc.wlt.util.ExceptionUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The annotation and the SessionModules base bind this class to PSEXCTSC messages; getModule and
 * getCmds supply the module and command names it answers to.
 */
@NActorProvider
public class CreateTransService extends SessionModules<Transaction.PSEXCTSC> implements Pojo {
	
	/**
	 * Set only by the private constructor and returned by getComponentInstance; the public no-arg
	 * constructor passes null, so it stays null in that case.
	 */
	InstanceManager instanceManager;
	private static final Logger log = LoggerFactory.getLogger(CreateTransService.class);
	/**
	 * Gives the DAOs for users, user addresses, assets, transactions and access logs that every
	 * step below reads or writes.
	 */
	@ActorRequire
	Daos daos;
	/**
	 * Supplies the order-number check, the user-key check and the base URL of the chain service.
	 */
	@ActorRequire
	CommonService commonService;
	
	
	/**
	 * HTTP packet sender that execBrewChain uses to post the chain request and wait for its reply.
	 */
	@ActorRequire(name = "http", scope = "global") // 宿主的名字
	IPacketSender sender;
	
	/**
	 * Built with a null argument in the constructor; in this class it is only reached through its
	 * getter and setter and through equals and hashCode.
	 */
	private PropHelper props;
	
    /**
     * onPBPacket builds its log in a local variable of the same name, so this field is only
     * touched by its getter, setter, equals and hashCode.
     */
    private BCWltAccessLog accessLog;
	
	@Override
	public String[] getCmds() {
		// Only one command is returned, and onPBPacket reads index 0 to build the logged action
		// name, so the EXC entry must stay first.
		return new String[] { Transaction.PTSCCommand.EXC.name() };
	}

	@Override
	public String getModule() {
		return Transaction.PTRAModule.TSC.name();
	}

	@Override
	public String toString() {
		return "ExcuteTransationService";
	}

	/**
	 * There are three exits that reach handler.onFinished: a validation failure, an order-number
	 * failure, and the normal path after the access log is written; an exception thrown while
	 * building the log itself escapes before any reply.
	 */
	public void onPBPacket(final FramePacket pack, final Transaction.PSEXCTSC pbo,
			final CompleteHandler handler) {
		// The same builder is filled by excTransaction, read back in the finally block for the
		// log, and finally sent as the reply.
		final  Transaction.PRetEXCTSC.Builder ret = Transaction.PRetEXCTSC.newBuilder();

		// 入参验证
		try {
			// checkValidity throws only IllegalArgumentException, so this catch covers each of its
			// rejections and returns its message as the error description.
			this.checkValidity(pbo);
		} catch (IllegalArgumentException e) {
			log.error("error：："+e.getMessage());
			ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
			ret.setErrorDesc(e.getMessage());
			handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
			return;
		}

		// 检查orderNo是否已经存在，存在此订单前端操作有误
		Map<String, String> map = this.commonService.checkOrderNo(pbo.getOrderNo());
		// checkOrderNo returns a map with errorCode and errorDesc; a FAIL code ends the request
		// here, before any user lookup, chain call or access log.
		if(map.get("errorCode").equals(ReturnCodeTypeEnum.FAIL.getValue()))
		{
			ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
			ret.setErrorDesc(map.get("errorDesc"));
			handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
			return;
		}
		

        //全方位日志处理
        BCWltAccessLog accessLog =new BCWltAccessLog();
        // Stays empty unless the user-agent holds a parenthesised part; for "Mozilla/5.0 (Windows
        // NT 10.0; Win64) Gecko" it becomes "(Windows NT 10.0; Win64)", parentheses included.
        String ovname =  "";
        String agent = pack.getHttpServerletRequest().getHeader("user-agent");
        if(StringUtils.isNotBlank(agent)){
            int begin=agent.indexOf("(");
            int end=agent.indexOf(")");
            // Requires a ")" after the first "("; an agent like "a)b(c" has end before begin and
            // leaves the value empty.
            if(begin!=-1&&end>begin){
                ovname=agent.substring(begin,end+1);
            }
        }
        accessLog.setAccessLogId(UUIDGenerator.generate());
        accessLog.setClientOsver(ovname);
        accessLog.setReqTime(new Date());
        accessLog.setOrderNo(pbo.getOrderNo());
        // Concatenates module and command names, for example "TSC" plus "EXC" gives "TSCEXC".
        accessLog.setPbAction(this.getModule()+this.getCmds()[0]);
        accessLog.setPlatform(PlatformTypeEnum.PC.getValue());  //默认pc
        accessLog.setUserCookies(pack.getHttpServerletRequest().getSession().getId());
        accessLog.setUserId(StringUtils.isNotBlank(pbo.getTranUserId())?pbo.getTranUserId():"");
        accessLog.setUserIp(pack.getHttpServerletRequest().getRemoteAddr());
        accessLog.setProxyTime(new Date());
        // 用户密钥不写入日志
        accessLog.setReqStr(JsonSerializer.formatToString(pbo.toBuilder().clearTranUserKey().build().toString()));
		log.debug("getBody:" + pbo.toBuilder().clearTranUserKey().build());
		try {
			// Every exception from excTransaction, including the NullPointerException thrown for
			// missing users, assets or addresses and the balance check, becomes a FAIL reply
			// carrying the exception message.
			this.excTransaction(pbo, ret);
		} catch (Exception e) {
			log.error("error：："+e.getMessage());
			ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue()).setErrorDesc(e.getMessage());
		}finally {
			// 更新数据库日志
            accessLog.setResStr(JsonSerializer.formatToString(ret.toString()));
            accessLog.setResTime(new Date());
            accessLog.setRetCode(ret.getErrorCode());
            accessLog.setRetMsg(ret.getErrorDesc());
            // Cost is the difference of the two timestamps in milliseconds; a request time of 1000
            // ms and a response time of 1250 ms store 250.
            accessLog.setCostMs(new BigDecimal((accessLog.getResTime().getTime() - accessLog.getReqTime().getTime())));
            accessLog.setInsertTime(new Date());
            // A failed log insert is caught here so that the reply below is still delivered.
            try {
				this.daos.bcWltAccessLogDao.insert(accessLog);
			} catch (Exception e2) {
				
			} 
		}

		handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
	}
	
	/**
	 * 执行转账
	 * @param pbo
	 * @param ret
	 */
	public void excTransaction(Transaction.PSEXCTSC pbo,Transaction.PRetEXCTSC.Builder ret) {
		// 根据fromUserId查询用户
		BCWltUserExample userExample = new BCWltUserExample();
		// The sender must exist with ENABLED status; a disabled user is treated the same as a
		// missing one.
		userExample.createCriteria().andUserIdEqualTo(pbo.getFromUserId())
				.andStatusEqualTo(StatusTypeEnum.ENABLED.getValue());
		BCWltUser fromUser = this.daos.bcWltUserDao.selectOneByExample(userExample);
		if (fromUser == null) {
			throw new NullPointerException("根据userId = " + pbo.getFromUserId() + ", 未查询到相关用户");
		}
		// 只能由转出用户本人以其密钥转账
		if (!fromUser.getUserId().equals(pbo.getTranUserId())) {
			throw new IllegalArgumentException("tranUserId与fromUserId不一致");
		}
		// Runs before the receiver lookup and the chain call, so a key rejected by throwing stops
		// the transfer before any external request.
		this.commonService.checkUserKey(fromUser, pbo.getTranUserKey());
		
		// 根据toUserId查询用户
		userExample = new BCWltUserExample();
		// The receiver must also be ENABLED; its name is copied into the transaction record later.
		userExample.createCriteria().andUserIdEqualTo(pbo.getToUserId())
		.andStatusEqualTo(StatusTypeEnum.ENABLED.getValue());
		BCWltUser toUser = this.daos.bcWltUserDao.selectOneByExample(userExample);
		if (toUser == null) {
			throw new NullPointerException("根据userId = " + pbo.getToUserId() + ", 未查询到相关用户");
		}
		
		// 查询资产
		BrewChainUpdASTRet resp;
		String assetId = pbo.getAssetId();
		// 组织参数信息
		BrewChainUpdASTReq req = new BrewChainUpdASTReq();
		// Fixed request header values; trade_no is a fresh UUID, so each call carries its own id.
		req.setAlias("updateAsset");
		req.setMeta_data("no");
		req.setSigned_code("checkParam");
		req.setTrade_no(UUIDGenerator.generate());
		req.setVer("1.0.0");

		List<PMTransInfo> inputs = new ArrayList<PMTransInfo>();
		List<PMTransInfo> outputs = new ArrayList<PMTransInfo>();
		// Exactly one input and one output are built, and the code after the chain call reads
		// index 0 of each list for the addresses.
		inputs.add(this.newPMTransInfoByAssetId(pbo.getAssetId(), pbo.getFromUserId()));
		outputs.add(this.newPMTransInfoByUserId(pbo.getToUserId()));
		req.setInputs(inputs);
		req.setOutputs(outputs);

		List<PMContract> src = new ArrayList<PMContract>();
		src.add(this.newPMContract());
		req.setSrc(src);

		resp = this.execBrewChain(req);
		// Anything other than the success code skips every database write and replies FAIL with
		// the chain's message and an empty assetId.
		if (resp.getErr_code().equals(StatusTypeEnum.REQUEST_SUCCESSFUL.getValue())) {
			// input
			BCWltAssetExample assetExample = new BCWltAssetExample();
			// Matches the spent asset at the sender's default address taken from the input built
			// above, so the balance is read from the same row the chain request described.
			assetExample.createCriteria().andAssetIdEqualTo(assetId)
					.andAddressEqualTo(inputs.get(0).getAddress().getHex_addr())
					.andStatusEqualTo(StatusTypeEnum.ENABLED.getValue());

			// 查询input之前的资产记录
			BCWltAsset inputOldAsset = this.daos.bcWltAssetDao.selectOneByExample(assetExample);
			if (inputOldAsset == null) {
				throw new NullPointerException("未查询到相关资产");
			}
			// Both amount and count must cover the request; with amount 100 and count 5, a request
			// of 30 and 2 leaves 70 and 3, while a count of 6 is refused.
			if (inputOldAsset.getAmount().compareTo(BigDecimal.valueOf(pbo.getAmount())) < 0
					|| inputOldAsset.getCount() < pbo.getCount()) {
				throw new IllegalArgumentException("资产余额不足");
			}
			// Carries only the new amount, count and time plus the asset id that keys the
			// selective update.
			BCWltAsset inputNewAsset = new BCWltAsset();
			// BigDecimal.valueOf uses the double's canonical string, so an amount of 0.1 subtracts
			// exactly 0.1 rather than its binary expansion.
			inputNewAsset.setAmount(inputOldAsset.getAmount().subtract(BigDecimal.valueOf(pbo.getAmount())));
			inputNewAsset.setCount(inputOldAsset.getCount() - pbo.getCount());
			inputNewAsset.setUpdatedTime(new Date());
			inputNewAsset.setAssetId(inputOldAsset.getAssetId());

			// output
			// 新增一条output资产记录
			BCWltAsset outputNewAsset = new BCWltAsset();
			outputNewAsset.setAddress(outputs.get(0).getAddress().getHex_addr());
			outputNewAsset.setAlias("");
			outputNewAsset.setAmount(BigDecimal.valueOf(pbo.getAmount()));
			outputNewAsset.setAssetId(UUIDGenerator.generate());
			outputNewAsset.setCount(pbo.getCount());
			outputNewAsset.setMetadata("");
			outputNewAsset.setCreatedTime(new Date());
			outputNewAsset.setUpdatedTime(new Date());
			outputNewAsset.setColoredBtc(BigDecimal.ZERO);
			outputNewAsset.setColoredEth(BigDecimal.ZERO);
			outputNewAsset.setColoredXrp(BigDecimal.ZERO);
			outputNewAsset.setDataTable("test");
			outputNewAsset.setDiscount((short)0);
			outputNewAsset.setFilePath("/");
			outputNewAsset.setKeyId("XXX");
			outputNewAsset.setNetFee(BigDecimal.ZERO);
			outputNewAsset.setStatus(StatusTypeEnum.ENABLED.getValue());
			outputNewAsset.setTotalFee(BigDecimal.ZERO);
			// Falls back to a literal txid when the chain reply has a blank one.
			outputNewAsset.setTxid(StringUtils.isBlank(resp.getBc_txid())?"newTexid":resp.getBc_txid());
			outputNewAsset.setType(DigitMoneyTypeEnum.FBC.getValue());
			outputNewAsset.setUserId(pbo.getToUserId());
			outputNewAsset.setFbcCount(BigDecimal.ZERO);
			
			// 交易记录
			BCWltTransaction transaction = new BCWltTransaction();
			transaction.setAmount(BigDecimal.valueOf(pbo.getAmount()));
			transaction.setTransId(UUIDGenerator.generate());
			transaction.setOldAssetId(pbo.getAssetId());
			transaction.setCount(pbo.getCount());
			transaction.setCreateTime(new Date());
			transaction.setEndTime(new Date());
			transaction.setFromUserId(pbo.getFromUserId());
			transaction.setFromUserName(fromUser.getUserName());
			transaction.setNetFee(BigDecimal.ZERO);
			transaction.setNewassetid(outputNewAsset.getAssetId());
			transaction.setNewtxid(StringUtils.isBlank(resp.getBc_txid())?"newTxid":resp.getBc_txid());
			transaction.setResultCode(resp.getErr_code());
			transaction.setResultDesc(resp.getMsg());
			transaction.setStatus(StatusTypeEnum.ENABLED.getValue());
			transaction.setTotalFee(BigDecimal.ZERO);
			transaction.setToUserId(pbo.getToUserId());
			transaction.setToUserName(toUser.getUserName());
			transaction.setTransactionType(TransactionTypeEnum.个人2个人.getValue());
			// Equal to the request's tranUserId because of the earlier match check.
			transaction.setTranUserId(pbo.getFromUserId());
			
			try {
				// Any exception from the grouped writes is handed to
				// ExceptionUtil.UpdateOrInsertException; the success fields below are set only if
				// execution continues past that call.
				this.doInTransaction4Upd(inputNewAsset,outputNewAsset,transaction);
			} catch (Exception e) {
				ExceptionUtil.UpdateOrInsertException();
			}
			ret.setErrorCode(ReturnCodeTypeEnum.SUCCESS.getValue());
			ret.setErrorDesc("成功");
			// The returned asset id is the receiver's newly created asset, not the one that was
			// spent.
			ret.setAssetId(outputNewAsset.getAssetId());
			ret.setOrderNo(pbo.getOrderNo());
		} else {
			ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
			ret.setErrorDesc(resp.getMsg());
			ret.setAssetId("");
		}
	}
	
	/**
	 * 事务执行
	 * @param inputNewAsset
	 * @param outputNewAsset
	 * @param transaction
	 */
	public void doInTransaction4Upd(BCWltAsset inputNewAsset,BCWltAsset outputNewAsset,BCWltTransaction transaction)
	{
		// The debit update, the credit insert and the transaction insert are grouped in one
		// doInTransaction callback in that order, so they succeed or fail as a unit as far as that
		// callback provides.
		this.daos.bcWltAssetDao.doInTransaction(() -> {
			this.daos.bcWltAssetDao.updateByPrimaryKeySelective(inputNewAsset);
			this.daos.bcWltAssetDao.insert(outputNewAsset);
			this.daos.bcWltTransactionDao.insert(transaction);
		});
	}
	
	/**
	 * Returns a fixed contract with literal condition, opType and scripts and an all-zero fund;
	 * nothing from the request goes into it.
	 */
	private PMContract newPMContract() {
		PMContract contract = new PMContract();
		contract.setCondition("1");
		contract.setOpType("1==1");
		contract.setScripts("1+1");
		PMFundInfo fundInfo = new PMFundInfo();
		fundInfo.setAlias("");
		fundInfo.setAmount(0d);
		fundInfo.setColored_btc(0d);
		fundInfo.setColored_eth(0d);
		fundInfo.setColored_xrp(0d);
		fundInfo.setCount(0l);
		fundInfo.setDiscount(0d);
		fundInfo.setNet_fee(0d);
		fundInfo.setTotal_fee(0d);
		fundInfo.setUni_code("");
		fundInfo.setFbc_count(0l);
		contract.setFbcCoin(fundInfo);
		return contract;
	}

	/**
	 * Looks up the user's default address; unlike the input path, a blank alias, hex address or
	 * hash is replaced by an empty string instead of being rejected.
	 */
	private PMTransInfo newPMTransInfoByUserId(String userId) {
		BCWltUserAddressExample addressExample = new BCWltUserAddressExample();
		addressExample.createCriteria().andUserIdEqualTo(userId).andDefaultAddrEqualTo(StatusTypeEnum.YES.getValue());
		BCWltUserAddress userAddress = this.daos.bcWltUserAddressDao.selectOneByExample(addressExample);
		if (userAddress == null) {
			throw new NullPointerException(String.format("未查询到%s的相关资产地址", userId));
		}
		PMSignAddress signAddress = new PMSignAddress();
		signAddress.setAlias(StringUtils.isBlank(userAddress.getAlias()) ? "" : userAddress.getAlias());
		signAddress.setHex_addr(StringUtils.isBlank(userAddress.getHexAddr()) ? "" : userAddress.getHexAddr());
		signAddress.setRpmd_hash(StringUtils.isBlank(userAddress.getRpmbHash()) ? "" : userAddress.getRpmbHash());
		PMFundInfo fundInfo = new PMFundInfo();
		fundInfo.setAlias("");
		fundInfo.setAmount(0d);
		fundInfo.setColored_btc(0d);
		fundInfo.setColored_eth(0d);
		fundInfo.setColored_xrp(0d);
		fundInfo.setCount(0l);
		fundInfo.setDiscount(0d);
		fundInfo.setNet_fee(0d);
		fundInfo.setTotal_fee(0d);
		fundInfo.setUni_code("");
		fundInfo.setFbc_count(0l);
		PMTransInfo transInfo = new PMTransInfo();
		transInfo.setAddress(signAddress);
		transInfo.setMetadata("auto");
		transInfo.setFbc_funds(fundInfo);
		// The same PMFundInfo instance is set as both fbc_funds and fund, so a change to one is
		// seen through the other.
		transInfo.setFund(fundInfo);
		return transInfo;
	}
	
	/**
	 * The asset is found by id and enabled status only; ownership is enforced by requiring its
	 * address to be the given user's default address, so an asset held at another address of the
	 * same user is refused.
	 */
	private PMTransInfo newPMTransInfoByAssetId(String assetId, String userId) {
		BCWltAssetExample assetExample = new BCWltAssetExample();
		assetExample.createCriteria().andAssetIdEqualTo(assetId).andStatusEqualTo(StatusTypeEnum.ENABLED.getValue());
		BCWltAsset asset = this.daos.bcWltAssetDao.selectOneByExample(assetExample);
		if (asset == null) {
			throw new NullPointerException(String.format("未查询到%s:的资产", assetId));
		}
		if(StringUtils.isBlank(asset.getAddress()))
		{
			throw new NullPointerException("资产中地址为空");
		}
		String address = asset.getAddress();
		BCWltUserAddressExample addressExample = new BCWltUserAddressExample();
		addressExample.createCriteria().andHexAddrEqualTo(address).andUserIdEqualTo(userId).andDefaultAddrEqualTo(StatusTypeEnum.YES.getValue());
		BCWltUserAddress userAddress = this.daos.bcWltUserAddressDao.selectOneByExample(addressExample);
		if (userAddress == null) {
			throw new NullPointerException(String.format("未查询到%s的相关资产地址:%s", userId,address));
		}
		if(StringUtils.isBlank(userAddress.getHexAddr()))
		{
			throw new NullPointerException("地址为空");
		}
		if(StringUtils.isBlank(userAddress.getRpmbHash()))
		{
			throw new NullPointerException("地址公钥Hash为空");
		}
		PMSignAddress signAddress = new PMSignAddress();
		signAddress.setAlias(StringUtils.isBlank(userAddress.getAlias()) ? "" : userAddress.getAlias());
		signAddress.setHex_addr(userAddress.getHexAddr());
		signAddress.setRpmd_hash(userAddress.getRpmbHash());
		PMFundInfo fundInfo = new PMFundInfo();
		fundInfo.setAlias("");
		fundInfo.setAmount(0d);
		fundInfo.setColored_btc(0d);
		fundInfo.setColored_eth(0d);
		fundInfo.setColored_xrp(0d);
		fundInfo.setCount(0l);
		fundInfo.setDiscount(0d);
		fundInfo.setNet_fee(0d);
		fundInfo.setTotal_fee(0d);
		fundInfo.setUni_code("");
		fundInfo.setFbc_count(0l);
		PMTransInfo transInfo = new PMTransInfo();
		transInfo.setAddress(signAddress);
		// Carries the spent asset's txid to the chain request as bc_txid.
		transInfo.setBc_txid(asset.getTxid());

		transInfo.setMetadata("auto");
		transInfo.setFbc_funds(fundInfo);
		transInfo.setFund(fundInfo);
		return transInfo;
	}
	
	/**
	 * 调用brew_chain里的方法
	 * 
	 * @param req
	 * @return
	 */
	private BrewChainUpdASTRet execBrewChain(BrewChainUpdASTReq req) {
		// {"inputs":[{"address":{},"fund":{}}],"outputs":[{"address"{},"fund":{}}]}
		String brewChainUrl = this.commonService.getBrewChainURL();
		// Appends a fixed path and query to the base URL from CommonService.
		String postUrl = brewChainUrl + "/bos/pbnew.do?fh=VNEWBOS000000J00&resp=bd";
		String sendJson = JsonSerializer.formatToString(req);
		FramePacket fp = PacketHelper.buildUrlFromJson(sendJson, "POST", postUrl);
		// Sends synchronously with a timeout value of 30000 and returns the reply packet.
		FramePacket retPack = this.sender.send(fp, 30000);
		// The body is parsed into BrewChainUpdASTRet, whose err_code, msg and bc_txid
		// excTransaction reads.
		return JsonSerializer.getInstance().deserialize(retPack.getBody(), BrewChainUpdASTRet.class);
	}
	
	/**
	 * Checks run in a fixed order and the first failure wins, so a request missing both orderNo
	 * and fromUserId reports only orderNo; amount and count of zero pass because only negatives
	 * are refused.
	 */
	public void checkValidity(Transaction.PSEXCTSC pb) {
		// 入参验证
		if (pb == null) {
			throw new IllegalArgumentException("无请求参数");
		}
		if (StringUtils.isBlank(pb.getOrderNo())) {
			throw new IllegalArgumentException("orderNo不能为空");
		}
		if (StringUtils.isBlank(pb.getFromUserId())) {
			throw new IllegalArgumentException("fromUserId不能为空");
		}
		if (StringUtils.isBlank(pb.getToUserId())) {
			throw new IllegalArgumentException("toUserId不能为空");
		}
		if (StringUtils.isBlank(pb.getAssetId())) {
			throw new IllegalArgumentException("assetId不能为空");
		}
		if (pb.getAmount() < 0) {
			throw new IllegalArgumentException("amount不能小于0");
		}
		if (pb.getCount() < 0) {
			throw new IllegalArgumentException("数量不能小于0");
		}
		if (StringUtils.isBlank(pb.getTranUserId())) {
			throw new IllegalArgumentException("tranUserId不能为空");
		}
		if (StringUtils.isBlank(pb.getTranUserKey())) {
			throw new IllegalArgumentException("tranUserKey不能为空");
		}
	}

	@SuppressWarnings("unused")
	public CreateTransService() {
		this(null);
	}

	private CreateTransService(InstanceManager instanceManager) {
		this.instanceManager = instanceManager;
		this.props = new PropHelper(null);
	}
	public Daos getDaos() {
		return daos;
	}

	public CommonService getCommonService() {
		return commonService;
	}

	public IPacketSender getSender() {
		return sender;
	}

	public PropHelper getProps() {
		return props;
	}

	public BCWltAccessLog getAccessLog() {
		return accessLog;
	}

	public void setDaos(Daos daos) {
		this.daos = daos;
	}

	public void setCommonService(CommonService commonService) {
		this.commonService = commonService;
	}

	public void setSender(IPacketSender sender) {
		this.sender = sender;
	}

	public void setProps(PropHelper props) {
		this.props = props;
	}

	public void setAccessLog(BCWltAccessLog accessLog) {
		this.accessLog = accessLog;
	}
	
	/**
	 * Compares daos, commonService, sender, props and accessLog through their getters with
	 * null-safe equality; instanceManager is not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) 
			return true;
		if (!(o instanceof CreateTransService)) 
			return false;
			CreateTransService other = (CreateTransService) o;
			if (!other.canEqual(this)) 
				return false;
				Object this$daos = getDaos();
				Object other$daos = other.getDaos();
				if (this$daos == null ? other$daos != null : !this$daos.equals(other$daos)) 
					return false;
					Object this$commonService = getCommonService();
					Object other$commonService = other.getCommonService();
					if (this$commonService == null ? other$commonService != null : !this$commonService.equals(other$commonService)) 
						return false;
						Object this$sender = getSender();
						Object other$sender = other.getSender();
						if (this$sender == null ? other$sender != null : !this$sender.equals(other$sender)) 
							return false;
							Object this$props = getProps();
							Object other$props = other.getProps();
							if (this$props == null ? other$props != null : !this$props.equals(other$props)) 
								return false;
								Object this$accessLog = getAccessLog();
								Object other$accessLog = other.getAccessLog();
								if (this$accessLog == null ? other$accessLog != null : !this$accessLog.equals(other$accessLog)) 
								return false;
								return true;
	}
	/**
	 * Lets a subclass refuse equality so that equals stays symmetric across the type hierarchy.
	 */
	protected boolean canEqual(Object other) { return other instanceof CreateTransService; }
	
	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $daos = getDaos();
		result = result * PRIME + 
				($daos == null ? 43 : $daos.hashCode());
		Object $commonService = getCommonService();
		result = result * PRIME + 
				($commonService == null ? 43 : $commonService.hashCode());
		Object $sender = getSender();
		result = result * PRIME + 
				($sender == null ? 43 : $sender.hashCode());
		Object $props = getProps();
		result = result * PRIME + 
				($props == null ? 43 : $props.hashCode());
		Object $accessLog = getAccessLog();
		result = result * PRIME + 
				($accessLog == null ? 43 : $accessLog.hashCode());
		return result;
	}

	/**
	 * Returns the manager stored by the private constructor, which is null for an instance made
	 * with the public one.
	 */
	public ComponentInstance getComponentInstance() {
		return instanceManager;
	}
	
}
