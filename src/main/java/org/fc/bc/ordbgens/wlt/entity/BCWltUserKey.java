package org.fc.bc.ordbgens.wlt.entity;

import lombok.Data;

/**
 * Key of table BC_WLT_USER.
 */
@Data
public class BCWltUserKey {
	private String userId; // 用户id
}
