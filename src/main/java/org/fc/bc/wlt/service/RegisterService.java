/*
 * Handles a wallet user registration request: it checks required fields, has the shared service
 * check the order number, then either rejects, re-enables or newly registers the user. A new
 * registration posts the user id and org to the chain's registration endpoint over HTTP. On
 * success it builds user, address, asset and optional fund rows from the reply and writes them
 * through one DAO transaction. Every outcome is mapped to an error code on a single reply builder.
 * Once the order number passes, an access log row is built and its insert is attempted in a
 * finally block, so the row records the final reply.
 */
package org.fc.bc.wlt.service;

import static org.fc.bc.wlt.enums.PlatformTypeEnum.PC;
import static org.fc.bc.wlt.enums.ReturnCodeTypeEnum.EXCEPTION;
import static org.fc.bc.wlt.enums.ReturnCodeTypeEnum.FAIL;
import static org.fc.bc.wlt.enums.ReturnCodeTypeEnum.SUCCESS;
import static org.fc.bc.wlt.enums.ReturnCodeTypeEnum.UNKNOWNERROR;
import static org.fc.bc.wlt.enums.StatusTypeEnum.DISABLED;
import static org.fc.bc.wlt.enums.StatusTypeEnum.ENABLED;
import static org.fc.bc.wlt.enums.StatusTypeEnum.NO;
import static org.fc.bc.wlt.enums.StatusTypeEnum.NOT_READY;
import static org.fc.bc.wlt.enums.StatusTypeEnum.REGISTED;
import static org.fc.bc.wlt.enums.StatusTypeEnum.REQUEST_SUCCESSFUL;
import static org.fc.bc.wlt.enums.StatusTypeEnum.YES;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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
import org.fc.bc.ordbgens.wlt.entity.BCWltFund;
import org.fc.bc.ordbgens.wlt.entity.BCWltUser;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserAddress;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserExample;
import org.fc.bc.wlt.dao.Daos;
import org.fc.bc.wlt.entity.BrewChainRegRet;
import org.fc.bc.wlt.entity.PMAssetInfo;
import org.fc.bc.wlt.entity.PMFundInfo;
import org.fc.bc.wlt.enums.DigitMoneyTypeEnum;
import org.fc.bc.wlt.gens.Register.PREGCommand;
import org.fc.bc.wlt.gens.Register.PRetUsrReg;
import org.fc.bc.wlt.gens.Register.PSUsrReg;
import org.fc.bc.wlt.gens.Register.PUSRModule;
import org.fc.bc.wlt.util.ExceptionUtil;
import org.fc.bc.wlt.util.UserRegistedException;

/**
 * The module and command names returned below bind this handler to the USR module's REG command;
 * the four fields marked ActorRequire are injected by the framework.
 */
@NActorProvider
@Slf4j
@Data
public class RegisterService extends SessionModules<PSUsrReg> {
    /**
     * Data access for the user, address, asset, fund and access log tables, all used in this
     * class.
     */
    @ActorRequire
    Daos daos;
    /**
     * Supplies the order number check, password hashing and the chain base URL used below.
     */
    @ActorRequire
    CommonService commonService;
    /**
     * HTTP sender for the synchronous registration call to the chain, requested by the name "http"
     * in global scope.
     */
    @ActorRequire(name = "http", scope = "global")
    IPacketSender sender;
    private PropHelper props = new PropHelper(null);
    private BCWltAccessLog accessLog;

    @Override
    public String[] getCmds() {
        // The only command this handler answers; the same name is joined to the module name to
        // form the logged action.
        return new String[]{PREGCommand.REG.name()};
    }

    @Override
    public String getModule() {
        return PUSRModule.USR.name();
    }

    @Override
    public String toString() {
        return "PSUsrReg";
    }

