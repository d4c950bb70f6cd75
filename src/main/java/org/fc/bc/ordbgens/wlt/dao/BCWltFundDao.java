/*
 * Gives row access to the BC_WLT_FUND table by delegating most operations to an injected MyBatis
 * mapper. getExample builds query criteria from a record by adding an equality condition for each
 * non-null field. selectOneByExample caps a query at one row. batchUpdate, batchDelete and findAll
 * loop over records, making one mapper call each. batchInsert builds a single multi-row INSERT and
 * runs it either on a connection stored in ThreadContext under "__connection" or on a fresh
 * session that it commits and closes itself.
 */
package org.fc.bc.ordbgens.wlt.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import onight.tfw.mservice.ThreadContext;
import onight.tfw.ojpa.api.annotations.Tab;
import onight.tfw.ojpa.ordb.ExtendDaoSupper;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.fc.bc.ordbgens.wlt.entity.BCWltFund;
import org.fc.bc.ordbgens.wlt.entity.BCWltFundExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltFundKey;
import org.fc.bc.ordbgens.wlt.mapper.BCWltFundMapper;

/**
 * 
 * DAO服务类,BC_WLT_FUND
 * 
 */
@NoArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Tab(name="BC_WLT_FUND")
public class BCWltFundDao extends ExtendDaoSupper<BCWltFund, BCWltFundExample, BCWltFundKey> {

	/**
	 * Set through the Lombok setter; every delegating method dereferences it, so it must be set
	 * before any of them is called.
	 */
	private BCWltFundMapper mapper;
	/**
	 * Read only by batchInsert, and only when ThreadContext holds no connection.
	 */
	private SqlSessionFactory sqlSessionFactory;

	@Override
	public int countByExample(BCWltFundExample example) {
		return mapper.countByExample(example);
	}

	@Override
	public int deleteByExample(BCWltFundExample example) throws Exception {
		return mapper.deleteByExample(example);
	}

	@Override
	public int deleteByPrimaryKey(BCWltFundKey key) throws Exception {
		return mapper.deleteByPrimaryKey(key);
	}

	@Override
	public int insert(BCWltFund record) throws Exception {
		return mapper.insert(record);
	}

	@Override
	public int insertSelective(BCWltFund record) throws Exception {
		return mapper.insertSelective(record);
	}

	/**
	 * Issues one selective update per record and returns records.size(), not the affected-row
	 * counts, so a record whose key matches no row still counts.
	 */
	public int batchUpdate(List<BCWltFund> records) throws Exception {
		for (BCWltFund record : records) {
			mapper.updateByPrimaryKeySelective(record);
		}
		return records.size();
	}

	/**
	 * Each record is passed as its own key; the returned size counts records even when some rows
	 * were already absent.
	 */
	public int batchDelete(List<BCWltFund> records) throws Exception {
		for (BCWltFund record : records) {
			mapper.deleteByPrimaryKey(record);
		}
		return records.size();
	}

	@Override
	public List<BCWltFund> selectByExample(BCWltFundExample example) {
		return mapper.selectByExample(example);
	}

	@Override
	public BCWltFund selectByPrimaryKey(BCWltFundKey record) {
		return mapper.selectByPrimaryKey(record);
	}

	/**
	 * A non-empty list is treated as keys: each is looked up and misses are dropped, so three keys
	 * with one missing row give two results. A null or empty list returns every row instead.
	 */
	public List<BCWltFund> findAll(List<BCWltFund> records) {
		if (records != null && records.size() > 0) {
			List<BCWltFund> list = new ArrayList<>();
			for (BCWltFund record : records) {
				BCWltFund result = mapper.selectByPrimaryKey(record);
				if (result != null) {
					list.add(result);
				}
			}
			return list;
		} else {
			return mapper.selectByExample(new BCWltFundExample());
		}
	}

	@Override
	public int updateByExampleSelective(BCWltFund record,
			BCWltFundExample example) throws Exception {
		return mapper.updateByExampleSelective(record, example);
	}

	@Override
	public int updateByExample(BCWltFund record, BCWltFundExample example)
			throws Exception {
		return mapper.updateByExample(record, example);
	}

