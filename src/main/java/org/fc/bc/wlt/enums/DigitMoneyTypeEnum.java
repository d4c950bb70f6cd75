/*
 * Single constant FBC, whose code string "FBC" comes from Lombok's getValue().
 */
package org.fc.bc.wlt.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 数字货币类型
 */
@AllArgsConstructor
@Getter
public enum DigitMoneyTypeEnum {
	FBC("FBC");

	private final String value;
}
