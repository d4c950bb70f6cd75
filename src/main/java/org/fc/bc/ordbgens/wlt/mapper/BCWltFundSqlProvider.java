package org.fc.bc.ordbgens.wlt.mapper;

/**
 * SQL of the provider statements of BCWltFundMapper.
 */
public class BCWltFundSqlProvider extends TableSqlProvider {
}