    @Override
    public void onPBPacket(final FramePacket pack, final PSUsrReg pbo, final CompleteHandler handler) {
        // One reply builder is shared by every exit path, and each path sets errorCode and
        // errorDesc before the reply is sent.
        PRetUsrReg.Builder ret = PRetUsrReg.newBuilder();

        // 检查请求参数
        try {
            // Missing or invalid fields return FAIL with the check's message; no access log row is
            // written, because none has been built yet.
            checkNull(pbo);
        } catch (IllegalArgumentException iae) {
            log.error("error：：" + iae.getMessage());
            ret.setErrorCode(FAIL.getValue());
            ret.setErrorDesc(iae.getMessage());
            handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
            return;
        }
        // A FAIL code from the order number check ends the request with the service's description,
        // also without an access log row.
        Map<String, String> map = commonService.checkOrderNo(pbo.getOrderNo());
        if (map.get("errorCode").equals(FAIL.getValue())) {
            ret.setErrorCode(FAIL.getValue());
            ret.setErrorDesc(map.get("errorDesc"));
            handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
            return;
        }
        // The client OS text is the user-agent from its first '(' through its first ')', both
        // included; for "Mozilla/5.0 (Windows NT 10.0; Win64) X" it is "(Windows NT 10.0; Win64)".
        String agent = pack.getHttpServerletRequest().getHeader("user-agent");
        String ovname = "";
        if (StringUtils.isNotBlank(agent)) {
            int beginIndex = agent.indexOf("(");
            int endIndex = agent.indexOf(")");
            // Requiring ')' after '(' keeps substring from failing; a missing bracket or a ')'
            // before the first '(' leaves the text empty.
            if (beginIndex != -1 && endIndex > beginIndex) {
                ovname = agent.substring(beginIndex, endIndex + 1);
            }
        }
        BCWltAccessLog accessLog = new BCWltAccessLog();
        accessLog.setProxyTime(new Date());
        accessLog.setAccessLogId(UUIDGenerator.generate());
        accessLog.setClientOsver(ovname);
        accessLog.setOrderNo(pbo.getOrderNo());
        // The action is the module name followed by the command name, so USR and REG give
        // "USRREG".
        accessLog.setPbAction(getModule() + PREGCommand.REG.name());
        accessLog.setPlatform(PC.getValue());
        accessLog.setUserCookies(pack.getHttpServerletRequest().getSession().getId());
        accessLog.setUserIp(pack.getHttpServerletRequest().getRemoteAddr());
        // the password is left out of the stored request
        accessLog.setReqStr(JsonSerializer.formatToString(pbo.toBuilder().clearPasswd().build().toString()));
        accessLog.setReqTime(new Date());
        String retMessage = "success";
        log.debug("getBody:" + pbo.toBuilder().clearPasswd().build());
        try {

            // 检查参数的有效性
            checkValidity(pbo);

            // 用户注册
            usrRegister(pbo, ret);

            ret.setOrderNo(pbo.getOrderNo());

            // SUCCESS is set only after the validity check and the registration both return
            // without throwing.
            ret.setErrorCode(SUCCESS.getValue()).setErrorDesc(retMessage);

        } catch (UnknownError e) {
            log.error("error :: " + e.getMessage());
            ret.setOrderNo(pbo.getOrderNo());
            ret.setErrorCode(UNKNOWNERROR.getValue()).setErrorDesc(e.getMessage() + "");
        } catch (UserRegistedException u) {
            log.error("error：：" + u.getMessage());
            ret.setOrderNo(pbo.getOrderNo());
            ret.setErrorCode(SUCCESS.getValue()).setErrorDesc(retMessage);
        } catch (Exception e) {
            log.error("error：：" + e.getMessage());
            ret.setErrorCode(EXCEPTION.getValue()).setErrorDesc(e.getMessage() + "");
        } finally {
            // Runs on every path after the order number check, so the log row always matches the
            // reply that is about to be sent.
            accessLog.setUserId(StringUtils.isNotBlank(pbo.getUserId()) ? pbo.getUserId() : "");
            accessLog.setResStr(JsonSerializer.formatToString(ret.toString()));
            accessLog.setResTime(new Date());
            accessLog.setRetCode(ret.getErrorCode());
            accessLog.setRetMsg(ret.getErrorDesc());
            // Elapsed milliseconds between request and response stamps; a response stamped 1.5
            // seconds after the request gives 1500.
            accessLog.setCostMs(new BigDecimal(accessLog.getResTime().getTime() - accessLog.getReqTime().getTime()));
            accessLog.setInsertTime(new Date());
            // An insert failure is swallowed so that logging can never change or block the reply
            // sent below.
            try {
                daos.bcWltAccessLogDao.insert(accessLog);
            } catch (Exception e) {
            }

        }
        handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
    }

