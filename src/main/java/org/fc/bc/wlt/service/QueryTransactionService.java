/*
 * Answers a paged transaction-history query for one user and logs each request. onPBPacket first
 * checks the required fields and the order number, and replies with a FAIL code straight away if
 * either check fails. Otherwise it builds an access-log record from the HTTP request and checks
 * that the user exists, is enabled and has a matching key. It then runs queryTransaction, which
 * fills the shared reply builder with the total count and one page of transactions where the user
 * is the sender or the receiver. Any exception after the log record is built becomes a FAIL reply,
 * and the log row is completed and inserted in the finally block before the reply is sent.
 */
package org.fc.bc.wlt.service;

import java.math.BigDecimal;
import java.text.ParseException;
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
import org.fc.bc.ordbgens.wlt.entity.BCWltTransaction;
import org.fc.bc.ordbgens.wlt.entity.BCWltTransactionExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltUser;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserExample;
import org.fc.bc.wlt.dao.Daos;
import org.fc.bc.wlt.enums.PlatformTypeEnum;
import org.fc.bc.wlt.enums.ReturnCodeTypeEnum;
import org.fc.bc.wlt.enums.StatusTypeEnum;
import org.fc.bc.wlt.gens.Transaction;
import org.fc.bc.wlt.gens.Transaction.PRetSCHTSC;
import org.fc.bc.wlt.gens.Transaction.PSSCHTSC;

/**
 * Registered as an actor that serves the SCH command of the TSC module, and receives PSSCHTSC
 * request bodies.
 */
