/*
 * Maps the BC_WLT_TRANSACTION table to BCWltTransaction objects through MyBatis annotations and
 * serves them behind the StaticTableDaoSupport interface typed on the record, example and key
 * classes. Reads, deletes and full updates of a single row are fixed SQL keyed on TRANS_ID.
 * Counting, example-based queries and selective writes get their SQL at run time from the
 * BCWltTransactionSqlProvider method named in each provider annotation. The twenty-one columns are
 * listed in insert, in the two result maps and in updateByPrimaryKey with matching types, and
 * these copies must change together. Amounts, fees and COUNT travel as DECIMAL, and the two time
 * columns as TIMESTAMP.
 */
package org.fc.bc.ordbgens.wlt.mapper;

import java.util.List;

import onight.tfw.ojpa.ordb.StaticTableDaoSupport;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.annotations.UpdateProvider;
import org.apache.ibatis.type.JdbcType;
import org.fc.bc.ordbgens.wlt.entity.BCWltTransaction;
import org.fc.bc.ordbgens.wlt.entity.BCWltTransactionExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltTransactionKey;

public interface BCWltTransactionMapper  extends StaticTableDaoSupport<BCWltTransaction, BCWltTransactionExample, BCWltTransactionKey> {
    /**
     * Returns how many rows meet the example's criteria, with the SELECT built by the provider's
     * countByExample method.
     */
    @SelectProvider(type=BCWltTransactionSqlProvider.class, method="countByExample")
    int countByExample(BCWltTransactionExample example);

    /**
     * Returns the number of rows deleted; which rows qualify depends entirely on the WHERE clause
     * the provider derives from the example.
     */
    @DeleteProvider(type=BCWltTransactionSqlProvider.class, method="deleteByExample")
    int deleteByExample(BCWltTransactionExample example);