    /**
     * 用户注册逻辑
     *
     * @param pbo
     * @param ret
     */
    public void usrRegister(PSUsrReg pbo, PRetUsrReg.Builder ret) {

        //调用brewchain 注册接口
        BrewChainRegRet brewChainRet = registerToBrewChain(pbo.getUserId(), pbo.getOrg());

        // The chain's err_code picks the path: NOT_READY raises UnknownError, REGISTED raises
        // IllegalArgumentException, REQUEST_SUCCESSFUL builds and stores the rows, and any other
        // code raises UnknownError carrying the chain's message.
        if (brewChainRet.getErr_code().equals(NOT_READY.getValue())) {
            throw new UnknownError("NOT_READY");
        }
        if (brewChainRet.getErr_code().equals(REGISTED.getValue())) {
            throw new IllegalArgumentException("该账户已被注册");
        }
        if (brewChainRet.getErr_code().equals(REQUEST_SUCCESSFUL.getValue())) {
            //brewChain钱包地址注册成功

            //====================================== 写入数据库 ====================================
            //user + user_address + asset + fund

            //生成user
            BCWltUser bcWltUser = new BCWltUser();
            bcWltUser.setUserId(pbo.getUserId());
            bcWltUser.setUserName(pbo.getUserName());
            // Only the hash from commonService is stored in the user row, never the submitted
            // password.
            bcWltUser.setPasswd(commonService.hashPasswd(pbo.getPasswd()));
            // Optional fields that are blank are stored as empty strings; the required fields were
            // already checked non-blank by checkNull.
            bcWltUser.setIdCard(StringUtils.isBlank(pbo.getIdCard()) ? "" : pbo.getIdCard());
            bcWltUser.setCertificationTel(pbo.getCertificationTel());
            bcWltUser.setEmail(StringUtils.isBlank(pbo.getEmail()) ? "" : pbo.getEmail());
            bcWltUser.setOrg(StringUtils.isBlank(pbo.getOrg()) ? "" : pbo.getOrg());
            bcWltUser.setTel(pbo.getTel());
            // isCreator, limited to 0 or 1 by checkNull, is stored as the text "0" or "1".
            bcWltUser.setIsCreator(pbo.getIsCreator() + "");
            // New users start as ENABLED, the status that checkValidity treats as a duplicate on a
            // later attempt.
            bcWltUser.setStatus(ENABLED.getValue());
            bcWltUser.setCreatedTime(new Date());
            bcWltUser.setUpdatedTime(new Date());

            //生成Asset
            PMAssetInfo assetInfo = brewChainRet.getFbc_asset();
            BCWltAsset userAsset = new BCWltAsset();
            // A fresh random asset id, which the fund row below also uses as its link to this
            // asset.
            userAsset.setAssetId(UUIDGenerator.generate());
            // The chain reply is expected to carry an asset with an address; blank asset fields
            // become empty strings.
            userAsset.setAddress(StringUtils.isBlank(assetInfo.getAddress().getHex_addr()) ? "" : assetInfo.getAddress().getHex_addr());
            userAsset.setAlias(StringUtils.isBlank(assetInfo.getAlias()) ? "" : assetInfo.getAlias());
            userAsset.setTxid(StringUtils.isBlank(assetInfo.getBc_txid()) ? "" : assetInfo.getBc_txid());
            userAsset.setCreatedTime(new Date());
            userAsset.setMetadata(StringUtils.isBlank(assetInfo.getMetadata()) ? "" : assetInfo.getMetadata());
            userAsset.setStatus(ENABLED.getValue());
            userAsset.setUpdatedTime(new Date());
            userAsset.setUserId(bcWltUser.getUserId());
            userAsset.setType(DigitMoneyTypeEnum.FBC.getValue());

            //生成fund
            BCWltFund fund = null;
            if (assetInfo.getFbc_fund() != null) {
                PMFundInfo fbc_fund = assetInfo.getFbc_fund();
                fund = new BCWltFund();
                fund.setAlias(fbc_fund.getAlias());
                fund.setAmount(new BigDecimal(fbc_fund.getAmount()));
                fund.setAssetId(userAsset.getAssetId());
                fund.setColoredBtc(new BigDecimal(fbc_fund.getColored_btc()));
                fund.setColoredEth(new BigDecimal(fbc_fund.getColored_eth()));
                fund.setColoredXrp(new BigDecimal(fbc_fund.getColored_xrp()));
                fund.setCount((int) fbc_fund.getCount());
                fund.setDiscount(new BigDecimal(fbc_fund.getDiscount()));
                fund.setDmt(StringUtils.isBlank(fbc_fund.getDmt()) ? "" : fbc_fund.getDmt());
                fund.setFbcCount((int) fbc_fund.getFbc_count());
                fund.setFundId(UUIDGenerator.generate());
                // The genesis address and org are fixed values here, not taken from the chain
                // reply.
                fund.setGenisAddress("system");
                fund.setGenisOrg("finchain");
                fund.setNetFee(new BigDecimal(fbc_fund.getNet_fee()));
                fund.setTotalFee(new BigDecimal(fbc_fund.getTotal_fee()));
                fund.setUniCode(StringUtils.isBlank(fbc_fund.getUni_code()) ? "" : fbc_fund.getUni_code());
            }

            //生成userAddress
            BrewChainRegRet.RegAddrRet[] data = brewChainRet.getAddrs();
            // Without an address array, registration stops before any row is written, and the
            // caller reports EXCEPTION.
            if (data == null) {
                throw new IllegalArgumentException("brewchain没有获得秘钥");
            }
            List<Object> adderssList = new ArrayList<>();
            // One address row per key entry returned by the chain, each with its own random key id
            // and the request's user id.
            for (int i = 0; i < data.length; i++) {
                BCWltUserAddress userAddress = new BCWltUserAddress();
                userAddress.setKeyId(UUIDGenerator.generate());
                userAddress.setHexAddr(data[i].getHex_addr());
                userAddress.setUserId(pbo.getUserId());
                userAddress.setPki(data[i].getPki());
                userAddress.setPub(data[i].getPub());
                userAddress.setAlias(data[i].getAlias());
                userAddress.setCreatedTime(new Date());
                userAddress.setUpdatedTime(new Date());
                userAddress.setRpmbHash(data[i].getRpmd_hash());
                // The entry whose alias is "default" is flagged as the default address; every
                // other entry gets NO.
                if (data[i].getAlias().equals("default")) {
                    userAddress.setDefaultAddr(YES.getValue());
                } else {
                    userAddress.setDefaultAddr(NO.getValue());
                }
                adderssList.add(userAddress);
            }
            //====================================== 写入数据 ===================================
            try {
                // Any exception from the transactional write is not rethrown as is but handed to
                // ExceptionUtil.UpdateOrInsertException.
                this.doInTransaction4Reg(bcWltUser, adderssList, userAsset, fund);
            } catch (Exception e) {
                //抛异常，并提示异常信息
                ExceptionUtil.UpdateOrInsertException();
            }
        } else {
            throw new UnknownError(brewChainRet.getMsg());
        }
    }

