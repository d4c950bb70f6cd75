/*
 * Its single constant, 个人2个人, gives the code string "P2P" through getValue().
 */
package org.fc.bc.wlt.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 交易类型
 */
@AllArgsConstructor
@Getter
public enum TransactionTypeEnum {
	个人2个人("P2P");

	private final String value;
}
