package org.fc.bc.wlt.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 状态码：数据状态、是否标志，以及brewchain的返回码
 */
@AllArgsConstructor
@Getter
public enum StatusTypeEnum {
	ENABLED("1"), // 启用
	DISABLED("0"), // 停用
	YES("1"), // 是
	NO("0"), // 否
	REQUEST_SUCCESSFUL("0"), // brewchain请求成功
	REGISTED("1"), // brewchain已注册
	NOT_READY("2"); // brewchain未就绪

	private final String value;
}
