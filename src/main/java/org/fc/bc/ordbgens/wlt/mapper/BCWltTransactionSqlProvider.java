package org.fc.bc.ordbgens.wlt.mapper;

/**
 * SQL of the provider statements of BCWltTransactionMapper.
 */
public class BCWltTransactionSqlProvider extends TableSqlProvider {
}
