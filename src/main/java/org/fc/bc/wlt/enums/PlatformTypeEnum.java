/*
 * Single constant PC, whose code string "PC" comes from Lombok's getValue().
 */
package org.fc.bc.wlt.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 平台类型
 */
@AllArgsConstructor
@Getter
public enum PlatformTypeEnum {
	PC("PC");

	private final String value;
}
