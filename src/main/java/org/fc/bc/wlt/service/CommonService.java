package org.fc.bc.wlt.service;

import static org.fc.bc.wlt.enums.ReturnCodeTypeEnum.FAIL;
import static org.fc.bc.wlt.enums.ReturnCodeTypeEnum.SUCCESS;

import java.util.HashMap;
import java.util.Map;

import onight.osgi.annotation.iPojoBean;
import onight.tfw.ntrans.api.ActorService;
import onight.tfw.ntrans.api.annotation.ActorRequire;
import onight.tfw.outils.conf.PropHelper;

import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLogExample;
import org.fc.bc.wlt.dao.Daos;

/**
 * 各接口共用的服务
 */
@iPojoBean
public class CommonService implements ActorService {
	@ActorRequire
	Daos daos;
	private PropHelper props = new PropHelper(null);

	/**
	 * 检查orderNo：已记录在访问日志中的订单号不能再用
	 */
	public Map<String, String> checkOrderNo(String orderNo) {
		Map<String, String> map = new HashMap<String, String>();
		BCWltAccessLogExample example = new BCWltAccessLogExample();
		example.createCriteria().andOrderNoEqualTo(orderNo);
		if (daos.bcWltAccessLogDao.countByExample(example) > 0) {
			map.put("errorCode", FAIL.getValue());
			map.put("errorDesc", String.format("orderNo:%s 已存在，请勿重复提交", orderNo));
		} else {
			map.put("errorCode", SUCCESS.getValue());
			map.put("errorDesc", "");
		}
		return map;
	}

	/**
	 * brewchain的地址
	 */
	public String getBrewChainURL() {
		return props.get("org.fc.bc.hiwallet.brewChainUrl", "http://172.17.0.1:8000/fbs");
	}
}
