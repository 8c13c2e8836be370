package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 签名证据的类型
 * Type of signature evidence
 */
@Deprecated
public enum BioType {

	/**
	 * 签名者身份证正面 Front of identity card of signer
	 */
    PHOTO_SIGNER_IDENTITY_CARD_FRONT,

	/**
	 * 签名者身份证背面 Back of identity card of signer
	 */
    PHOTO_SIGNER_IDENTITY_CARD_BACK,

	/**
	 * 签名者视频 Signer video
	 */
    VIDEO_SIGNER_ACTIVE,
    
	/**
	 * 签名者视频 Signer video
	 */
    VIDEO_SIGNER_ACTIVE_OTHER,

	/**
	 * 签名者音频 Signer audio
	 */
    SOUND_SIGNER_RETELL,
    
    /**
   	 * 签名者音频 Signer audio
   	 */
    SOUND_SIGNER_OTHER

}
