package org.fc.bc.ordbgens.wlt.entity;

import lombok.Data;

/**
 * Key of table BC_WLT_ACCESS_LOG.
 */
@Data
public class BCWltAccessLogKey {
	private String accessLogId; // 主键
}
