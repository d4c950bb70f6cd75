/*
 * Holds one row of the BC_WLT_ACCESS_LOG table: the order and user, the action called, the raw
 * request and response text, the return code and message, the request, downstream-call and
 * response times, client details and an elapsed cost. The row key comes from BCWltAccessLogKey and
 * is read here only through getAccessLogId. Lombok generates the accessors and the empty
 * constructor. The hand-written equals, hashCode and toString walk the inherited key and then
 * every field, so two logs match only when all of them match.
 */
package org.fc.bc.ordbgens.wlt.entity;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import onight.tfw.ojpa.api.annotations.Tab;

/**
 * With NoArgsConstructor an instance can be built empty and filled through the setters one field
 * at a time, as an alternative to the all-fields constructor below.
 */
@Tab(name = "BC_WLT_ACCESS_LOG")
@NoArgsConstructor
public class BCWltAccessLog extends BCWltAccessLogKey {
	@Getter
	@Setter
	private String orderNo; // 订单号
	@Getter
	@Setter
	private String userId; // 用户id
	@Getter
	@Setter
	private String pbAction; // 方法
	@Getter
	@Setter
	private String reqStr; // 传入的参数
	@Getter
	@Setter
	private String resStr; // 返回参数
	@Getter
	@Setter
	private String retCode; // 返回code
	@Getter
	@Setter
	private String retMsg; // 返回消息
	@Getter
	@Setter
	private Date insertTime; 
	@Getter
	@Setter
	private Date reqTime; // 请求的时间
	@Getter
	@Setter
	private Date proxyTime; // 调用下级的时间
	@Getter
	@Setter
	private Date resTime; // 返回时间
	@Getter
	@Setter
	private String userCookies; // 用户的cookie
	@Getter
	@Setter
	private String userIp; // 用户的ip
	@Getter
	@Setter
	private String platform; // 平台
	@Getter
	@Setter
	private String clientOsver; // 操作系统版本号
	@Getter
	@Setter
	private BigDecimal costMs; 
	@Getter
	@Setter
	private String reserved1;
	@Getter
	@Setter
	private String reserved2;

	/**
	 * ConstructorProperties gives the property names in parameter order so java.beans tools can
	 * map each argument to its property, so reordering, adding or removing a parameter needs the
	 * same change in this list. The key id is not a parameter, so it stays as the superclass
	 * constructor leaves it.
	 */
	@ConstructorProperties({"orderNo", "userId", "pbAction", "reqStr", "resStr", "retCode", "retMsg", "insertTime",
			"reqTime", "proxyTime", "resTime", "userCookies", "userIp", "platform", "clientOsver", "costMs",
			"reserved1", "reserved2"})
	public BCWltAccessLog(String orderNo, String userId, String pbAction, String reqStr, String resStr, String retCode,
			String retMsg, Date insertTime, Date reqTime, Date proxyTime, Date resTime, String userCookies,
			String userIp, String platform, String clientOsver, BigDecimal costMs, String reserved1, String reserved2) {
		this.orderNo = orderNo;
		this.userId = userId;
		this.pbAction = pbAction;
		this.reqStr = reqStr;
		this.resStr = resStr;
		this.retCode = retCode;
		this.retMsg = retMsg;
		this.insertTime = insertTime;
		this.reqTime = reqTime;
		this.proxyTime = proxyTime;
		this.resTime = resTime;
		this.userCookies = userCookies;
		this.userIp = userIp;
		this.platform = platform;
		this.clientOsver = clientOsver;
		this.costMs = costMs;
		this.reserved1 = reserved1;
		this.reserved2 = reserved2;
	}