	@Override
	public int updateByPrimaryKeySelective(BCWltFund record) throws Exception {
		return mapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public int updateByPrimaryKey(BCWltFund record) throws Exception {
		return mapper.updateByPrimaryKey(record);
	}

	/**
	 * Always 0; no sum query is issued.
	 */
	@Override
	public int sumByExample(BCWltFundExample example) {
		return 0;
	}

	/**
	 * An example with no criteria matches every row, so this empties the table.
	 */
	public void deleteAll() throws Exception {
		mapper.deleteByExample(new BCWltFundExample());
	}

	@Override
	public BCWltFundExample getExample(BCWltFund record) {
		BCWltFundExample example = new BCWltFundExample();
		// A null record leaves the example without criteria, matching all rows; otherwise
		// conditions are ANDed, so a record with only assetId and alias set matches rows equal on
		// those two fields.
		if (record != null) {
			BCWltFundExample.Criteria criteria = example.createCriteria();
			if (record.getFundId() != null) {
				criteria.andFundIdEqualTo(record.getFundId());
			};
			if (record.getAssetId() != null) {
				criteria.andAssetIdEqualTo(record.getAssetId());
			};
			if (record.getAmount() != null) {
				criteria.andAmountEqualTo(record.getAmount());
			};
			if (record.getCount() != null) {
				criteria.andCountEqualTo(record.getCount());
			};
			if (record.getTotalFee() != null) {
				criteria.andTotalFeeEqualTo(record.getTotalFee());
			};
			if (record.getNetFee() != null) {
				criteria.andNetFeeEqualTo(record.getNetFee());
			};
			if (record.getDiscount() != null) {
				criteria.andDiscountEqualTo(record.getDiscount());
			};
			if (record.getUniCode() != null) {
				criteria.andUniCodeEqualTo(record.getUniCode());
			};
			if (record.getAlias() != null) {
				criteria.andAliasEqualTo(record.getAlias());
			};
			if (record.getGenisAddress() != null) {
				criteria.andGenisAddressEqualTo(record.getGenisAddress());
			};
			if (record.getGenisOrg() != null) {
				criteria.andGenisOrgEqualTo(record.getGenisOrg());
			};
			if (record.getFbcCount() != null) {
				criteria.andFbcCountEqualTo(record.getFbcCount());
			};
			if (record.getDmt() != null) {
				criteria.andDmtEqualTo(record.getDmt());
			};
			if (record.getColoredBtc() != null) {
				criteria.andColoredBtcEqualTo(record.getColoredBtc());
			};
			if (record.getColoredEth() != null) {
				criteria.andColoredEthEqualTo(record.getColoredEth());
			};
			if (record.getColoredXrp() != null) {
				criteria.andColoredXrpEqualTo(record.getColoredXrp());
			};
		}
		return example;
	}

	@Override
	public BCWltFund selectOneByExample(BCWltFundExample example) {
		// Sets the limit on the caller's own example object, so the caller sees the limit of 1 if
		// it reuses that example.
		example.setLimit(1);
		List<BCWltFund> list = mapper.selectByExample(example);
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	// Escapes a value for use inside a single-quoted SQL literal
	private static String quote(Object value) {
		// Backslashes are doubled before quotes, so the input a'b\ becomes 'a''b\\'; non-strings
		// pass through String.valueOf, so numbers are also sent as quoted literals.
		return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "''") + "'";
	}

	public int batchInsert(List<BCWltFund> records) throws Exception {
		// An empty list returns 0 before any connection is touched; a null list throws
		// NullPointerException here.
		if (records.size() <= 0) {
			return 0;
		}
		// A connection found under "__connection" belongs to an enclosing transaction, so this
		// method never commits, rolls back or closes it.
		Connection txconn = (Connection) ThreadContext
				.getContext("__connection");
		Connection conn = txconn;
		SqlSession session = null;
		if (txconn == null) {
			// With no outer connection, a private session is opened; finally closes it.
			session = sqlSessionFactory.openSession();
			conn = session.getConnection();
		}
		Statement st = null;
		int result = 0;
		try {
			if (txconn == null) {
				// Autocommit is turned off so the insert is committed explicitly below, or rolled
				// back on SQLException.
				conn.setAutoCommit(false);
			}
			StringBuffer sb = new StringBuffer();
			// The column order here must match the order in which values are appended below:
			// sixteen columns, one value each per tuple.
			sb.append("INSERT INTO BC_WLT_FUND(FUND_ID,ASSET_ID,AMOUNT,COUNT,TOTAL_FEE,NET_FEE,DISCOUNT,UNI_CODE,ALIAS,GENIS_ADDRESS,GENIS_ORG,FBC_COUNT,DMT,COLORED_BTC,COLORED_ETH,COLORED_XRP) values");
			int i = 0;
			st = conn.createStatement();
			for (BCWltFund record : records) {
				// A comma goes before every tuple but the first, so two records give
				// values(...),(...).
				if(i > 0) {
					sb.append(",");
				}
				i++;
				sb.append("(");
				// A null field becomes the unquoted SQL keyword null; any other value is escaped
				// by quote.
				if (record.getFundId() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getFundId()));
				}
				sb.append(",");
				if (record.getAssetId() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getAssetId()));
				}
				sb.append(",");
				if (record.getAmount() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getAmount()));
				}
				sb.append(",");
				if (record.getCount() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getCount()));
				}
				sb.append(",");
				if (record.getTotalFee() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getTotalFee()));
				}
				sb.append(",");
				if (record.getNetFee() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getNetFee()));
				}
				sb.append(",");
				if (record.getDiscount() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getDiscount()));
				}
				sb.append(",");
				if (record.getUniCode() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getUniCode()));
				}
				sb.append(",");
				if (record.getAlias() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getAlias()));
				}
				sb.append(",");
				if (record.getGenisAddress() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getGenisAddress()));
				}
				sb.append(",");
				if (record.getGenisOrg() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getGenisOrg()));
				}
				sb.append(",");
				if (record.getFbcCount() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getFbcCount()));
				}
				sb.append(",");
				if (record.getDmt() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getDmt()));
				}
				sb.append(",");
				if (record.getColoredBtc() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getColoredBtc()));
				}
				sb.append(",");
				if (record.getColoredEth() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getColoredEth()));
				}
				sb.append(",");
				if (record.getColoredXrp() == null) {
					sb.append("null");
				} else {
					sb.append(quote(record.getColoredXrp()));
				}
				sb.append(")");
			}
			// All records go in one statement, so the result is the single count the driver
			// reports for that INSERT.
			result = st.executeUpdate(sb.toString());
			if (txconn == null) {
				conn.commit();
			}
		} catch (SQLException e) {
			// Only a privately opened connection is rolled back; the SQLException is rethrown in
			// both cases.
			if (txconn == null) {
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			throw e;
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (Exception est) {
					est.printStackTrace();
				}
			}
			// Closing the session ends the private connection; when the ThreadContext connection
			// was used there is no session, and that connection stays open.
			if (session != null) {
				session.close();
			}
		}
		return result;
	}

}
