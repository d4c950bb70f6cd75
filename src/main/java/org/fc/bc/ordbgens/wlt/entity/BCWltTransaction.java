/*
 * Holds one BC_WLT_TRANSACTION row, with transId inherited from BCWltTransactionKey as its key
 * column.
 */
package org.fc.bc.ordbgens.wlt.entity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import onight.tfw.ojpa.api.annotations.Tab;

/**
 * Row of table BC_WLT_TRANSACTION.
 */
@Tab(name = "BC_WLT_TRANSACTION")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class BCWltTransaction extends BCWltTransactionKey {
	private String oldAssetId; // 转出资产
	private String fromUserId; // 转出用户
	private String fromUserName;
	private String toUserId; // 转入用户
	private String toUserName;
	/**
	 * Amounts and fees are BigDecimal, while count is a Long.
	 */
	private BigDecimal amount; // 金额
	private Long count; // 数量
	private String tranUserId; // 操作用户
	/**
	 * With no capital letter, this name maps to the column NEWTXID, not NEW_TXID; newassetid
	 * likewise maps to NEWASSETID.
	 */
	private String newtxid; // 链上交易id
	private String transactionType; // 交易类型
	private String newassetid; // 转入资产
	private String status; // 状态
	private Date createTime;
	private Date endTime;
	private String resultCode; // 链上返回码
	private String resultDesc;
	private BigDecimal totalFee;
	private BigDecimal netFee;
	private String reserved1;
	private String reserved2;
}
