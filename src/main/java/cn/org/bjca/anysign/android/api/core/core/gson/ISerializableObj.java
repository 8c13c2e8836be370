/*
 * Lets an object write itself to a string and reload itself from one.
 */
package cn.org.bjca.anysign.android.api.core.core.gson;

public interface ISerializableObj {
	
	String getJsonStr( );
	
	 void parseJsonStr(final String jsonStr );
}