    /**
     * Reads only transId from the key and returns the affected row count, 0 when nothing has that
     * TRANS_ID.
     */
    @Delete({
        "delete from BC_WLT_TRANSACTION",
        "where TRANS_ID = #{transId,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(BCWltTransactionKey key);

    /**
     * Inserts all twenty-one columns positionally, so each name in the column list must line up
     * with the placeholder at the same position in values. Unset properties go in as explicit NULL
     * rather than falling back to column defaults. COUNT is bound as DECIMAL here, whereas the
     * fund mapper binds its COUNT as INTEGER.
     */
    @Insert({
        "insert into BC_WLT_TRANSACTION (TRANS_ID, OLD_ASSET_ID, ",
        "FROM_USER_ID, FROM_USER_NAME, ",
        "TO_USER_ID, TO_USER_NAME, ",
        "AMOUNT, COUNT, TRAN_USER_ID, ",
        "NEWTXID, TRANSACTION_TYPE, ",
        "NEWASSETID, STATUS, ",
        "CREATE_TIME, END_TIME, ",
        "RESULT_CODE, RESULT_DESC, ",
        "TOTAL_FEE, NET_FEE, ",
        "RESERVED1, RESERVED2)",
        "values (#{transId,jdbcType=VARCHAR}, #{oldAssetId,jdbcType=VARCHAR}, ",
        "#{fromUserId,jdbcType=VARCHAR}, #{fromUserName,jdbcType=VARCHAR}, ",
        "#{toUserId,jdbcType=VARCHAR}, #{toUserName,jdbcType=VARCHAR}, ",
        "#{amount,jdbcType=DECIMAL}, #{count,jdbcType=DECIMAL}, #{tranUserId,jdbcType=VARCHAR}, ",
        "#{newtxid,jdbcType=VARCHAR}, #{transactionType,jdbcType=VARCHAR}, ",
        "#{newassetid,jdbcType=VARCHAR}, #{status,jdbcType=VARCHAR}, ",
        "#{createTime,jdbcType=TIMESTAMP}, #{endTime,jdbcType=TIMESTAMP}, ",
        "#{resultCode,jdbcType=VARCHAR}, #{resultDesc,jdbcType=VARCHAR}, ",
        "#{totalFee,jdbcType=DECIMAL}, #{netFee,jdbcType=DECIMAL}, ",
        "#{reserved1,jdbcType=VARCHAR}, #{reserved2,jdbcType=VARCHAR})"
    })
    int insert(BCWltTransaction record);

    /**
     * The SQL comes from the provider's insertSelective method, which receives this record as its
     * only parameter.
     */
    @InsertProvider(type=BCWltTransactionSqlProvider.class, method="insertSelective")
    int insertSelective(BCWltTransaction record);

    @SelectProvider(type=BCWltTransactionSqlProvider.class, method="selectByExample")
    @Results({
        // TRANS_ID is flagged id=true so MyBatis can identify a result row by it. CREATE_TIME and
        // END_TIME are read as TIMESTAMP, which keeps the time of day as well as the date.
        @Result(column="TRANS_ID", property="transId", jdbcType=JdbcType.VARCHAR, id=true),
        @Result(column="OLD_ASSET_ID", property="oldAssetId", jdbcType=JdbcType.VARCHAR),
        @Result(column="FROM_USER_ID", property="fromUserId", jdbcType=JdbcType.VARCHAR),
        @Result(column="FROM_USER_NAME", property="fromUserName", jdbcType=JdbcType.VARCHAR),
        @Result(column="TO_USER_ID", property="toUserId", jdbcType=JdbcType.VARCHAR),
        @Result(column="TO_USER_NAME", property="toUserName", jdbcType=JdbcType.VARCHAR),
        @Result(column="AMOUNT", property="amount", jdbcType=JdbcType.DECIMAL),
        @Result(column="COUNT", property="count", jdbcType=JdbcType.DECIMAL),
        @Result(column="TRAN_USER_ID", property="tranUserId", jdbcType=JdbcType.VARCHAR),
        @Result(column="NEWTXID", property="newtxid", jdbcType=JdbcType.VARCHAR),
        @Result(column="TRANSACTION_TYPE", property="transactionType", jdbcType=JdbcType.VARCHAR),
        @Result(column="NEWASSETID", property="newassetid", jdbcType=JdbcType.VARCHAR),
        @Result(column="STATUS", property="status", jdbcType=JdbcType.VARCHAR),
        @Result(column="CREATE_TIME", property="createTime", jdbcType=JdbcType.TIMESTAMP),
        @Result(column="END_TIME", property="endTime", jdbcType=JdbcType.TIMESTAMP),
        @Result(column="RESULT_CODE", property="resultCode", jdbcType=JdbcType.VARCHAR),
        @Result(column="RESULT_DESC", property="resultDesc", jdbcType=JdbcType.VARCHAR),
        @Result(column="TOTAL_FEE", property="totalFee", jdbcType=JdbcType.DECIMAL),
        @Result(column="NET_FEE", property="netFee", jdbcType=JdbcType.DECIMAL),
        @Result(column="RESERVED1", property="reserved1", jdbcType=JdbcType.VARCHAR),
        @Result(column="RESERVED2", property="reserved2", jdbcType=JdbcType.VARCHAR)
    })
    List<BCWltTransaction> selectByExample(BCWltTransactionExample example);

    /**
     * Fetches a single transaction by TRANS_ID and yields null when none matches; MyBatis raises
     * an error if more than one row comes back.
     */
    @Select({
        "select",
        "TRANS_ID, OLD_ASSET_ID, FROM_USER_ID, FROM_USER_NAME, TO_USER_ID, TO_USER_NAME, ",
        "AMOUNT, COUNT, TRAN_USER_ID, NEWTXID, TRANSACTION_TYPE, NEWASSETID, STATUS, ",
        "CREATE_TIME, END_TIME, RESULT_CODE, RESULT_DESC, TOTAL_FEE, NET_FEE, RESERVED1, ",
        "RESERVED2",
        "from BC_WLT_TRANSACTION",
        "where TRANS_ID = #{transId,jdbcType=VARCHAR}"
    })
    @Results({
        @Result(column="TRANS_ID", property="transId", jdbcType=JdbcType.VARCHAR, id=true),
        @Result(column="OLD_ASSET_ID", property="oldAssetId", jdbcType=JdbcType.VARCHAR),
        @Result(column="FROM_USER_ID", property="fromUserId", jdbcType=JdbcType.VARCHAR),
        @Result(column="FROM_USER_NAME", property="fromUserName", jdbcType=JdbcType.VARCHAR),
        @Result(column="TO_USER_ID", property="toUserId", jdbcType=JdbcType.VARCHAR),
        @Result(column="TO_USER_NAME", property="toUserName", jdbcType=JdbcType.VARCHAR),
        @Result(column="AMOUNT", property="amount", jdbcType=JdbcType.DECIMAL),
        @Result(column="COUNT", property="count", jdbcType=JdbcType.DECIMAL),
        @Result(column="TRAN_USER_ID", property="tranUserId", jdbcType=JdbcType.VARCHAR),
        @Result(column="NEWTXID", property="newtxid", jdbcType=JdbcType.VARCHAR),
        @Result(column="TRANSACTION_TYPE", property="transactionType", jdbcType=JdbcType.VARCHAR),
        @Result(column="NEWASSETID", property="newassetid", jdbcType=JdbcType.VARCHAR),
        @Result(column="STATUS", property="status", jdbcType=JdbcType.VARCHAR),
        @Result(column="CREATE_TIME", property="createTime", jdbcType=JdbcType.TIMESTAMP),
        @Result(column="END_TIME", property="endTime", jdbcType=JdbcType.TIMESTAMP),
        @Result(column="RESULT_CODE", property="resultCode", jdbcType=JdbcType.VARCHAR),
        @Result(column="RESULT_DESC", property="resultDesc", jdbcType=JdbcType.VARCHAR),
        @Result(column="TOTAL_FEE", property="totalFee", jdbcType=JdbcType.DECIMAL),
        @Result(column="NET_FEE", property="netFee", jdbcType=JdbcType.DECIMAL),
        @Result(column="RESERVED1", property="reserved1", jdbcType=JdbcType.VARCHAR),
        @Result(column="RESERVED2", property="reserved2", jdbcType=JdbcType.VARCHAR)
    })
    BCWltTransaction selectByPrimaryKey(BCWltTransactionKey key);

    @UpdateProvider(type=BCWltTransactionSqlProvider.class, method="updateByExampleSelective")
    int updateByExampleSelective(@Param("record") BCWltTransaction record, @Param("example") BCWltTransactionExample example);

    /**
     * Takes the same two named arguments as the selective variant, with the SQL built by the
     * provider's updateByExample method instead.
     */
    @UpdateProvider(type=BCWltTransactionSqlProvider.class, method="updateByExample")
    int updateByExample(@Param("record") BCWltTransaction record, @Param("example") BCWltTransactionExample example);

    /**
     * The record supplies both the values and the TRANS_ID of the target row, and the statement
     * text is built by the provider.
     */
    @UpdateProvider(type=BCWltTransactionSqlProvider.class, method="updateByPrimaryKeySelective")
    int updateByPrimaryKeySelective(BCWltTransaction record);

    /**
     * Replaces every column except TRANS_ID with the record's values, nulls included, so a caller
     * must load the full row before changing one field or the others are cleared. TRANS_ID is used
     * only to find the row, and 0 is returned when it is absent.
     */
    @Update({
        "update BC_WLT_TRANSACTION",
        "set OLD_ASSET_ID = #{oldAssetId,jdbcType=VARCHAR},",
          "FROM_USER_ID = #{fromUserId,jdbcType=VARCHAR},",
          "FROM_USER_NAME = #{fromUserName,jdbcType=VARCHAR},",
          "TO_USER_ID = #{toUserId,jdbcType=VARCHAR},",
          "TO_USER_NAME = #{toUserName,jdbcType=VARCHAR},",
          "AMOUNT = #{amount,jdbcType=DECIMAL},",
          "COUNT = #{count,jdbcType=DECIMAL},",
          "TRAN_USER_ID = #{tranUserId,jdbcType=VARCHAR},",
          "NEWTXID = #{newtxid,jdbcType=VARCHAR},",
          "TRANSACTION_TYPE = #{transactionType,jdbcType=VARCHAR},",
          "NEWASSETID = #{newassetid,jdbcType=VARCHAR},",
          "STATUS = #{status,jdbcType=VARCHAR},",
          "CREATE_TIME = #{createTime,jdbcType=TIMESTAMP},",
          "END_TIME = #{endTime,jdbcType=TIMESTAMP},",
          "RESULT_CODE = #{resultCode,jdbcType=VARCHAR},",
          "RESULT_DESC = #{resultDesc,jdbcType=VARCHAR},",
          "TOTAL_FEE = #{totalFee,jdbcType=DECIMAL},",
          "NET_FEE = #{netFee,jdbcType=DECIMAL},",
          "RESERVED1 = #{reserved1,jdbcType=VARCHAR},",
          "RESERVED2 = #{reserved2,jdbcType=VARCHAR}",
        "where TRANS_ID = #{transId,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(BCWltTransaction record);
}
