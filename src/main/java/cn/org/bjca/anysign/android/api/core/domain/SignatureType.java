package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Tells a plain signature, a signature with comment, and a comment alone apart.
 */
public enum SignatureType {

	/**
	 * 标识单签
	 *
	 * Signature single
	 */
	SIGN_TYPE_SIGN,

	/**
	 * 标识带签批的签名
	 *
	 * Marked with signature interpretation signature
	 */
	SIGN_TYPE_SIGN_COMMENT,

	/**
	 * 标识 签批
	 *
	 * Flag interpretation
	 */
	SIGN_TYPE_COMMENT
}
