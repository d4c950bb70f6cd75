package org.fc.bc.ordbgens.wlt.entity;

import java.util.Date;

import lombok.Data;
import onight.tfw.ojpa.api.annotations.Tab;

/**
 * Row of table BC_WLT_USER_ADDRESS.
 */
@Tab(name = "BC_WLT_USER_ADDRESS")
@Data
public class BCWltUserAddress {
	private String keyId; // 主键
	private String userId; // 用户id
	private String hexAddr; // 地址
	private String pki; // 私钥
	private String pub; // 公钥
	private String alias; // 别名
	private String rpmbHash; // 公钥hash
	private String defaultAddr; // 是否默认地址
	private Date createdTime; // 创建时间
	private Date updatedTime; // 更新时间
}
