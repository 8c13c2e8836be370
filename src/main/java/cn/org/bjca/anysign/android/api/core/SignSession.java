/*
 * Holds the state of one signing session and exposes checked operations over it, most of which
 * return 0 on success or a numeric code. The constructor reads pad sizes and permission data
 * through ConfigManager and sets initialized; the other methods read and change the sign and
 * comment objects kept in the shared AnySignSealMemcache. An original must be set through
 * setOriginalSeal and a hint through setHintSerial before validateSeals or getUploadDataGram will
 * pass. startSign and startComment open a pad and attach a confirm listener that writes back into
 * currentSign, currentComment, signPadDialog and signInProgress. Signs can be saved per user in
 * SealRecordStore, encrypted with the user's key, and loaded back.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.storage.SealRecordStore;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.UI.SignPadView;
import cn.org.bjca.anysign.android.api.core.core.bean.DataObjDescripter;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealOriginal;
import cn.org.bjca.anysign.android.api.core.codec.DescriptionIdCodec;
import cn.org.bjca.anysign.android.api.core.util.codec.DigestEncoder;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import com.fenvavia.xinshoushu.utils.EncryptEngine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignSession {

    /**
     * These base sizes are passed through ConfigManager.getFlexablePxSize in the constructor to
     * get the pixel size used by every pad dialog.
     */
    private static final int signWidthBase = 164, signHeightBase = 41;

	private final String sdkVersion = "AnySign_V" + "1.3.1" + "_MSDS_" + "3.1.1.28399";

	/**
	 * This field is package-visible so the confirm listeners can clear it; while it is true,
	 * startSign and startComment refuse with 31010403.
	 */
	boolean signInProgress = false;
    private boolean initialized = false;
    private boolean originalSet = false;
    private boolean hintSet = false;
    /**
     * startSign sets this from the chosen sign's title span; it keeps its previous value when that
     * sign has no title.
     */
    private boolean titleSpanValid = true;

    private final int maxHintLength = 20;

    private Context context;
    private int signWidthPx,signHeightPx;
	private String userName;
	private String userKey;
    
    private AnySignSealMemcache memcache;
    private ConfigManager configManager;

    /**
     * startSign or startComment sets these, and the confirm listeners read them when the pad is
     * confirmed.
     */
    SealSignObj currentSign = null;
    SealCommentObj currentComment = null;
    
    OnSealSignResultListener resultListener;
    /**
     * Non-null while a pad dialog is open; the confirm listeners set it back to null.
     */
    SignInputDialog signPadDialog;
    SealSignResult signResult;

   	/**
   	 * Cached pad views handed to SignInputDialog. startSign looks them up by signIndex and
   	 * startComment by commentIndex, so signs and comments share one key space.
   	 */
   	private SparseArray<SignPadView[]> signViewCache = new SparseArray<SignPadView[]>();

    protected SignSession(Context context) {
        this.context = context;
        memcache = AnySignSealMemcache.getInstance();
        configManager = ConfigManager.getInstance(context);
        // The config buffer is cleared before the pad sizes are computed from it.
        configManager.clearBuffer();
        signWidthPx = configManager.getFlexablePxSize(signWidthBase);
        signHeightPx = configManager.getFlexablePxSize(signHeightBase);
        ArrayList<String> unsupportedPermissions =  configManager.getUnsupportedPermissions();

        // Missing permissions are only logged, each padded to 55 columns to form a boxed table,
        // and saved when debugging; construction still completes.
        if (null != unsupportedPermissions && 0 != unsupportedPermissions.size()) {
            String unsupportedPermissionsInfo = "";
            AnySignLogger.w("--------------------------------------------------------");
            AnySignLogger.w(String.format("%-55s|\n", "| AnySign requires permissions:"));
            AnySignLogger.w(String.format("%-55s|\n", "| (lack of any one of those may cause function loss)"));
            AnySignLogger.w("--------------------------------------------------------");
            String permissionInfo;

            for (String permission : unsupportedPermissions) {
                permissionInfo = String.format("%-55s|\n", "| " + permission);
                unsupportedPermissionsInfo  += permissionInfo;
            }

            AnySignLogger.w(unsupportedPermissionsInfo);
            AnySignLogger.w("--------------------------------------------------------");

            AnySignLogger.saveLogIfDebug(unsupportedPermissionsInfo, true);

        }

        // The list is handed on whether or not it is null or empty.
        PermissionList.setUnsupportedList(unsupportedPermissions);
        initialized = true;
    }

    /**
     * Writes all signs in memcache as one encrypted entry in the record named by userName, but
     * only if at least one sign has Content. It returns false when no sign has Content, or when
     * any step throws, in which case the record is closed.
     */
    private boolean persistSeals() {
    	boolean successPersisted = false;
    	SealRecordStore recordStore = SealRecordStore.getInstance(context);
    	ArrayList<SealSignObj> sealSignObjs = memcache.getSealSignObjs();
    	boolean signsEmpty = true;
    	if (!sealSignObjs.isEmpty()) {
    		for (int i = 0; i < sealSignObjs.size(); i++) {
				if (sealSignObjs.get(i).Content != null) {
					signsEmpty = false;
					break;
				}
			}
    	}
    	if (!signsEmpty) {
    		try {
        		Gson wrapper = new Gson();
				// userName and userKey must already be set; initUser assigns them before it calls
				// this method.
				String recordId = userName;
				byte[] valueCipher;
				String valueJson;
				byte[] nameEncoded;
				byte[] keyFactor;
				SealSignObjList signObjList = new SealSignObjList();
				if (!sealSignObjs.isEmpty()) {
					for (int i = 0; i < sealSignObjs.size(); i++) {
						signObjList.addSealSignObj(sealSignObjs.get(i));
					}
				}
				recordStore.createRecord(recordId, true, false);
				// The entry name is the encoded id of the list class's description; loadUserData
				// decodes it back into the class it parses the JSON as.
				nameEncoded = DescriptionIdCodec.encodeId(DataObjDescripter
						.getDescriptionFromClass(signObjList.getClass()));
				valueJson = wrapper.toJson(signObjList);
				// getBytes uses the platform default charset, so the same key has to produce the
				// same bytes when loadUserData decrypts.
				keyFactor = userKey.getBytes();
				valueCipher = EncryptEngine.bjcaEncrypt(valueJson.getBytes(),
						keyFactor);
				recordStore.writeEntry(recordId, nameEncoded, valueCipher, false, false);
				successPersisted = true;
			} catch (Exception e) {
				e.printStackTrace();
				recordStore.closeRecord(userName, false, true, true);
			}
    	}
    	return successPersisted;
    }

    /**
     * Runs its checks in order: initialized, original set, hint set, then every sign and each of
     * its comments. The first failing check decides the returned code.
     */
    protected int validateSeals() {
        int resultCode = 0;
        if (!initialized) {
            resultCode = 31010101;
        } else if (!originalSet) {
            resultCode = 31010301;
        } else if (!hintSet) {
            resultCode = 31010202;
        } else {
            boolean atLastOneSignAttached = false;
            ArrayList<SealSignObj> signs = memcache.getSealSignObjs();
            for (int i = 0; i < signs.size(); i++) {
                SealSignObj signObj = signs.get(i);
                // A nessesary sign or comment without Content fails at once with 31010601, even if
                // other signs are attached.
                if (signObj.Content == null && signObj.nessesary) {
                    return 31010601;
                }
                if (signObj.Content != null) {
                    atLastOneSignAttached = true;
                }
                // A null RemarkArray is replaced by an empty list, so validating also normalizes
                // the signs it walks.
                if (signObj.RemarkArray == null) {
                    signObj.RemarkArray = new ArrayList<SealCommentObj>();
                }
                ArrayList<SealCommentObj> remark = signObj.RemarkArray;
                for (int j = 0; j < remark.size(); j++) {
                    SealCommentObj comment = remark.get(j);
                    if (comment.Content == null && comment.nessesary) {
                        return 31010601;
                    }
                }
            }
            // For example, two signs that are not nessesary and have no Content give 31010602; if
            // one of them has Content, the result is 0.
            if (resultCode == 0 && !atLastOneSignAttached) {
                resultCode = 31010602;
            }
        }

        return resultCode;
    }

    /**
     * Finds the sign by signIndex and opens input for it by signature type. SIGN_TYPE_SIGN jumps
     * to SignatureActivity, and SIGN_TYPE_SIGN_COMMENT opens a SignInputDialog. Any other type
     * returns 0 without opening anything.
     */
    protected int startSign(int signIndex) {
        int resultCode = 0;

        if (!initialized) {
            resultCode = 31010101;
        } else if (signInProgress) {
            resultCode = 31010403;
        }else{
            currentSign = null;
            for (SealSignObj signObj : memcache.getSealSignObjs()) {
                if (signObj.signIndex == signIndex) {
                    currentSign = signObj;
                    if(null!=signObj.title){
                        // With the title "abcd" (length 4), offsets from 0 to 3 pass; a to-offset
                        // of 4, a negative from-offset, or a from-offset above the to-offset gives
                        // 31000405.
                        if(     signObj.titleSpanFromOffset<0
                                || signObj.titleSpanToOffset < signObj.titleSpanFromOffset
                                || signObj.titleSpanToOffset>=signObj.title.length()){
                            titleSpanValid = false;
                        }else {
                            titleSpanValid = true;
                        }
                    }
                    break;
                }
            }

            if (currentSign == null) {
                resultCode = 31010406;
            } else if (!titleSpanValid) {
                resultCode = 31000405;
            } else {
                switch (currentSign.getSignatureType()) {

                    case SIGN_TYPE_SIGN:
                        // This branch leaves signInProgress false, so only the dialog path blocks
                        // a second start.
                        if (memcache == null) {
                            resultCode = 31000412;
                        } else {
                            SignatureActivity.JumpActivity(context, signIndex, memcache);
                        }
                        break;

                    case SIGN_TYPE_SIGN_COMMENT:
                        // The listener is copied from memcache so the confirm listener and the
                        // failure path below can report through resultListener.
                        resultListener = memcache.getResultListener();
                        signPadDialog = new SignInputDialog(currentSign.mass_dlg_type, context, currentSign, configManager,signViewCache.get(signIndex),signWidthPx,signHeightPx);
						try {
							signPadDialog.show();
						} catch (final Throwable e) {
							String infoBaseString = e.getMessage();
							if (infoBaseString!=null) {
							    AnySignLogger.w_full(infoBaseString);
							}
							if (e instanceof OutOfMemoryError) {
								if (resultListener != null) {
									signResult = new SealSignResult();
									signResult.signIndex = signIndex;
									signResult.signType = SignatureType.SIGN_TYPE_SIGN_COMMENT;
									signResult.resultCode = 31010404;
									resultListener.onSignResult(signResult);
								}
							}
							// No pad is open, so the session is not marked in progress.
							return 31010404;
						}

						// The confirm listener is attached only after show succeeds, and the
						// session stays busy until that listener confirms or cancels.
						signPadDialog.setOnConfirmListener(new SignCommentConfirmListener(this, signIndex));
                        signInProgress = true;
                        break;

                    default:
                }
            }
        }

        return resultCode;
    }

    /**
     * Finds the comment by signIndex and commentIndex and, if it exists, opens a pad for it.
     * Failures are handled the same way as in the dialog path of startSign.
     */
    protected int startComment(int signIndex, int commentIndex) {
        int resultCode = 0;
        if (!initialized) {
            resultCode = 31010101;
        } else if (signInProgress) {
            resultCode = 31010403;
        } else {
			// The listener is fetched before the lookup, so it is refreshed even when the comment
			// is not found.
			resultListener = memcache.getResultListener();
			currentComment = null;
			currentSign = null;

            for (SealSignObj signObj : memcache.getSealSignObjs()) {
                if (signObj.signIndex == signIndex) {
                    if (signObj.RemarkArray == null) {
                        signObj.RemarkArray = new ArrayList<SealCommentObj>();
                    }
                    // The break only leaves the comment loop and the sign loop keeps running, so
                    // if several signs share signIndex, the last one holding the comment is
                    // chosen.
                    for (SealCommentObj commentObj : signObj.RemarkArray) {
                        if (commentObj.commentIndex == commentIndex) {
                            currentComment = commentObj;
                            currentSign = signObj;
                            break;
                        }
                    }
                }
            }
            if (currentComment == null) {
                resultCode = 31010406;
            } else {

                // The cached pad view is looked up by commentIndex here, not by signIndex.
                signPadDialog = new SignInputDialog(currentComment.mass_dlg_type, context, currentComment, configManager,signViewCache.get(commentIndex),signWidthPx,signHeightPx);

				try {
					signPadDialog.show();
				} catch (final Throwable e) {
					String infoBaseString = e.getMessage();
					if (infoBaseString!=null) {
					    AnySignLogger.w_full(infoBaseString);
					}
					if (e instanceof OutOfMemoryError) {
						if (resultListener != null) {
							signResult = new SealSignResult();
							signResult.signIndex = signIndex;
							signResult.commentIndex = commentIndex;
							signResult.signType = SignatureType.SIGN_TYPE_COMMENT;
							signResult.resultCode = 31010404;
							resultListener.onSignResult(signResult);
						}
					}
					// No pad is open, so the session is not marked in progress.
					return 31010404;
				}

				signPadDialog.setOnConfirmListener(new RemarkConfirmListener(this, commentIndex, signIndex));
				signInProgress = true;
            }
        }
        return resultCode;
    }

    /**
     * Adds a digest of caller-supplied data as evidence to a sign that has no Content yet. The
     * index is 600 plus commentIndex (commentIndex 1 gives 601) and the name is hash/evidence. The
     * code from the sign's addSealEvidence is returned as is.
     */
    protected int attachHash(int signIndex, int commentIndex, byte[] signature, DataType dataType) {
        int resultCode = 0;
        if (!initialized) {
            resultCode = 31010101;
        } else {
            ArrayList<SealSignObj> sealSignObjs = memcache.getSealSignObjs();
            SealSignObj sign = null;
            for (int i = 0; i < sealSignObjs.size(); i++) {
                if (sealSignObjs.get(i).signIndex == signIndex) {
                    sign = sealSignObjs.get(i);
                    break;
                }
            }
            if (sign == null) {
                resultCode = 31010406;
            } else {
                if(sign.Content!=null){
                    // Once the sign has Content, no evidence can be attached.
                    resultCode = 31010501;
                }else{
                    if(signature!=null&&signature.length>0){
                        String digest = DigestEncoder.encode(signature);
                        resultCode = sign.addSealEvidence(sign, 600 + commentIndex, digest, dataType, "hash/evidence");
                    }else{
                        resultCode = 31010502;
                    }

                }
            }
        }

        return resultCode;
    }

    /**
     * Inserts or replaces a comment in its sign's RemarkArray, matched by commentIndex. A comment
     * whose signIndex matches no sign gives 31010405 and is not stored.
     */
    protected int setComment(SealCommentObj comment) {
        int resultCode = 0;
        if (!initialized) {
            resultCode = 31010101;
        }else if(comment==null){
            resultCode = 31010405;
        }else if (comment.signIndex<0||comment.commentIndex < 0) {
            resultCode = 31010405;
        }else{
        	ArrayList<SealSignObj> signs = memcache.getSealSignObjs();
        	int signLen = signs.size();
        	boolean remarkSet = false;
        	for (int i = 0; i < signLen; i++) {
				if (signs.get(i).signIndex == comment.signIndex) {
					if (signs.get(i).RemarkArray == null) {
						signs.get(i).RemarkArray = new ArrayList<SealCommentObj>();
					}
					ArrayList<SealCommentObj> remarks = signs.get(i).RemarkArray;
					boolean commentExits = false;
					for (int j = 0; j < remarks.size(); j++) {
						if (remarks.get(j).commentIndex == comment.commentIndex) {
							commentExits = true;
							// Replacing keeps the comment's existing position in the list.
							remarks.set(j, comment);
							break;
						}
					}
					if (!commentExits) {
						remarks.add(comment);
					}
					remarkSet = true;
					break;
				}
			}
        	if (!remarkSet) {
				resultCode = 31010405;
			}
        }
        return resultCode;
    }

    /**
     * Sets the object's signature type from disabledSignType, then inserts or replaces it in
     * memcache, matched by signIndex. A negative signIndex gives 31010405, though the passed
     * object already has its type changed by then.
     */
    protected int setSign(SealSignObj sealSignObj, SignatureType disabledSignType) {
        int resultCode = 0;
        if (!initialized) {
            resultCode = 31010101;
        } else if (sealSignObj == null) {
            resultCode = 31010405;
        } else if (sealSignObj.Signer == null) {
            resultCode = 31010401;
        } else {
            sealSignObj.setSignatureType(disabledSignType);
            if (sealSignObj.signIndex >= 0) {
            	ArrayList<SealSignObj> signObjs = memcache.getSealSignObjs();
            	int signLen = signObjs.size();
            	boolean signExits = false;
            	for (int i = 0; i < signLen; i++) {
					if (signObjs.get(i).signIndex == sealSignObj.signIndex) {
						signExits = true;
						signObjs.set(i, sealSignObj);
						break;
					}
				}
            	if (!signExits) {
            		signObjs.add(sealSignObj);
            	}
            } else {
            	resultCode = 31010405;
            }
        }
        return resultCode;
    }


    /**
     * Passes the capture tool to the shared OCR singleton; this needs no initialization and always
     * returns 0.
     */
    public int setOcrCapture(BJCAAnySignOCRCapture captureTool)
    {
        BJCAAnySignOCRObj.getSingleton().setOCRCapture(captureTool);
        return 0;
    }

    /**
     * Accepts a non-empty hint of up to 20 characters containing no letter a to z. The hint
     * becomes the memcache seal cache key and sets hintSet.
     */
    protected int setHintSerial(String hintSerial) {
        int resultCode = 0;
        if (!initialized) {
            resultCode = 31010101;
        } else {
            if (hintSerial == null || hintSerial.equals("")) {
                resultCode = 31010202;
            } else if (hintSerial.length() > maxHintLength) {
                resultCode = 31010201;
            } else {
				// The case-insensitive pattern rejects any letter a to z: "12-34" passes, "12a4"
				// gives 31010201, and so does a 21-character string caught by the length check
				// above.
				Pattern alphabetOnly = Pattern.compile("(?i)[a-z]");
				Matcher alpha = alphabetOnly.matcher(hintSerial);
				if (alpha.find()) {
					resultCode = 31010201;
				} else {
					memcache.setSealCacheKey(hintSerial);
					hintSet = true;
				}
			}
        }

        return resultCode;
    }

    /**
     * Requires a non-empty id and key, stores them, then saves the current signs under the id
     * through persistSeals. The id and key stay set even when the save fails with 31000902, which
     * also happens when no sign has Content.
     */
    protected int initUser(String id,String userKey){
        int resultCode = 0;
        if(!initialized){
            resultCode = 31000101;
        }else if (id==null||userKey==null||id.equals("")||userKey.equals("")) {
            resultCode = 31000901;
        }else{
            this.userName = id;
            this.userKey = userKey;
            if (!persistSeals()) {
            	resultCode = 31000902;
			}
        }
        return resultCode;
    }

    /**
     * The original can be set only once; later calls give 31010302, even with new content, until
     * reset or release clears originalSet.
     */
    protected int setOriginalSeal(byte[] content) {
        int resultCode = 0;
        if (!initialized){
            resultCode = 31010101;
        } else if (originalSet){
            resultCode = 31010302;
        } else if (content==null||content.length==0){
            resultCode = 31010301;
        } else {
            SealOriginal sealOriginal = new SealOriginal(content,null);
            memcache.setSealOriginal(sealOriginal);
            originalSet = true;
        }
        return resultCode;
    }

    protected void setContext(Context newContext) {
        // A null context is ignored, so the existing context and config manager context stay in
        // place.
        if (newContext != null) {
            context = newContext;
            configManager.setContext(context);
        }
    }

    /**
     * The listener is stored only in memcache; the dialog paths of startSign and startComment copy
     * it into resultListener when they run.
     */
    protected void setResultListener(OnSealSignResultListener listener) {
        memcache.setResultListener(listener);
    }

    /**
     * Reads the entries stored under id and decrypts each value with userKey. Each value's JSON is
     * parsed as the class named by its decoded entry name, and the loaded signs overwrite memcache
     * positions from 0 upward. No stored entries, or any exception, gives 31000903.
     */
    protected int loadUserData(String id, String userKey) {
		int resultCode = 0;
		if (!initialized) {
			resultCode = 31000101;
		} else if (id == null || userKey == null) {
			resultCode = 31000903;
		} else {
			try {
				SealRecordStore recordStore = SealRecordStore.getInstance(context);
				Gson wrapper = new Gson();
				byte[][] seals = recordStore.readEntries(id);
				if (seals == null) {
					// no seals kept
					resultCode = 31000903;
				} else {
					String valueJson;
					byte[] valuePlain;
					byte[] valueCipher;
					byte[] nameEncoded;
					byte[] keyFactor = userKey.getBytes();
					// The view cache and config buffers are cleared before parsing, so they stay
					// cleared even if a later step throws.
					signViewCache.clear();
					configManager.setBitmapBuffer(null);
					configManager.setHintSerial(null);
					int nameDecodedId;
					SealSignObjList seallist = new SealSignObjList();
					// entries come as pairs of encoded class description and encrypted JSON
					for (int i = 0; i < seals.length - 1; i += 2) {
						// The bound i < length - 1 skips a trailing unpaired entry, so 5 entries
						// are read as pairs (0,1) and (2,3). Each pair replaces seallist, so the
						// last pair's list is the one applied.
						nameEncoded = seals[i];
						nameDecodedId = DescriptionIdCodec.decodeId(nameEncoded);
						valueCipher = seals[i + 1];
						valuePlain = EncryptEngine.bjcaDecrypt(valueCipher,
								keyFactor);
						valueJson = new String(valuePlain);
						seallist = (SealSignObjList) wrapper
								.fromJson(valueJson, DataObjDescripter
										.getClassFromDescription(nameDecodedId));
					}
					if (!seallist.getSealSignObjs().isEmpty()) {
						ArrayList<SealSignObj> customArrLst = seallist
								.getSealSignObjs();
						for (int i = 0; i < customArrLst.size(); i++) {
							// set only replaces slots that already exist; if memcache holds fewer
							// signs than were loaded, the exception is caught below and the call
							// returns 31000903.
							memcache.getSealSignObjs().set(i,
									customArrLst.get(i));
						}
					}
					this.userName = id;
					this.userKey = userKey;
					initialized = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultCode = 31000903;
			}
		}
		return resultCode;
	}

    protected Object getUploadDataGram() {
        Object msdsUploadDataGram = null;

        // Returns null unless validateSeals gives 0; otherwise GenUtil builds the datagram from
        // context, configManager and memcache.
        if(!(validateSeals()==0))return msdsUploadDataGram;

        msdsUploadDataGram = GenUtil.getMSDSUploadDataGram(context,configManager,memcache);

        return msdsUploadDataGram;
    }

	/**
	 * Unlike the other record operations, this one does not check initialized.
	 */
	protected boolean hasRecord(String id) {
		SealRecordStore recordStore = SealRecordStore.getInstance(context);
		return recordStore.hasRecord(id);
	}

    protected int saveRecord(String id) {
        int resultCode = 0;
        if(!initialized){
            resultCode = 31000101;
        } else {
			SealRecordStore recordStore = SealRecordStore.getInstance(context);
			// The store's code is returned directly as the result.
			resultCode = recordStore.createRecord(id, true, true);
		}

        return resultCode;
    }

	/**
	 * Clears the per-document state but keeps initialized, the user id and key, titleSpanValid,
	 * signPadDialog and signInProgress, so the same session can take a new document.
	 */
	protected void reset() {
		originalSet = false;
		hintSet = false;
		memcache.clearAll();
		signViewCache.clear();
		configManager.setBitmapBuffer(null);
		configManager.setHintSerial(null);
		currentSign = null;
		currentComment = null;
		resultListener = null;
	}
    
    protected int deleteRecord(String id) {
    	int resultCode = 0;
    	if(!initialized){
    		resultCode = 31000101;
    	} else {
			SealRecordStore recordStore = SealRecordStore.getInstance(context);
			// The store's code is returned directly as the result.
			resultCode = recordStore.deleteRecord(id);
		}
    	return resultCode;
    }

	/**
	 * Clears everything reset clears, plus initialized and titleSpanValid; it also drops the
	 * context and recycles configManager. After this, every method that checks initialized refuses
	 * with its not-initialized code.
	 */
	protected void release(){
		initialized = false;
		originalSet = false;
		hintSet = false;
		titleSpanValid = true;
		memcache.clearAll();
		signViewCache.clear();
		configManager.setBitmapBuffer(null);
		configManager.setHintSerial(null);
		currentSign = null;
		currentComment = null;
		resultListener = null;
		context = null;
		if (configManager!=null) {
			configManager.recycle();
		}
	}

    protected String getVersion() {
    	// Returns the fixed string assembled in the field initializer; it does not depend on
    	// initialization.
    	return sdkVersion;
    }
    
}
