/*
 * Contract for objects that write their own state to a JSON string and restore it from one.
 */
package cn.org.bjca.anysign.core.core.gson;

public interface BJCAAnySignISerializableObj
{
	String getJsonStr();
	
	void parseJsonStr(String jsonStr);
}
