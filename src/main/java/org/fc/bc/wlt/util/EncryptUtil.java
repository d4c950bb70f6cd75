/*
 * Contract for transforms on the first len bytes of buf; Reversal in EncryptFactory implements
 * both directions.
 */
package org.fc.bc.wlt.util;

/**
 * 文件加解密：对buf的前len个字节逐字节变换，所以任意分块都可以解密
 */
public interface EncryptUtil {
	byte[] encrypt(byte[] buf, int len);

	byte[] decrypted(byte[] buf, int len);
}
