/*
 * Helpers shared by the request handlers: refusing an order number that is already in the access
 * log, reading the chain URL from properties, and storing and checking passwords as salted PBKDF2
 * hashes. hashPasswd writes the form saltHex:hashHex and checkUserKey parses it back. Both go
 * through pbkdf2 with the same 100000 iterations and 256-bit output, so changing either value
 * makes every stored password fail the check.
 */
package org.fc.bc.wlt.service;

import static org.fc.bc.wlt.enums.ReturnCodeTypeEnum.FAIL;
import static org.fc.bc.wlt.enums.ReturnCodeTypeEnum.SUCCESS;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import onight.osgi.annotation.iPojoBean;
import onight.tfw.ntrans.api.ActorService;
import onight.tfw.ntrans.api.annotation.ActorRequire;
import onight.tfw.outils.conf.PropHelper;

import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLogExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltUser;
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
		// Both branches fill errorCode and errorDesc, so callers can read the two keys without
		// null checks; errorDesc is empty on success.
		Map<String, String> map = new HashMap<String, String>();
		BCWltAccessLogExample example = new BCWltAccessLogExample();
		example.createCriteria().andOrderNoEqualTo(orderNo);
		// This only reads and never writes the log, so the answer depends only on rows that are
		// already stored.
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

	/**
	 * 密码加盐摘要后保存：盐:PBKDF2摘要(十六进制)
	 */
	public String hashPasswd(String passwd) {
		// A fresh 16-byte random salt on each call, so hashing the same password twice gives
		// different strings; checkUserKey reads the salt back from the stored value.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		// Example: 16 salt bytes become 32 hex characters, then a colon, then 64 hex characters
		// for the 32-byte (256-bit) hash, 97 characters in all.
		return HexFormat.of().formatHex(salt) + ":" + HexFormat.of().formatHex(pbkdf2(passwd, salt));
	}

	/**
	 * 检查用户密钥：即用户注册时的密码
	 */
	public void checkUserKey(BCWltUser user, String userKey) {
		// String.valueOf turns a null password into "null", which splits into one part and fails
		// the length check, so the code throws the wrong-key error and not a NullPointerException.
		String[] stored = String.valueOf(user.getPasswd()).split(":");
		// MessageDigest.isEqual takes the same time wherever the bytes differ. parseHex throws
		// IllegalArgumentException on malformed hex, the same exception type that a wrong key
		// produces.
		if (stored.length != 2 || !MessageDigest.isEqual(HexFormat.of().parseHex(stored[1]),
				pbkdf2(userKey, HexFormat.of().parseHex(stored[0])))) {
			throw new IllegalArgumentException("用户密钥错误");
		}
	}

	private static byte[] pbkdf2(String passwd, byte[] salt) {
		try {
			// HMAC-SHA256 with 100000 iterations and a 256-bit key length; a null passwd throws
			// NullPointerException at toCharArray.
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
					.generateSecret(new PBEKeySpec(passwd.toCharArray(), salt, 100000, 256)).getEncoded();
		} catch (GeneralSecurityException e) {
			// Wrapped as an unchecked exception so the callers declare no checked exception.
			throw new IllegalStateException(e);
		}
	}
}
