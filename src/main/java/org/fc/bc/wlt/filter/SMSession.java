/*
 * Value that SessionManager stores under a session id; Lombok generates its accessors, equals and
 * hashCode.
 */
package org.fc.bc.wlt.filter;

import java.util.Date;

import lombok.Data;

import org.fc.bc.ordbgens.wlt.entity.BCWltUser;

/**
 * 用户会话
 */
@Data
public class SMSession {
	private Date lastTime; // 最后访问时间
	private Date loginTime; // 登录时间
	private BCWltUser bcWltUser; // 登录用户
}