    /**
     * 注册接口，调用brewChain
     *
     * @param userId
     * @param org
     * @return
     */
    private BrewChainRegRet registerToBrewChain(String userId, String org) {
        // The request asks for zero extra addresses, sends empty metadata and version "1.0.0", and
        // uses a new random co_siger value on every call.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", userId);
        params.put("metadata", "");
        params.put("org", org);
        params.put("address_count", 0);
        params.put("co_siger", UUIDGenerator.generate());
        params.put("ver", "1.0.0");
        String sendJson = JsonSerializer.formatToString(params);
        String brewChainUrl = commonService.getBrewChainURL();
        // The endpoint path and query string are fixed and appended to the base URL that
        // commonService supplies.
        String postUrl = brewChainUrl + "/fbs/pbreg.do?fh=VREGFBS000000J00&resp=bd";
        System.out.println("sendJson" + sendJson);
        FramePacket fp = PacketHelper.buildUrlFromJson(sendJson, "POST", postUrl);
        // The send is synchronous with a timeout argument of 1000 * 30; the reply body is read
        // directly as a BrewChainRegRet.
        FramePacket retReg = sender.send(fp, 1000 * 30);
        return JsonSerializer.getInstance().deserialize(retReg.getBody(), BrewChainRegRet.class);
    }

