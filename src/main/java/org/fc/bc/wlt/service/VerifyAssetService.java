/*
 * Verifies a client-supplied asset against the stored record for the same user and asset ID, and
 * answers with a success or failure code. onPBPacket first runs checkNull and the order-number
 * check, then builds an access-log entry from the HTTP request. It then loads the enabled asset
 * rows and compares each field through validateParam and notBlank, joining every mismatch into one
 * message. A finally block completes and stores the access log before the handler gets the reply.
 * Requests that fail checkNull or the order-number check are answered at once and leave no
 * access-log row.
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
import org.fc.bc.ordbgens.wlt.entity.BCWltAsset;
import org.fc.bc.ordbgens.wlt.entity.BCWltAssetExample;
import org.fc.bc.wlt.dao.Daos;
import org.fc.bc.wlt.enums.PlatformTypeEnum;
import org.fc.bc.wlt.enums.ReturnCodeTypeEnum;
import org.fc.bc.wlt.enums.StatusTypeEnum;
import org.fc.bc.wlt.gens.Asset;

/**
 * @说明： 资产校验接口
 */
@NActorProvider
@Slf4j
@Data
public class VerifyAssetService extends SessionModules<Asset.PSVRYAST> {
    /**
     * Injected DAO holder, used both to read asset rows and to insert the access log.
     */
    @ActorRequire
    Daos daos;
    /**
     * Injected service whose checkOrderNo result map decides whether the request may go on.
     */
    @ActorRequire
    CommonService commonService;
    @ActorRequire(scope = "global", name = "http")
    IPacketSender sender;
    private PropHelper props = new PropHelper(null);//读取配置文件数据
    private BCWltAccessLog accessLog;//系统接入日志

    @Override
    public String[] getCmds() {
        // Routes only the VRY command of the AST module to this actor.
        return new String[]{Asset.PASTCommand.VRY.name()};
    }

    @Override
    public String getModule() {
        return Asset.PASTModule.AST.name();
    }

    @Override
    public String toString() {
        return "CreateAssetService";
    }

    /**
     * 资产信息数据校验
     */
    @Override
    public void onPBPacket(final FramePacket pack, final Asset.PSVRYAST pbo, final CompleteHandler handler) {
        Asset.PRetCRTAST.Builder ret = Asset.PRetCRTAST.newBuilder();// 结果集
        try {
            // Runs before the order-number check, so a bad timestamp is reported even when the
            // order number is also invalid.
            checkNull(pbo);
        } catch (IllegalArgumentException e) {
            log.error("error：：" + e.getMessage());
            ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
            ret.setErrorDesc(e.getMessage());
            handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
            return;
        } catch (ParseException e) {
            log.error("error：：" + e.getMessage());
            ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
            ret.setErrorDesc("时间格式错误...");
            handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
            return;
        }
        // 校验orderNo
        Map<String, String> map = commonService.checkOrderNo(pbo.getOrderNo());
        // The map must hold an "errorCode" key, or this line throws a NullPointerException that
        // nothing here catches.
        if (map.get("errorCode").equals(ReturnCodeTypeEnum.FAIL.getValue())) {
            ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue());
            ret.setErrorDesc(map.get("errorDesc"));
            handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
            return;
        }
        // 获取客户端操作系统版本信息
        String agent = pack.getHttpServerletRequest().getHeader("user-agent");
        String ovname = "";
        if (StringUtils.isNotBlank(agent)) {
            // Keeps the first parenthesised part of the user agent, brackets included: "abc (os
            // info) def" gives "(os info)". If there is no "(" or the ")" comes before it, ovname
            // stays "".
            int beginIndex = agent.indexOf("(");
            int endIndex = agent.indexOf(")");
            if (beginIndex != -1 && endIndex > beginIndex) {
                ovname = agent.substring(beginIndex, (endIndex + 1));
            }
        }
        // 初始化请求日志信息，记录请求日志
        BCWltAccessLog accessLog = new BCWltAccessLog();// PB请求日志记录
        accessLog.setProxyTime(new Date());// 代理请求接收时间
        accessLog.setAccessLogId(UUIDGenerator.generate());// 设置主键id
        accessLog.setClientOsver(ovname); // 系统版本
        accessLog.setOrderNo(pbo.getOrderNo()); // 订单号
        // Module and command names are joined with no separator, giving "ASTVRY".
        accessLog.setPbAction(this.getModule() + Asset.PASTCommand.VRY.name()); // PB请求方法
        accessLog.setPlatform(PlatformTypeEnum.PC.getValue()); // 平台类型
        accessLog.setUserCookies(pack.getHttpServerletRequest().getSession().getId()); // 会话ID
        accessLog.setUserId(StringUtils.isNotBlank(pbo.getUserId()) ? pbo.getUserId() : ""); // 用户ID
        accessLog.setUserIp(pack.getHttpServerletRequest().getRemoteAddr()); // 客户端请求用户IP
        accessLog.setReqStr(JsonSerializer.formatToString(pbo.toBuilder().build().toString())); // 请求字符串
        accessLog.setReqTime(new Date());// 请求时间
        log.debug("getBody:" + pbo);

