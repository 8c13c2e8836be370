/*
 * Keeps one shared Gson that handles only fields marked with @Expose and leaves HTML characters
 * unescaped. getInstance builds it on first use, and callers then convert objects to and from JSON
 * using an explicit Type.
 */
package cn.org.bjca.anysign.android.api.core.core.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtil {
	
	private static GsonUtil instance		=	null;
	
	private static Gson gson				=	null;
	
	private GsonUtil(){
		gson		=	new GsonBuilder()
						.excludeFieldsWithoutExposeAnnotation()
						.disableHtmlEscaping()
						.create();
	}
	
	
	
	/**
	 * Every call locks on the class, so two threads can never create two instances and rebuild the
	 * shared Gson.
	 */
	public final static GsonUtil getInstance(){
		synchronized (GsonUtil.class) {
			if(instance == null){
				instance		=	new GsonUtil();
			}
		}
		
		return instance;
	}
	
	
	
	public final String getJsonStr(Object object, Type type){
		return gson.toJson(object, type) ;
		
	}
	
	public final Object parseJsonStr(String jsonStr, Type type){
		return gson.fromJson(jsonStr, type);
	}
}
