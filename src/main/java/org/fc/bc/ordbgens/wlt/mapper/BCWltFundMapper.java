/*
 * Maps the BC_WLT_FUND table to BCWltFund objects through MyBatis annotations, and exposes the
 * operations through the StaticTableDaoSupport interface typed on the record, example and key
 * classes. Operations that address one row by FUND_ID carry fixed SQL in their annotations. Count,
 * example-based and selective operations get their SQL at run time from the BCWltFundSqlProvider
 * method named in each provider annotation. The column list is repeated in insert, in both result
 * maps and in updateByPrimaryKey, so a column added to the table has to be added in each of these
 * places to be written, read and updated consistently.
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
import org.fc.bc.ordbgens.wlt.entity.BCWltFund;
import org.fc.bc.ordbgens.wlt.entity.BCWltFundExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltFundKey;

public interface BCWltFundMapper  extends StaticTableDaoSupport<BCWltFund, BCWltFundExample, BCWltFundKey> {
    /**
     * Returns how many rows meet the example's criteria, with the SELECT text built by the
     * provider's countByExample method from that example.
     */
    @SelectProvider(type=BCWltFundSqlProvider.class, method="countByExample")
    int countByExample(BCWltFundExample example);

    /**
     * Returns the number of rows removed; which rows qualify depends entirely on the WHERE clause
     * the provider derives from the example.
     */
    @DeleteProvider(type=BCWltFundSqlProvider.class, method="deleteByExample")
    int deleteByExample(BCWltFundExample example);

    /**
     * Only fundId is read from the key object; the return value is the affected row count, 0 when
     * no row has that FUND_ID.
     */
    @Delete({
        "delete from BC_WLT_FUND",
        "where FUND_ID = #{fundId,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(BCWltFundKey key);

    /**
     * Writes all sixteen columns whether or not the property is set, so a null property becomes
     * NULL in the row rather than a column default. Each column name pairs with the placeholder at
     * the same position in the values list, so the two lists must be edited together. The jdbcType
     * on every placeholder lets MyBatis bind a null without inferring its SQL type.
     */
    @Insert({
        "insert into BC_WLT_FUND (FUND_ID, ASSET_ID, ",
        "AMOUNT, COUNT, TOTAL_FEE, ",
        "NET_FEE, DISCOUNT, ",
        "UNI_CODE, ALIAS, ",
        "GENIS_ADDRESS, GENIS_ORG, ",
        "FBC_COUNT, DMT, COLORED_BTC, ",
        "COLORED_ETH, COLORED_XRP)",
        "values (#{fundId,jdbcType=VARCHAR}, #{assetId,jdbcType=VARCHAR}, ",
        "#{amount,jdbcType=DECIMAL}, #{count,jdbcType=INTEGER}, #{totalFee,jdbcType=DECIMAL}, ",
        "#{netFee,jdbcType=DECIMAL}, #{discount,jdbcType=DECIMAL}, ",
        "#{uniCode,jdbcType=VARCHAR}, #{alias,jdbcType=VARCHAR}, ",
        "#{genisAddress,jdbcType=VARCHAR}, #{genisOrg,jdbcType=VARCHAR}, ",
        "#{fbcCount,jdbcType=INTEGER}, #{dmt,jdbcType=VARCHAR}, #{coloredBtc,jdbcType=DECIMAL}, ",
        "#{coloredEth,jdbcType=DECIMAL}, #{coloredXrp,jdbcType=DECIMAL})"
    })
    int insert(BCWltFund record);

    @InsertProvider(type=BCWltFundSqlProvider.class, method="insertSelective")
    int insertSelective(BCWltFund record);

    @SelectProvider(type=BCWltFundSqlProvider.class, method="selectByExample")
    @Results({
        // id=true marks FUND_ID as the identifying property, which MyBatis uses to tell result
        // rows apart; the other entries copy each column into the named bean property with the
        // given JDBC type.
        @Result(column="FUND_ID", property="fundId", jdbcType=JdbcType.VARCHAR, id=true),
        @Result(column="ASSET_ID", property="assetId", jdbcType=JdbcType.VARCHAR),
        @Result(column="AMOUNT", property="amount", jdbcType=JdbcType.DECIMAL),
        @Result(column="COUNT", property="count", jdbcType=JdbcType.INTEGER),
        @Result(column="TOTAL_FEE", property="totalFee", jdbcType=JdbcType.DECIMAL),
        @Result(column="NET_FEE", property="netFee", jdbcType=JdbcType.DECIMAL),
        @Result(column="DISCOUNT", property="discount", jdbcType=JdbcType.DECIMAL),
        @Result(column="UNI_CODE", property="uniCode", jdbcType=JdbcType.VARCHAR),
        @Result(column="ALIAS", property="alias", jdbcType=JdbcType.VARCHAR),
        @Result(column="GENIS_ADDRESS", property="genisAddress", jdbcType=JdbcType.VARCHAR),
        @Result(column="GENIS_ORG", property="genisOrg", jdbcType=JdbcType.VARCHAR),
        @Result(column="FBC_COUNT", property="fbcCount", jdbcType=JdbcType.INTEGER),
        @Result(column="DMT", property="dmt", jdbcType=JdbcType.VARCHAR),
        @Result(column="COLORED_BTC", property="coloredBtc", jdbcType=JdbcType.DECIMAL),
        @Result(column="COLORED_ETH", property="coloredEth", jdbcType=JdbcType.DECIMAL),
        @Result(column="COLORED_XRP", property="coloredXrp", jdbcType=JdbcType.DECIMAL)
    })
    List<BCWltFund> selectByExample(BCWltFundExample example);

    /**
     * Reads one row by FUND_ID; MyBatis returns null when no row matches and throws if more than
     * one row comes back.
     */
    @Select({
        "select",
        "FUND_ID, ASSET_ID, AMOUNT, COUNT, TOTAL_FEE, NET_FEE, DISCOUNT, UNI_CODE, ALIAS, ",
        "GENIS_ADDRESS, GENIS_ORG, FBC_COUNT, DMT, COLORED_BTC, COLORED_ETH, COLORED_XRP",
        "from BC_WLT_FUND",
        "where FUND_ID = #{fundId,jdbcType=VARCHAR}"
    })
    @Results({
        @Result(column="FUND_ID", property="fundId", jdbcType=JdbcType.VARCHAR, id=true),
        @Result(column="ASSET_ID", property="assetId", jdbcType=JdbcType.VARCHAR),
        @Result(column="AMOUNT", property="amount", jdbcType=JdbcType.DECIMAL),
        @Result(column="COUNT", property="count", jdbcType=JdbcType.INTEGER),
        @Result(column="TOTAL_FEE", property="totalFee", jdbcType=JdbcType.DECIMAL),
        @Result(column="NET_FEE", property="netFee", jdbcType=JdbcType.DECIMAL),
        @Result(column="DISCOUNT", property="discount", jdbcType=JdbcType.DECIMAL),
        @Result(column="UNI_CODE", property="uniCode", jdbcType=JdbcType.VARCHAR),
        @Result(column="ALIAS", property="alias", jdbcType=JdbcType.VARCHAR),
        @Result(column="GENIS_ADDRESS", property="genisAddress", jdbcType=JdbcType.VARCHAR),
        @Result(column="GENIS_ORG", property="genisOrg", jdbcType=JdbcType.VARCHAR),
        @Result(column="FBC_COUNT", property="fbcCount", jdbcType=JdbcType.INTEGER),
        @Result(column="DMT", property="dmt", jdbcType=JdbcType.VARCHAR),
        @Result(column="COLORED_BTC", property="coloredBtc", jdbcType=JdbcType.DECIMAL),
        @Result(column="COLORED_ETH", property="coloredEth", jdbcType=JdbcType.DECIMAL),
        @Result(column="COLORED_XRP", property="coloredXrp", jdbcType=JdbcType.DECIMAL)
    })
    BCWltFund selectByPrimaryKey(BCWltFundKey key);

    @UpdateProvider(type=BCWltFundSqlProvider.class, method="updateByExampleSelective")
    int updateByExampleSelective(@Param("record") BCWltFund record, @Param("example") BCWltFundExample example);

    @UpdateProvider(type=BCWltFundSqlProvider.class, method="updateByExample")
    int updateByExample(@Param("record") BCWltFund record, @Param("example") BCWltFundExample example);

    /**
     * The record supplies both the new values and the FUND_ID that picks the row, and the
     * statement text comes from the provider rather than fixed SQL.
     */
    @UpdateProvider(type=BCWltFundSqlProvider.class, method="updateByPrimaryKeySelective")
    int updateByPrimaryKeySelective(BCWltFund record);

    /**
     * Overwrites every non-key column from the record, so a property left null clears that column
     * and a caller must load the full row before changing one field. FUND_ID appears only in the
     * WHERE clause, so this call never changes a row's key, and it returns 0 when no row has that
     * id.
     */
    @Update({
        "update BC_WLT_FUND",
        "set ASSET_ID = #{assetId,jdbcType=VARCHAR},",
          "AMOUNT = #{amount,jdbcType=DECIMAL},",
          "COUNT = #{count,jdbcType=INTEGER},",
          "TOTAL_FEE = #{totalFee,jdbcType=DECIMAL},",
          "NET_FEE = #{netFee,jdbcType=DECIMAL},",
          "DISCOUNT = #{discount,jdbcType=DECIMAL},",
          "UNI_CODE = #{uniCode,jdbcType=VARCHAR},",
          "ALIAS = #{alias,jdbcType=VARCHAR},",
          "GENIS_ADDRESS = #{genisAddress,jdbcType=VARCHAR},",
          "GENIS_ORG = #{genisOrg,jdbcType=VARCHAR},",
          "FBC_COUNT = #{fbcCount,jdbcType=INTEGER},",
          "DMT = #{dmt,jdbcType=VARCHAR},",
          "COLORED_BTC = #{coloredBtc,jdbcType=DECIMAL},",
          "COLORED_ETH = #{coloredEth,jdbcType=DECIMAL},",
          "COLORED_XRP = #{coloredXrp,jdbcType=DECIMAL}",
        "where FUND_ID = #{fundId,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(BCWltFund record);
}
