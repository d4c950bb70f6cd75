/*
 * Holds one row of the BC_WLT_ASSET table: the owning user, a transaction id and address, type and
 * display name, a data table and optional file, JSON metadata, a key reference, amounts, fees and
 * a discount, three colored balances, a status, creation and update times and two reserved
 * strings. The row key comes from BCWltAssetKey and appears here only through getAssetId. Lombok
 * supplies the accessors and the empty constructor, and the all-fields constructor fills
 * everything except the key. The hand-written equals, hashCode and toString each walk the fields
 * in the same declaration order.
 */
package org.fc.bc.ordbgens.wlt.entity;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import onight.tfw.ojpa.api.annotations.Tab;

/**
 * NoArgsConstructor lets an asset start empty and be filled through the setters, so any field not
 * set stays null and is then handled by the null-safe branches of equals and hashCode.
 */
@Tab(name = "BC_WLT_ASSET")
@NoArgsConstructor
public class BCWltAsset extends BCWltAssetKey {
    @Getter
    @Setter
    private String userId; // 该对象所属用户 id

    @Getter
    @Setter
    private String txid; // 交易 ID

    @Getter
    @Setter
    private String address; // 所属地址

    @Getter
    @Setter
    private String type; // 类型

    @Getter
    @Setter
    private String alias; // 显示名

    @Getter
    @Setter
    private String dataTable; // 所属数据表

    @Getter
    @Setter
    private String filePath; // 文件(如有)

    /**
     * Stored as raw JSON text and compared as a plain String. The same JSON with different key
     * order or spacing therefore makes two assets unequal and gives them different hashes.
     */
    @Getter
    @Setter
    private String metadata; // 所有元数据，采用 JSON 格式

    @Getter
    @Setter
    private String keyId; // 所用密钥

    /**
     * A BigDecimal, so equality depends on scale as well as value. An amount of 5.0 and one of
     * 5.00 are not equal, and they normally hash differently too.
     */
    @Getter
    @Setter
    private BigDecimal amount; // 总金额

    @Getter
    @Setter
    private Long count; // 总数量

    @Getter
    @Setter
    private BigDecimal totalFee; // 交易费

    @Getter
    @Setter
    private BigDecimal netFee; // 净利

    /**
     * A boxed Short, so Short.equals matches only another Short with the same value. Two null
     * discounts count as equal under the null-safe check.
     */
    @Getter
    @Setter
    private Short discount; // 折扣

    @Getter
    @Setter
    private BigDecimal fbcCount; // 数量
    
    @Getter
    @Setter
	private BigDecimal coloredBtc;
    
    @Getter
    @Setter
	private BigDecimal coloredEth;
    
    @Getter
    @Setter
	private BigDecimal coloredXrp;
    
    @Getter
    @Setter
    private String status; // 状态

    @Getter
    @Setter
    private Date createdTime; // 创建时间

    @Getter
    @Setter
    private Date updatedTime; // 更新时间

    @Getter
    @Setter
    private String reserved1; // 预留字段1

    @Getter
    @Setter
    private String reserved2; // 预留字段2

    /**
     * The list holds twenty-three names, one per parameter and in the same order, so java.beans
     * tools can bind each argument to its property. Any change to the parameter list must be
     * mirrored here. The asset key is not a parameter and stays as the superclass constructor
     * leaves it.
     */
    @ConstructorProperties({"userId", "txid", "address", "type", "alias", "dataTable", "filePath", "metadata", "keyId",
            "amount", "count", "totalFee", "netFee", "discount", "fbcCount", "coloredBtc", "coloredEth", "coloredXrp",
            "status", "createdTime", "updatedTime", "reserved1", "reserved2"})
    public BCWltAsset(String userId, String txid, String address, String type, String alias, String dataTable,
            String filePath, String metadata, String keyId, BigDecimal amount, Long count, BigDecimal totalFee,
            BigDecimal netFee, Short discount, BigDecimal fbcCount, BigDecimal coloredBtc, BigDecimal coloredEth,
            BigDecimal coloredXrp, String status, Date createdTime, Date updatedTime, String reserved1,
            String reserved2) {
        this.userId = userId;
        this.txid = txid;
        this.address = address;
        this.type = type;
        this.alias = alias;
        this.dataTable = dataTable;
        this.filePath = filePath;
        this.metadata = metadata;
        this.keyId = keyId;
        this.amount = amount;
        this.count = count;
        this.totalFee = totalFee;
        this.netFee = netFee;
        this.discount = discount;
        this.fbcCount = fbcCount;
        this.coloredBtc = coloredBtc;
        this.coloredEth = coloredEth;
        this.coloredXrp = coloredXrp;
        this.status = status;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
    }