    /**
     * 用户注册写入数据
     *
     * @param user
     * @param list
     * @param userAsset
     * @param fund
     */
    public void doInTransaction4Reg(BCWltUser user, List<Object> list, BCWltAsset userAsset, BCWltFund fund) {
        // The inserts run inside the user DAO's doInTransaction in a fixed order: user, addresses,
        // asset, fund. Each null argument is skipped, which lets callers pass a null fund.
        daos.bcWltUserDao.doInTransaction(() -> {
            if (user != null) {
                daos.bcWltUserDao.insert(user);
            }
            // An empty address list is skipped, so batchInsert is never called with zero rows.
            if (list != null && list.size() > 0) {
                daos.bcWltUserAddressDao.batchInsert(list);
            }
            if (userAsset != null) {
                daos.bcWltAssetDao.insert(userAsset);
            }
            if (fund != null) {
                daos.bcWltFundDao.insert(fund);
            }
        });
    }

    /**
     * 检查请求参数
     */
    public void checkNull(PSUsrReg pb) {
        if (pb == null) {
            throw new IllegalArgumentException("无请求参数");
        }
        String userId = pb.getUserId();
        String orderNo = pb.getOrderNo();
        String userName = pb.getUserName();
        String password = pb.getPasswd();
        String certificationTel = pb.getCertificationTel();
        String tel = pb.getTel();
        int isCreator = pb.getIsCreator();
        // The checks run in order and stop at the first failure, so the reply names only one bad
        // field; email, idCard and org may be blank.
        if (StringUtils.isBlank(userId)) {
            throw new IllegalArgumentException("userid不能为空");
        }
        // An id longer than 64 characters is rejected; exactly 64 is allowed.
        if (userId.length() > 64) {
            throw new IllegalArgumentException("userid长度不能大于64位");
        }
        if (StringUtils.isBlank(orderNo)) {
            throw new IllegalArgumentException("orderNo不能为空");
        }
        if (StringUtils.isBlank(userName)) {
            throw new IllegalArgumentException("username不能为空");
        }
        if (StringUtils.isBlank(password)) {
            throw new IllegalArgumentException("password不能为空");
        }
        if (StringUtils.isBlank(certificationTel)) {
            throw new IllegalArgumentException("certificationTel不能为空");
        }
        if (StringUtils.isBlank(tel)) {
            throw new IllegalArgumentException("tel不能为空");
        }
        // isCreator must be exactly 0 or 1, so a value of 2 or -1 is rejected.
        if (isCreator != 0 && isCreator != 1) {
            throw new IllegalArgumentException("isCreator参数错误");
        }
    }

    /**
     * 注册检查
     */
    public void checkValidity(PSUsrReg pb) throws UserRegistedException {
        String userId = pb.getUserId();
        BCWltUserExample bcWltUserExample = new BCWltUserExample();
        bcWltUserExample.createCriteria().andUserIdEqualTo(userId);
        // The user is looked up by userId; when no row is found, the method returns normally and
        // registration goes ahead.
        BCWltUser user = daos.bcWltUserDao.selectOneByExample(bcWltUserExample);
        if (user != null) {
            String status = user.getStatus();
            if (status != null) {
                // The status is trimmed before comparison, so a padded stored value still matches
                // ENABLED or DISABLED.
                if (ENABLED.getValue().equals(status.trim())) {
                    throw new IllegalArgumentException("用户ID重复，请更新用户ID重试注册");
                } else if (DISABLED.getValue().equals(status.trim())) {
                    //启用
                    user.setStatus(ENABLED.getValue());
                    user.setUpdatedTime(new Date());
                    // The disabled row is re-enabled in place. The exception thrown next tells
                    // onPBPacket to report success without calling the chain.
                    daos.bcWltUserDao.updateByPrimaryKeySelective(user);
                    throw new UserRegistedException("userId已经存在");
                } else {
                    // Any status other than ENABLED or DISABLED, as well as a null status, is
                    // rejected and reported as EXCEPTION.
                    throw new IllegalArgumentException("用户状态异常，请联系DBA进行核实");
                }
            } else {
                throw new IllegalArgumentException("用户状态异常，请联系DBA进行核实");
            }
        }
    }
}
