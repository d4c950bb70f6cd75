package org.fc.bc.ordbgens.wlt.entity;

import lombok.Data;

/**
 * Key of table BC_WLT_FILE.
 */
@Data
public class BCWltFileKey {
	private String fileId; // 文件id
}
