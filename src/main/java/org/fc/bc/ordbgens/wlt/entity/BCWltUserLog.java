package org.fc.bc.ordbgens.wlt.entity;

import java.util.Date;

import lombok.Data;
import onight.tfw.ojpa.api.annotations.Tab;

/**
 * Row of table BC_WLT_USER_LOG.
 */
@Tab(name = "BC_WLT_USER_LOG")
@Data
public class BCWltUserLog {
	private String userLogId; // 主键
	private String userId; // 用户id
	private String loginName; // 登录名
	private String sessionId; // 会话id
	private Date loginTime; // 登录时间
	private Date logoutTime; // 登出时间
	private String clientIp; // 客户端ip
	private Date createdTime; // 创建时间
	private Date modifiedTime; // 最后访问时间
}
