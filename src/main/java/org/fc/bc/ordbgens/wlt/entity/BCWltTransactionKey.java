package org.fc.bc.ordbgens.wlt.entity;

import lombok.Data;

/**
 * Key of table BC_WLT_TRANSACTION.
 */
@Data
public class BCWltTransactionKey {
	private String transId; // 交易id
}
