package org.fc.bc.ordbgens.wlt.entity;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import onight.tfw.ojpa.api.annotations.Tab;

/**
 * Row of table BC_WLT_USER.
 */
@Tab(name = "BC_WLT_USER")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class BCWltUser extends BCWltUserKey {
	private String userName; // 用户名
	private String passwd; // 密码
	private String idCard; // 身份证号
	private String certificationTel; // 认证手机号
	private String email; // 邮箱
	private String org; // 机构
	private String tel; // 电话
	private String isCreator; // 是否创建者
	private String status; // 状态
	private Date createdTime; // 创建时间
	private Date updatedTime; // 更新时间
}
