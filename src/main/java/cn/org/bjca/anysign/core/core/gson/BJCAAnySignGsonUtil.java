/*
 * Converts objects to and from JSON through one shared Gson that reads and writes only fields
 * marked with @Expose and leaves HTML characters unescaped. Call getInstance before getJsonStr or
 * parseJsonStr, because the private constructor is what builds that shared Gson.
 */
package cn.org.bjca.anysign.core.core.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * 用于对象与json字符串之间的相互转换
 */
public class BJCAAnySignGsonUtil
{
    private static BJCAAnySignGsonUtil instance;
    /**
     * Static but assigned only in the constructor, so it stays null until getInstance first runs.
     */
    private static Gson gson;

    private BJCAAnySignGsonUtil()
    {
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .disableHtmlEscaping().create();
    }

    public final static BJCAAnySignGsonUtil getInstance()
    {
        synchronized (BJCAAnySignGsonUtil.class)
        {
            if (instance == null)
            {
                instance = new BJCAAnySignGsonUtil();
            }
        }
        return instance;
    }

    public final String getJsonStr(Object obj, Type type)
    {
        String jsonStr = gson.toJson(obj, type);
        return jsonStr;
    }

    public final Object parseJsonStr(String jsonString, Type type)
    {
        Object obj = gson.fromJson(jsonString, type);
        return obj;
    }
}
