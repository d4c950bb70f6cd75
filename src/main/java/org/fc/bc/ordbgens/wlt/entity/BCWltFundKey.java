package org.fc.bc.ordbgens.wlt.entity;

import lombok.Data;

/**
 * Key of table BC_WLT_FUND.
 */
@Data
public class BCWltFundKey {
	private String fundId; // 资金id
}