@NActorProvider
@SuppressWarnings("all")
@Slf4j
@Data
public class QueryTransactionService
  extends SessionModules<PSSCHTSC>
{
  @ActorRequire
  Daos daos;
  @ActorRequire
  CommonService commonService;
  
  /**
   * Only the first entry is used when building the logged action name.
   */
  public String[] getCmds()
  {
    return new String[] { Transaction.PTSCCommand.SCH.name() };
  }
  
  public String getModule()
  {
    return Transaction.PTRAModule.TSC.name();
  }
  
  public String toString()
  {
    return "QueryTransactionService";
  }
  
  @ActorRequire(name="http", scope="global")
  IPacketSender sender;
  private PropHelper props = new PropHelper(null);
  
  /**
   * Sends one reply through the handler on each path that returns normally; replies from the two
   * early-return paths carry no access log.
   */
  public void onPBPacket(final FramePacket pack, final PSSCHTSC pbo, CompleteHandler handler)
  {
    PRetSCHTSC.Builder ret = PRetSCHTSC.newBuilder();
    try
    {
      // checkNull throws on the first missing field, so only that field's message reaches the
      // reply.
      checkNull(pbo);
    }
    catch (IllegalArgumentException e)
    {
      log.error("error：：" + e.getMessage());
      ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
      ret.setErrorDesc(e.getMessage());
      handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
      return;
    }
    // checkOrderNo reports its result through the "errorCode" and "errorDesc" keys rather than by
    // throwing.
    Map<String, String> map = this.commonService.checkOrderNo(pbo.getOrderNo());
    if (map.get("errorCode").equals(ReturnCodeTypeEnum.FAIL.getValue()))
    {
      ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
      ret.setErrorDesc(map.get("errorDesc"));
      handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
      return;
    }
    BCWltAccessLog accessLog = new BCWltAccessLog();
    String agent = pack.getHttpServerletRequest().getHeader("user-agent");
    // client OS info is the parenthesized part of the user agent
    String ovname = "";
    if (StringUtils.isNotBlank(agent))
    {
      // For "Mozilla/5.0 (Windows NT 10.0; Win64) Gecko" this keeps "(Windows NT 10.0; Win64)",
      // with both parentheses; a missing or misordered pair leaves the field empty.
      int beginIndex = agent.indexOf("(");
      int endIndex = agent.indexOf(")");
      if ((beginIndex != -1) && (endIndex > beginIndex)) {
        ovname = agent.substring(beginIndex, endIndex + 1);
      }
    }
    accessLog.setAccessLogId(UUIDGenerator.generate());
    accessLog.setClientOsver(ovname);
    accessLog.setOrderNo(pbo.getOrderNo());
    // Concatenates module and command names, giving "TSCSCH".
    accessLog.setPbAction(getModule() + getCmds()[0]);
    accessLog.setPlatform(PlatformTypeEnum.PC.getValue());
    accessLog.setUserCookies(pack.getHttpServerletRequest().getSession().getId());
    accessLog.setUserId(StringUtils.isNotBlank(pbo.getUserId()) ? pbo.getUserId() : "");
    accessLog.setUserIp(pack.getHttpServerletRequest().getRemoteAddr());
    accessLog.setProxyTime(new Date());
    // 用户密钥不写入日志
    accessLog.setReqStr(JsonSerializer.formatToString(pbo.toBuilder().clearUserKey().build().toString()));
    accessLog.setReqTime(new Date());
    
    // The debug output strips the user key as well, matching the stored request string.
    log.debug("getBody:" + pbo.toBuilder().clearUserKey().build());
    try
    {
      // Runs only after the log record exists, so a failed user or key check is still written to
      // the log.
      checkValidity(pbo);
      
      queryTransaction(pbo, ret);
      
      ret.setOrderNo(pbo.getOrderNo());
      ret.setErrorCode(ReturnCodeTypeEnum.SUCCESS.getValue()).setErrorDesc("success");
    }
    catch (Exception e)
    {
      log.error("error：：" + e.getMessage());
      ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue()).setErrorDesc(e.getMessage());
    }
    finally
    {
      // the access log is always written; failures to store it are ignored
      accessLog.setResStr(JsonSerializer.formatToString(ret.toString()));
      accessLog.setResTime(new Date());
      accessLog.setRetCode(ret.getErrorCode());
      accessLog.setRetMsg(ret.getErrorDesc());
      // reqTime is set before validation and the query, so costMs covers the database work as well
      // as the reply building.
      accessLog.setCostMs(new BigDecimal(accessLog.getResTime().getTime() - accessLog.getReqTime().getTime()));
      accessLog.setInsertTime(new Date());
      try
      {
        this.daos.bcWltAccessLogDao.insert(accessLog);
      }
      catch (Exception ignored) {}
    }
    handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
  }
  
  private BCWltAccessLog accessLog;
  
  /**
   * Appends to the caller's builder instead of returning a result, and relies on the caller having
   * already checked userId.
   */
  public void queryTransaction(final PSSCHTSC pbo, final PRetSCHTSC.Builder ret)
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    BCWltTransactionExample bcWltTransactionExample = new BCWltTransactionExample();
    Date startDate;
    try
    {
      // An empty or malformed start date, such as one not in the yyyy-MM-dd HH:mm:ss pattern,
      // falls back to a fixed early lower bound instead of failing the request.
      startDate = sdf.parse(pbo.getStartDate());
    }
    catch (ParseException e)
    {
      e.printStackTrace();
      try
      {
        startDate = sdf.parse("2000-01-01 00:00:00");
      }
      catch (ParseException e1)
      {
        startDate = new Date();
      }
    }
    Date endDate;
    try
    {
      // An unparseable end date falls back to a fixed late upper bound, so an empty range input
      // searches the whole history.
      endDate = sdf.parse(pbo.getEndDate());
    }
    catch (ParseException e)
    {
      e.printStackTrace();
      try
      {
        endDate = sdf.parse("2099-12-31 11:59:59");
      }
      catch (ParseException e1)
      {
        endDate = new Date();
      }
    }
    // Two criteria blocks are joined by or(), so rows match (time in range AND sender is the user)
    // OR (time in range AND receiver is the user).
    bcWltTransactionExample.createCriteria()
      .andCreateTimeBetween(startDate, endDate)
      .andFromUserIdEqualTo(pbo.getUserId());
    
    BCWltTransactionExample.Criteria toUserCriteria = bcWltTransactionExample.createCriteria()
      .andCreateTimeBetween(startDate, endDate)
      .andToUserIdEqualTo(pbo.getUserId());
    
    bcWltTransactionExample.or(toUserCriteria);
    // The count runs before limit and offset are set, so it is the total number of matches, not
    // the size of this page.
    int count = this.daos.bcWltTransactionDao.countByExample(bcWltTransactionExample);
    
    bcWltTransactionExample.setLimit(pbo.getPageSize());
    // With pageNo 3 and pageSize 10 the offset is 20; pageNo 0 or 1 both give offset 0.
    bcWltTransactionExample.setOffset(Math.max(pbo.getPageNo() - 1, 0) * pbo.getPageSize());
    
    List<Object> trans = this.daos.bcWltTransactionDao.selectByExample(bcWltTransactionExample);
    ret.setCount(count);
    ret.setPageNo(pbo.getPageNo());
    if (trans != null)
    {
      for (Object obj : trans)
      {
        BCWltTransaction tran = (BCWltTransaction)obj;
        Transaction.TransactionInfo.Builder info = Transaction.TransactionInfo.newBuilder();
        // The stored BigDecimal amount is turned into a double for the reply.
        info.setAmount(tran.getAmount().doubleValue());
        info.setCount(tran.getCount());
        // Reply timestamps use the same yyyy-MM-dd HH:mm:ss pattern as the date inputs.
        info.setCreateTime(sdf.format(tran.getCreateTime()));
        info.setDestAssetId(tran.getNewassetid());
        info.setEndTime(sdf.format(tran.getEndTime()));
        info.setFromUserId(tran.getFromUserId());
        info.setFromUserName(tran.getFromUserName());
        info.setSrcAssetId(tran.getOldAssetId());
        info.setStatus(tran.getStatus());
        info.setToUserId(tran.getToUserId());
        info.setToUserName(tran.getToUserName());
        info.setTransactionId(tran.getTransId());
        
        ret.addTransactions(info);
      }
    }
  }
  
  /**
   * Checks run in order: body, orderNo, userId, userKey; blank strings count as missing.
   */
  public void checkNull(PSSCHTSC pb)
  {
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
      throw new IllegalArgumentException("userkey不能为空");
    }
  }
  
  /**
   * Only users whose status is ENABLED are found; a disabled user gets the same "does not exist"
   * message as an unknown one.
   */
  public void checkValidity(PSSCHTSC pb)
  {
    BCWltUserExample bcWltUserExample = new BCWltUserExample();
    bcWltUserExample.createCriteria()
      .andUserIdEqualTo(pb.getUserId())
      .andStatusEqualTo(StatusTypeEnum.ENABLED.getValue());
    BCWltUser user = this.daos.bcWltUserDao.selectOneByExample(bcWltUserExample);
    if (user == null) {
      throw new IllegalArgumentException(String.format("%s：用户不存在", pb.getUserId()));
    }
    this.commonService.checkUserKey(user, pb.getUserKey());
  }
}