	/**
	 * Identity returns true at once and null returns false. The exact getClass check means a
	 * subclass instance never equals a BCWltAccessLog, even when it holds the same values.
	 */
	@Override
	public boolean equals(Object that) {
		if (this == that) {
			return true;
		}
		if (that == null) {
			return false;
		}
		if (getClass() != that.getClass()) {
			return false;
		}
		BCWltAccessLog other = (BCWltAccessLog) that;
		// Each comparison is null-safe: both null counts as equal, and exactly one null does not.
		// BigDecimal.equals also compares scale, so costMs 1.0 and 1.00 make two logs unequal.
		// Date compares millisecond instants. The && chain stops at the first mismatch, starting
		// with the key id.
		return (getAccessLogId() == null ? other.getAccessLogId() == null
				: getAccessLogId().equals(other.getAccessLogId()))
				&& (getOrderNo() == null ? other.getOrderNo() == null : getOrderNo().equals(other.getOrderNo()))
				&& (getUserId() == null ? other.getUserId() == null : getUserId().equals(other.getUserId()))
				&& (getPbAction() == null ? other.getPbAction() == null : getPbAction().equals(other.getPbAction()))
				&& (getReqStr() == null ? other.getReqStr() == null : getReqStr().equals(other.getReqStr()))
				&& (getResStr() == null ? other.getResStr() == null : getResStr().equals(other.getResStr()))
				&& (getRetCode() == null ? other.getRetCode() == null : getRetCode().equals(other.getRetCode()))
				&& (getRetMsg() == null ? other.getRetMsg() == null : getRetMsg().equals(other.getRetMsg()))
				&& (getInsertTime() == null ? other.getInsertTime() == null
						: getInsertTime().equals(other.getInsertTime()))
				&& (getReqTime() == null ? other.getReqTime() == null : getReqTime().equals(other.getReqTime()))
				&& (getProxyTime() == null ? other.getProxyTime() == null
						: getProxyTime().equals(other.getProxyTime()))
				&& (getResTime() == null ? other.getResTime() == null : getResTime().equals(other.getResTime()))
				&& (getUserCookies() == null ? other.getUserCookies() == null
						: getUserCookies().equals(other.getUserCookies()))
				&& (getUserIp() == null ? other.getUserIp() == null : getUserIp().equals(other.getUserIp()))
				&& (getPlatform() == null ? other.getPlatform() == null : getPlatform().equals(other.getPlatform()))
				&& (getClientOsver() == null ? other.getClientOsver() == null
						: getClientOsver().equals(other.getClientOsver()))
				&& (getCostMs() == null ? other.getCostMs() == null : getCostMs().equals(other.getCostMs()))
				&& (getReserved1() == null ? other.getReserved1() == null
						: getReserved1().equals(other.getReserved1()))
				&& (getReserved2() == null ? other.getReserved2() == null
						: getReserved2().equals(other.getReserved2()));
	}

	/**
	 * Folds in the same fields that equals compares, in the same order, so equal logs always get
	 * equal hashes; a null field adds 0. Every field is mutable, so changing one while the object
	 * sits in a hash-based collection leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Worked start: with a null key id, result becomes 31*1+0 = 31. An orderNo with hash h
		// then gives 31*31+h = 961+h. Each later step multiplies by 31 again and wraps silently on
		// int overflow.
		result = prime * result + (getAccessLogId() == null ? 0 : getAccessLogId().hashCode());
		result = prime * result + (getOrderNo() == null ? 0 : getOrderNo().hashCode());
		result = prime * result + (getUserId() == null ? 0 : getUserId().hashCode());
		result = prime * result + (getPbAction() == null ? 0 : getPbAction().hashCode());
		result = prime * result + (getReqStr() == null ? 0 : getReqStr().hashCode());
		result = prime * result + (getResStr() == null ? 0 : getResStr().hashCode());
		result = prime * result + (getRetCode() == null ? 0 : getRetCode().hashCode());
		result = prime * result + (getRetMsg() == null ? 0 : getRetMsg().hashCode());
		result = prime * result + (getInsertTime() == null ? 0 : getInsertTime().hashCode());
		result = prime * result + (getReqTime() == null ? 0 : getReqTime().hashCode());
		result = prime * result + (getProxyTime() == null ? 0 : getProxyTime().hashCode());
		result = prime * result + (getResTime() == null ? 0 : getResTime().hashCode());
		result = prime * result + (getUserCookies() == null ? 0 : getUserCookies().hashCode());
		result = prime * result + (getUserIp() == null ? 0 : getUserIp().hashCode());
		result = prime * result + (getPlatform() == null ? 0 : getPlatform().hashCode());
		result = prime * result + (getClientOsver() == null ? 0 : getClientOsver().hashCode());
		result = prime * result + (getCostMs() == null ? 0 : getCostMs().hashCode());
		result = prime * result + (getReserved1() == null ? 0 : getReserved1().hashCode());
		result = prime * result + (getReserved2() == null ? 0 : getReserved2().hashCode());
		return result;
	}

	/**
	 * The key id is never printed by name; it shows up only through the Hash value, which includes
	 * it. Fields follow in declaration order, and a null field appends the text null.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append(" [");
		sb.append("Hash = ").append(hashCode());
		sb.append(", orderNo=").append(orderNo);
		sb.append(", userId=").append(userId);
		sb.append(", pbAction=").append(pbAction);
		sb.append(", reqStr=").append(reqStr);
		sb.append(", resStr=").append(resStr);
		sb.append(", retCode=").append(retCode);
		sb.append(", retMsg=").append(retMsg);
		sb.append(", insertTime=").append(insertTime);
		sb.append(", reqTime=").append(reqTime);
		sb.append(", proxyTime=").append(proxyTime);
		sb.append(", resTime=").append(resTime);
		sb.append(", userCookies=").append(userCookies);
		sb.append(", userIp=").append(userIp);
		sb.append(", platform=").append(platform);
		sb.append(", clientOsver=").append(clientOsver);
		sb.append(", costMs=").append(costMs);
		sb.append(", reserved1=").append(reserved1);
		sb.append(", reserved2=").append(reserved2);
		sb.append("]");
		return sb.toString();
	}
}
