/*
 * Lombok data bean returning an error code, a message and the list of co-signing addresses.
 */
package org.fc.bc.wlt.entity;

import java.util.List;

import lombok.Data;

/**
 * brewchain交易验证返回：交易的签名地址
 */
@Data
public class BrewChainTRAASTRet {

	private String err_code;

	private String msg;

	private List<PMSignAddress> co_signers;

}
