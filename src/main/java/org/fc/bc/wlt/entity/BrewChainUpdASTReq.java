/*
 * Lombok data bean for a chain request: alias, meta_data, signed_code, trade_no and ver strings,
 * input and output PMTransInfo lists, and PMContract sources.
 */
package org.fc.bc.wlt.entity;

import java.util.List;

import lombok.Data;

/**
 * brewchain交易请求
 */
@Data
public class BrewChainUpdASTReq {

	private String alias;

	private String meta_data;

	private String signed_code;

	private String trade_no;

	private String ver;

	private List<PMTransInfo> inputs;

	private List<PMTransInfo> outputs;

	private List<PMContract> src;

}
