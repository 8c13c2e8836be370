/*
 * Maps two store classes to integer codes and back, so a class can be recorded as an int and
 * recovered later. Codes other than 0 and 1 give null, and a null or unlisted class gives
 * CLASS_UNKNOWN.
 */
package cn.org.bjca.anysign.android.api.core.core.bean;

import cn.org.bjca.anysign.android.api.core.SealSignObjList;
import cn.org.bjca.anysign.android.api.core.SignatureCommentStore;

/**
 * 在Java类与整型描述值之间相互转换。
 * */
public class DataObjDescripter {

    public static final int CLASS_UNKNOWN = -1;
    public static final int CLASS_ANYSIGNMEMCACHE_OBJ = 0;
    public static final int CLASS_SEALMEMCACHE_OBJ = 1;

    /**
     * CLASS_UNKNOWN also falls through the switch, so it yields null as well.
     */
    public static final Class<?> getClassFromDescription(int Description) {

        Class<?> objClass = null;
        switch (Description) {
            case CLASS_ANYSIGNMEMCACHE_OBJ:
                objClass = SignatureCommentStore.class;
                break;
            case CLASS_SEALMEMCACHE_OBJ:
                objClass = SealSignObjList.class;
                break;
        }

        return objClass;
    }

    public static final int getDescriptionFromClass(Class<?> objClass) {
        int description = CLASS_UNKNOWN;

        if (objClass != null) {
            // The comparison is by identity, so a subclass of either store maps to CLASS_UNKNOWN.
            if (objClass == SignatureCommentStore.class) {
                description = CLASS_ANYSIGNMEMCACHE_OBJ;
            } else if (objClass == SealSignObjList.class) {
                description = CLASS_SEALMEMCACHE_OBJ;
            }
        }

        return description;
    }
}
