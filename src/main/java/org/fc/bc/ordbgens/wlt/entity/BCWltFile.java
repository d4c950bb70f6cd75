/*
 * Holds one BC_WLT_FILE row; fileId is inherited from BCWltFileKey.
 */
package org.fc.bc.ordbgens.wlt.entity;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import onight.tfw.ojpa.api.annotations.Tab;

/**
 * Row of table BC_WLT_FILE.
 */
@Tab(name = "BC_WLT_FILE")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class BCWltFile extends BCWltFileKey {
	/**
	 * TableSqlProvider lists the inherited key column first; fileName maps to the column
	 * FILE_NAME.
	 */
	private String fileName; // 文件名
	private String filePath; // 存储路径
	private Long fileSize; // 文件大小
	private Date uploadTime; // 上传时间
	private String userId; // 上传用户
}
