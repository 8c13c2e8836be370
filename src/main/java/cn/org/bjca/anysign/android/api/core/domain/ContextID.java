/*
 * Sorts integer context IDs into categories by numeric range: template 10–19, handwriting 20–29
 * and 200–299, batch input 30–39 and 300–399, data input 50–59 and 500–599, public evidence 60–69
 * and 600–699, and private evidence 70–79 and 700–799. Every FORMDATA constant falls in the
 * template range, and the private attachment bounds match the two-digit private evidence range.
 * IDs such as 45 or 150 match no category.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public class ContextID {

    /**
     * 其余签名私有证据起始ID号 ～ 结尾ID号  70-79
     */
    public final static int PRIVATE_ATTACHMENT_START		 				= 70;
    public final static int PRIVATE_ATTACHMENT_END  						= 79; 
    
    public final static int FORMDATA_PRESERVED								= 19;
    public final static int FORMDATA_PDF                                    = 12;
	public final static int FORMDATA_XML									=	10;
    public final static int FORMDATA_HTML									=	11;
    public final static int FORMDATA_JSON									=	13;
    /**
     * ContextId的值的含义之一：是否是模板签TypeID
     *
     * 说明：属于10-19的，为模板签TypeID
     */
    public final static boolean isTemplateTypeID(int contextID) {
        return 10 <= contextID && 19 >= contextID;
    }
      
    /**
     * ContextId的值的含义之二：是否是手写板TypeID
     * 
     * 说明：属于20-29、200-299的，为手写板TypeID
     */
    public static boolean isSingleInput(int contextID) {
        return contextID >= 20 && contextID <= 29 || contextID >= 200 && contextID <= 299;
    }
    
    /**
     * 是否是批量录入TypeID
     *
     * 说明：属于30-39、300-399的，为批量录入TypeID
     */
    public static boolean isMassInput(int contextID) {
        return contextID >= 30 && contextID <= 39 || contextID >= 300 && contextID <= 399;
    }
    
    
    
    /**
     * ContextId的值的含义之三：是否是数据录入TypeID
     *
     * 说明：属于50-59、500-599的，为数据录入TypeID
     */
    public static boolean isDataInput(int contextID) {
        // For integers, 49 < id < 60 is the same range as 50 to 59.
        return contextID > 49 && contextID < 60 || contextID >= 500 && contextID <= 599;
    }
    
    /**
     * ContextId的值的含义之四：是否是公有证据TypeID
     *
     * 说明：属于60-69、600-699的，为公有证据TypeID
     */
	public final static boolean isPubEvidence(int typeID) {
		return typeID >= 60 && typeID < 70 || typeID >= 600 && typeID < 700;
	}

    /**
     * ContextId的值的含义之五：是否是私有证据TypeID
     *
     * 说明：属于70-79、700-799的，为私有证据TypeID
     */
	public final static boolean isPriEvidence(int typeID) {
		return typeID >= 70 && typeID < 80 || typeID >= 700 && typeID < 800;
	}
	
    public final static boolean isEvidence(int typeID) {
		// The ranges do not overlap, so any ID that returns true here returns false from the
		// template, handwriting, batch and data input checks.
		return isPriEvidence(typeID) || isPubEvidence(typeID);
	}

	public final static boolean isAttachment(int typeID) {
		// This covers the data input ranges plus public evidence, but not private evidence. For
		// example, 55 and 650 return true, while 75 returns false.
		return typeID > 49 && typeID <= 59 || typeID >= 500
				&& typeID <= 599 || isPubEvidence(typeID);
	}
}
