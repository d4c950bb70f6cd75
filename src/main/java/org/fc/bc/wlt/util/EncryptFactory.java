/*
 * Maps a type name to an EncryptUtil. Only "reversal" is accepted; any other name, null included,
 * throws IllegalArgumentException.
 */
package org.fc.bc.wlt.util;

/**
 * 按类型取加解密方式
 */
public class EncryptFactory {
	public EncryptUtil getInterface(String type) {
		if ("reversal".equals(type)) {
			return new Reversal();
		}
		throw new IllegalArgumentException("不支持的加密方式：" + type);
	}

	/**
	 * 每个字节按位取反，再取反即还原
	 */
	private static class Reversal implements EncryptUtil {
		@Override
		public byte[] encrypt(byte[] buf, int len) {
			byte[] out = new byte[len];
			for (int i = 0; i < len; i++) {
				// Example: 0x0F becomes 0xF0 and complementing again restores 0x0F, which is why
				// decrypted just calls encrypt.
				out[i] = (byte) ~buf[i];
			}
			return out;
		}

		@Override
		public byte[] decrypted(byte[] buf, int len) {
			return encrypt(buf, len);
		}
	}
}