    /**
     * Identity returns true at once and null returns false. Comparing getClass exactly, rather
     * than using instanceof, keeps the check symmetric, because a subclass instance is never equal
     * to a plain BCWltAsset.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        if (getClass() != that.getClass()) {
            return false;
        }
        BCWltAsset other = (BCWltAsset) that;
        // Compares the key id first, then every field, each null-safe: both null is a match and
        // exactly one null is a mismatch. The && chain stops at the first difference. For the
        // BigDecimal fields, amount, totalFee, netFee, fbcCount and the three colored ones, a
        // different scale alone is enough to fail. Dates match only on the same millisecond
        // instant.
        return (getAssetId() == null ? other.getAssetId() == null : getAssetId().equals(other.getAssetId()))
                && (getUserId() == null ? other.getUserId() == null : getUserId().equals(other.getUserId()))
                && (getTxid() == null ? other.getTxid() == null : getTxid().equals(other.getTxid()))
                && (getAddress() == null ? other.getAddress() == null : getAddress().equals(other.getAddress()))
                && (getType() == null ? other.getType() == null : getType().equals(other.getType()))
                && (getAlias() == null ? other.getAlias() == null : getAlias().equals(other.getAlias()))
                && (getDataTable() == null ? other.getDataTable() == null : getDataTable().equals(other.getDataTable()))
                && (getFilePath() == null ? other.getFilePath() == null : getFilePath().equals(other.getFilePath()))
                && (getMetadata() == null ? other.getMetadata() == null : getMetadata().equals(other.getMetadata()))
                && (getKeyId() == null ? other.getKeyId() == null : getKeyId().equals(other.getKeyId()))
                && (getAmount() == null ? other.getAmount() == null : getAmount().equals(other.getAmount()))
                && (getCount() == null ? other.getCount() == null : getCount().equals(other.getCount()))
                && (getTotalFee() == null ? other.getTotalFee() == null : getTotalFee().equals(other.getTotalFee()))
                && (getNetFee() == null ? other.getNetFee() == null : getNetFee().equals(other.getNetFee()))
                && (getDiscount() == null ? other.getDiscount() == null : getDiscount().equals(other.getDiscount()))
                && (getFbcCount() == null ? other.getFbcCount() == null : getFbcCount().equals(other.getFbcCount()))
                && (getColoredBtc() == null ? other.getColoredBtc() == null
                        : getColoredBtc().equals(other.getColoredBtc()))
                && (getColoredEth() == null ? other.getColoredEth() == null
                        : getColoredEth().equals(other.getColoredEth()))
                && (getColoredXrp() == null ? other.getColoredXrp() == null
                        : getColoredXrp().equals(other.getColoredXrp()))
                && (getStatus() == null ? other.getStatus() == null : getStatus().equals(other.getStatus()))
                && (getCreatedTime() == null ? other.getCreatedTime() == null
                        : getCreatedTime().equals(other.getCreatedTime()))
                && (getUpdatedTime() == null ? other.getUpdatedTime() == null
                        : getUpdatedTime().equals(other.getUpdatedTime()))
                && (getReserved1() == null ? other.getReserved1() == null : getReserved1().equals(other.getReserved1()))
                && (getReserved2() == null ? other.getReserved2() == null : getReserved2().equals(other.getReserved2()));
    }

    /**
     * Mixes in exactly the fields equals compares, key id first, so equal assets always share a
     * hash. Fields are mutable, so altering one after the asset has been placed in a HashSet or
     * used as a HashMap key leaves it under its old hash, where lookups no longer find it.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Worked start: a null asset id turns result into 31*1+0 = 31. A userId with hash u then
        // gives 31*31+u = 961+u, and txid with hash t gives 31*(961+u)+t. The int wraps silently
        // on overflow, which is harmless for a hash.
        result = prime * result + (getAssetId() == null ? 0 : getAssetId().hashCode());
        result = prime * result + (getUserId() == null ? 0 : getUserId().hashCode());
        result = prime * result + (getTxid() == null ? 0 : getTxid().hashCode());
        result = prime * result + (getAddress() == null ? 0 : getAddress().hashCode());
        result = prime * result + (getType() == null ? 0 : getType().hashCode());
        result = prime * result + (getAlias() == null ? 0 : getAlias().hashCode());
        result = prime * result + (getDataTable() == null ? 0 : getDataTable().hashCode());
        result = prime * result + (getFilePath() == null ? 0 : getFilePath().hashCode());
        result = prime * result + (getMetadata() == null ? 0 : getMetadata().hashCode());
        result = prime * result + (getKeyId() == null ? 0 : getKeyId().hashCode());
        result = prime * result + (getAmount() == null ? 0 : getAmount().hashCode());
        result = prime * result + (getCount() == null ? 0 : getCount().hashCode());
        result = prime * result + (getTotalFee() == null ? 0 : getTotalFee().hashCode());
        result = prime * result + (getNetFee() == null ? 0 : getNetFee().hashCode());
        result = prime * result + (getDiscount() == null ? 0 : getDiscount().hashCode());
        result = prime * result + (getFbcCount() == null ? 0 : getFbcCount().hashCode());
        result = prime * result + (getColoredBtc() == null ? 0 : getColoredBtc().hashCode());
        result = prime * result + (getColoredEth() == null ? 0 : getColoredEth().hashCode());
        result = prime * result + (getColoredXrp() == null ? 0 : getColoredXrp().hashCode());
        result = prime * result + (getStatus() == null ? 0 : getStatus().hashCode());
        result = prime * result + (getCreatedTime() == null ? 0 : getCreatedTime().hashCode());
        result = prime * result + (getUpdatedTime() == null ? 0 : getUpdatedTime().hashCode());
        result = prime * result + (getReserved1() == null ? 0 : getReserved1().hashCode());
        result = prime * result + (getReserved2() == null ? 0 : getReserved2().hashCode());
        return result;
    }

    /**
     * Prints the class name and hash, then each field in declaration order. A null field appends
     * the text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // The asset id is not printed by name; it reaches the output only through this hash value.
        sb.append("Hash = ").append(hashCode());
        sb.append(", userId=").append(userId);
        sb.append(", txid=").append(txid);
        sb.append(", address=").append(address);
        sb.append(", type=").append(type);
        sb.append(", alias=").append(alias);
        sb.append(", dataTable=").append(dataTable);
        sb.append(", filePath=").append(filePath);
        sb.append(", metadata=").append(metadata);
        sb.append(", keyId=").append(keyId);
        sb.append(", amount=").append(amount);
        sb.append(", count=").append(count);
        sb.append(", totalFee=").append(totalFee);
        sb.append(", netFee=").append(netFee);
        sb.append(", discount=").append(discount);
        sb.append(", fbcCount=").append(fbcCount);
        sb.append(", coloredBtc=").append(coloredBtc);
        sb.append(", coloredEth=").append(coloredEth);
        sb.append(", coloredXrp=").append(coloredXrp);
        sb.append(", status=").append(status);
        sb.append(", createdTime=").append(createdTime);
        sb.append(", updatedTime=").append(updatedTime);
        sb.append(", reserved1=").append(reserved1);
        sb.append(", reserved2=").append(reserved2);
        sb.append("]");
        return sb.toString();
    }
}
