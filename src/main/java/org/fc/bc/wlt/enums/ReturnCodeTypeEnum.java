/*
 * Six-digit strings that go into the errorCode field of replies; CommonService.checkOrderNo uses
 * SUCCESS and FAIL.
 */
package org.fc.bc.wlt.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 接口返回码
 */
@AllArgsConstructor
@Getter
public enum ReturnCodeTypeEnum {
	SUCCESS("000000"), // 成功
	FAIL("000001"), // 失败
	EXCEPTION("000002"), // 异常
	UNKNOWNERROR("000003"); // 未知错误

	private final String value;
}