        try {
            // 业务核心代码开始
            String userId = pbo.getUserId();//用户id
            Asset.ASSETINFO validatAsset = pbo.getAsset();//上链资产信息
            String assetId = validatAsset.getAssetId();


            //下链入参数
            BCWltAssetExample example = new BCWltAssetExample();
            // Only rows with this exact user, this asset ID and enabled status are compared, so a
            // disabled copy of the asset counts as not found.
            example.createCriteria().andUserIdEqualTo(userId).andAssetIdEqualTo(assetId).andStatusEqualTo(StatusTypeEnum.ENABLED.getValue());
            List<Object> objs = daos.bcWltAssetDao.selectByExample(example);

            StringBuffer sb = new StringBuffer();
            // Mismatch messages from every matching row go into the same buffer, so if two rows
            // match, the same error can appear twice.
            if (objs != null && objs.size() > 0) {
                for (Object object : objs) {
                    BCWltAsset assetTmp = (BCWltAsset) object;
                    System.out.println("is or not :::" + validatAsset.equals(assetTmp));
                    //下链数据
                    if (!validateParam(validatAsset.getAlias(), assetTmp.getAlias())) {
                        sb.append("资产别名错误。");
                    }
                    // A null stored amount is treated as zero, so a request amount of 0 matches
                    // it.
                    if (assetTmp.getAmount() == null) {
                        assetTmp.setAmount(BigDecimal.ZERO);
                    }
                    // Compared as doubles: a stored 12.50 becomes 12.5 and matches a request
                    // amount of 12.5.
                    if (validatAsset.getAmount() != assetTmp.getAmount().doubleValue()) {
                        sb.append("资产金额错误。");
                    }
                    // A null stored count is treated as 0 so the numeric comparison below cannot
                    // fail on null.
                    if (assetTmp.getCount() == null) {
                        assetTmp.setCount(0L);
                    }
                    if (validatAsset.getCount() != assetTmp.getCount()) {
                        sb.append("资产数量错误。");
                    }
                    // The stored timestamp is formatted to second precision, so the request text
                    // must match it character for character, including zero padding.
                    if (!validateParam(validatAsset.getCreateTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(assetTmp.getCreatedTime()))) {
                        sb.append("资产创建时间错误。");
                    }
                    if (!validateParam(validatAsset.getDataTable(), assetTmp.getDataTable())) {
                        sb.append("资产关键字错误。");
                    }
                    if (!validateParam(validatAsset.getFilePath(), assetTmp.getFilePath())) {
                        sb.append("资产文件路径错误。");
                    }
                    if (!validateParam(validatAsset.getMetadata(), assetTmp.getMetadata())) {
                        sb.append("资产附属信息错误。");
                    }
                    if (!validateParam(validatAsset.getStatus(), assetTmp.getStatus())) {
                        sb.append("资产状态错误。");
                    }
                    if (!validateParam(validatAsset.getType(), assetTmp.getType())) {
                        sb.append("资产类型错误。");
                    }
                    if (!validateParam(validatAsset.getUpdateTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(assetTmp.getUpdatedTime()))) {
                        sb.append("资产更新时间错误。");
                    }
                }

            } else {
                sb.append("根据用户ID和资产ID未查询到该资产。");
            }

            // Any text in the buffer means at least one check failed, and all messages are
            // returned together after the "资产校验错误:" prefix.
            if (StringUtils.isNotBlank(sb.toString())) {
                // Field mismatches use the literal code "0000001" rather than the FAIL enum value,
                // so callers can tell them apart from exceptions.
                ret.setErrorCode("0000001");
                ret.setErrorDesc("资产校验错误:" + sb.toString());
            } else {
                ret.setErrorCode(ReturnCodeTypeEnum.SUCCESS.getValue());
                ret.setErrorDesc("资产校验完成，资产正确...");
            }

            ret.setOrderNo(pbo.getOrderNo());// 订单号
        } catch (Exception e) {
            log.error("error：：" + e.getMessage());
            // Any runtime failure in the lookup or the comparisons ends up here, and the exception
            // message becomes the error description.
            ret.setErrorCode(ReturnCodeTypeEnum.FAIL.getValue()).setErrorDesc(e.getMessage());
        } finally {
            // 记录请求日志
            /*****以下为响应参数设置*****/
            accessLog.setResStr(JsonSerializer.formatToString(ret.toString())); // 响应字符串
            accessLog.setResTime(new Date());// 请求响应应答时间
            accessLog.setRetCode(ret.getErrorCode());// 响应结果码
            accessLog.setRetMsg(ret.getErrorDesc());// 响应结果描述
            // Elapsed milliseconds from request to response: a reqTime of 1200 ms and a resTime of
            // 1500 ms store 300.
            accessLog.setCostMs(new BigDecimal(
                    accessLog.getResTime().getTime() - accessLog.getReqTime().getTime()));// 请求处理时间
            accessLog.setInsertTime(new Date());// 记录插入时间
            // 插入日志记录
            try {
                // Insert errors are swallowed so that logging trouble never blocks the reply sent
                // after the finally block.
                daos.bcWltAccessLogDao.insert(accessLog);
            } catch (Exception e2) {
                // 忽略插入错误
            }
        }
        // 返回前端结果集
        handler.onFinished(PacketHelper.toPBReturn(pack, ret.build()));
    }

    /**
     * 数据校验
     *
     * @param pb
     */
    public void checkNull(Asset.PSVRYAST pb) throws ParseException {
        // Each check throws IllegalArgumentException, which onPBPacket turns into a FAIL reply
        // carrying this message.
        if (pb == null) {
            throw new IllegalArgumentException("无请求参数");
        }
        if (StringUtils.isBlank(pb.getOrderNo())) {
            throw new IllegalArgumentException("orderNo不能为空");
        }
        if (pb.getAsset() == null) {
            throw new IllegalArgumentException("资产 asset 不能为空");
        }
        if (StringUtils.isBlank(pb.getUserId())) {
            throw new IllegalArgumentException("userId不能为空");
        }

        // Parsing only checks that the text is well formed; the parsed values are discarded.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.parse(pb.getAsset().getCreateTime());
        df.parse(pb.getAsset().getUpdateTime());
    }

    /**
     * 两个值是否相等
     *
     * @param value1
     * @param value2
     */
    public Boolean validateParam(String value1, String value2) {
        // Returns true when both values count as blank, or both are non-blank and exactly equal.
        // For example, (null, "") and ("null", "") give true, while ("a", null) and ("a", "b")
        // give false.
        Boolean result = true;
        if ((notBlank(value1) || notBlank(value2)) && !(notBlank(value1) && notBlank(value2) && value1.equals(value2))) {
            result = false;
        }

        return result;
    }

    /**
     * 非空验证
     *
     * @param value
     */
    public Boolean notBlank(String value) {

        // The literal text "null", even with surrounding spaces such as " null ", is treated as
        // blank, like a null reference.
        if (value == null || value.trim().equals("null")) {
            return false;
        }

        // After the "null" check, empty and whitespace-only strings are also reported as blank.
        if (StringUtils.isBlank(value)) {
            return false;
        }

        return true;
    }

}
