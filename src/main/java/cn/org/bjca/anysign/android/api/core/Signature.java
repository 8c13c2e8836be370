/*
 * Holds one handwritten-signature task: its id, base64 image and format, image size, signer,
 * placement rule and evidence points, plus pen and recognition settings that carry no @Expose
 * mark. addBioEvidence builds PlainData, CertOID and BioFeature as needed and records the content
 * as photo, video or sound evidence according to its DataType. encodeSignatureImage turns the
 * Bitmap stored by setSignature into base64 PNG text in Image, with ImageFMT set to "image/png".
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.BioFeature;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.CertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.TimeTag;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 签字任务信息
 */
public class Signature {

	private static final int DEFAULT_IMAGE_WIDTH = 150;
	private static final int DEFAULT_IMAGE_HEIGHT = 120;

	@Expose
	protected int Cid;

	@Expose
	protected String Image = null;

	@Expose
	protected String ImageFMT;

	/**
	 * Starts at 150 by 120 unless changed.
	 */
	@Expose
	protected ImageSize ImageSize = new ImageSize(DEFAULT_IMAGE_WIDTH,
			DEFAULT_IMAGE_HEIGHT);

	@Expose
	public Signer Signer;

	@Expose
	public SignRule SignRule;

	@Expose
	public boolean IsTSS = false;

	@Expose
	protected PlainData Points = null;

	/**
	 * Set through setSignature and cleared to null once encodeSignatureImage has encoded it.
	 */
	protected Bitmap signature = null;

	protected String pointStrackString = null;

	public boolean nessesary = true;

	public TimeTag TimeTag;

	// 是否开启平滑线
	public boolean antialias = false;

	// 笔迹颜色
	public int penColor = Color.BLACK;
	// 设置笔迹粗细
	public int penSize = 6;

	// 是否要将签名笔迹进行仿制处理
	public boolean isdistinguish = false;

	/**
	 * Adds a photo, sound or video evidence item chosen by the data type;
	 * the bio type is fixed per media kind
	 *
	 * @return 0 on success, or an error code for an unsupported data type
	 */
	protected int addBioEvidence(Signature signatureObj, int signIndex,
			String content, BioType format, DataType name) {
		// Each of the three nested objects is created only when missing, so repeated calls add to
		// the same BioFeature.
		if (signatureObj.Points == null) {

			signatureObj.Points = new PlainData();
		}
		PlainData sealPlainDataObj = signatureObj.Points;
		if (sealPlainDataObj.CertOID == null) {
			sealPlainDataObj.CertOID = new CertOID();
		}
		if (sealPlainDataObj.CertOID.BioFeature == null) {
			sealPlainDataObj.CertOID.BioFeature = new BioFeature();
		}
		int resErr = 0;
		synchronized (this) {
			// The DataType argument, named name, picks both the evidence kind and its MIME string.
			// GIF, JPEG and PNG become PHOTO_SIGNER_IDENTITY_CARD_FRONT photos; 3g2, 3gp2, 3gp,
			// 3gpp, m4v and mp4 become VIDEO_SIGNER_ACTIVE_OTHER videos; aiff, au, midi and wave
			// become SOUND_SIGNER_OTHER sounds.
			switch (name) {

			case IMAGE_GIF:
				sealPlainDataObj.CertOID.BioFeature.addPhotoEvidence(signIndex,
						content, BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT, "image/gif");
				break;

			case IMAGE_JPEG:
				sealPlainDataObj.CertOID.BioFeature.addPhotoEvidence(signIndex,
						content, BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT, "image/jpeg");
				break;

			case IMAGE_PNG:
				sealPlainDataObj.CertOID.BioFeature.addPhotoEvidence(signIndex,
						content, BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT, "image/png");
				break;

			case MEDIA_3G2:
				sealPlainDataObj.CertOID.BioFeature.addVideoEvidence(signIndex,
						content, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/3g2");
				break;

			case MEDIA_3GP2:
				sealPlainDataObj.CertOID.BioFeature.addVideoEvidence(signIndex,
						content, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/3gp2");
				break;

			case MEDIA_3GP:
				sealPlainDataObj.CertOID.BioFeature.addVideoEvidence(signIndex,
						content, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/3gp");
				break;

			case MEDIA_3GPP:
				sealPlainDataObj.CertOID.BioFeature.addVideoEvidence(signIndex,
						content, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/3gpp");
				break;

			case MEDIA_AIFF:
				sealPlainDataObj.CertOID.BioFeature.addSoundEvidence(signIndex,
						content, BioType.SOUND_SIGNER_OTHER, "media/aiff");
				break;

			case MEDIA_AU:
				sealPlainDataObj.CertOID.BioFeature.addSoundEvidence(signIndex,
						content, BioType.SOUND_SIGNER_OTHER, "media/au");
				break;

			case MEDIA_M4V:
				sealPlainDataObj.CertOID.BioFeature.addVideoEvidence(signIndex,
						content, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/m4v");
				break;

			case MEDIA_MIDI:
				sealPlainDataObj.CertOID.BioFeature.addSoundEvidence(signIndex,
						content, BioType.SOUND_SIGNER_OTHER, "media/midi");
				break;

			case MEDIA_MP4:
				sealPlainDataObj.CertOID.BioFeature.addVideoEvidence(signIndex,
						content, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/mp4");
				break;

			case MEDIA_WAVE:
				sealPlainDataObj.CertOID.BioFeature.addSoundEvidence(signIndex,
						content, BioType.SOUND_SIGNER_OTHER, "media/wave");
				break;

			default:
				// Any other DataType adds nothing and returns 31000503, but the nested objects
				// created above remain. A null DataType throws at the switch instead.
				resErr = 31000503;
				break;
			}
		}

		return resErr;
	}

	/*
	 * 
	 * 
	 * When generate request datagram, encode signature-bitmap into base64
	 * 
	 * 
	 */
	protected void encodeSignatureImage() {
		// Does nothing when no bitmap is set. After encoding, the bitmap is recycled and dropped,
		// so a second call keeps the existing Image.
		if (signature != null) {
			try {
				ByteArrayOutputStream ops = new ByteArrayOutputStream();
				signature.compress(Bitmap.CompressFormat.PNG, 100, ops);
				ops.flush();

				signature.recycle();
				signature = null; // 置为空以便回收占用的内存
				// encode the image to it's base64 form
				Image = Base64.encodeToString(ops.toByteArray(),
						Base64.NO_WRAP);
				ImageFMT = "image/png";
				ops.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public int getCid() {
		return Cid;
	}

	/**
	 * Stores the reference as given. encodeSignatureImage later recycles this same bitmap, so the
	 * caller must not draw it after encoding.
	 */
	public void setSignature(Bitmap signature) {
		this.signature = signature;
	}

}
