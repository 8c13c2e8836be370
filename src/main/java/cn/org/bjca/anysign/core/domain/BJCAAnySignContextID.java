/*
 * Defines numeric type IDs for signing content and sorts an ID into form, single-input, batch or
 * data-input ranges. Each check is a plain inclusive range test, and since the ranges don't
 * overlap, at most one of them returns true for a given ID.
 */
package cn.org.bjca.anysign.core.domain;

/**
 * 签批类型ID的常数定义：<br>
 * 		10~19：表单类型<br>
 * 		10：XML文档<br>
 * 		11：HTML文档<br>
 * 		12：PDF文档<br>
 * 		13：JSON文档<br>
 * 		19：保留<br>
 * 		20~29、200~299：单体输入<br>
 * 		30~39、300~399：批量输入<br>
 * 		50~59、500~599：数据输入<br>
 * 		70~79：附件<br>
 */
public class BJCAAnySignContextID
{
	public static final int FORMDATA_XML = 10;
	public static final int FORMDATA_HTML = 11;
	public static final int FORMDATA_PDF = 12;
	public static final int FORMDATA_JSON = 13;
	public static final int FORMDATA_PRESERVED = 19;

	
	
	//附件ID范围
	public static final int PRIVATE_ATTACHMENT_START = 70;
	public static final int PRIVATE_ATTACHMENT_END = 79;

	/**
	 * True for 10 through 19 inclusive, so the reserved 19 counts while 20 does not.
	 */
	public static final boolean isTemplateTypeID(int typeID)
	{
		if(BJCAAnySignContextID.FORMDATA_XML <= typeID
				&& BJCAAnySignContextID.FORMDATA_PRESERVED >= typeID)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	//判断签批类型是否为单体类
	public static boolean isSingleInput(int typeID)
	{
	    if((typeID>=20 && typeID <=29)||(typeID>=200&&typeID<=299))
	        return true;
	    else
	        return false;
	}
	
	public static boolean isDataInput(int typeID)
    {
        // The bounds >49 and <60 cover 50 through 59 inclusive, the same closed form as the other
        // checks: 49 gives false and 59 gives true.
        if((typeID>49 && typeID <60)||(typeID>=500&&typeID<=599))
            return true;
        else
            return false;
    }
	
	//判断签批类型是否为批量类
	public static boolean isMassInput(int typeID)
    {
        if((typeID>=30 && typeID <=39)||(typeID>=300&&typeID<=399))
            return true;
        else
            return false;
    }
}
