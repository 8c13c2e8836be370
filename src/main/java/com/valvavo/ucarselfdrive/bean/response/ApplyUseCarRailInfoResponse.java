/*
 * Wraps an ApplyUseCarRailList payload and derives from it a list of rail names plus a name-to-id
 * map. getRailNameList rebuilds both on every call. getRailNameIdMap returns the map as last
 * built, so it stays empty until getRailNameList has run.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarRailInfo;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarRailList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyUseCarRailInfoResponse extends BaseResponse {
    public ApplyUseCarRailList data;
    HashMap<String,String> railNameIdMap=new HashMap<>();
    public ApplyUseCarRailList getData() {
        return data;
    }

    public ArrayList<String> getRailNameList() {
        railNameIdMap.clear();
        // data is dereferenced without a check, so data must be set before this is called.
        List<ApplyUseCarRailInfo> ApplyUseCarRailInfos=data.getResult();
        ArrayList<String> railNameList=new ArrayList<>();
        if (ApplyUseCarRailInfos==null||ApplyUseCarRailInfos.isEmpty()){
        }else{
            for (ApplyUseCarRailInfo applyUseCarRailInfo:ApplyUseCarRailInfos){
                railNameList.add(applyUseCarRailInfo.getRailName());
                // When two rails share a name, the name appears twice in the list, but the map
                // keeps only the id of the later rail.
                railNameIdMap.put(applyUseCarRailInfo.getRailName(),applyUseCarRailInfo.getRailId());
            }
        }
        return railNameList;
    }

    public HashMap<String, String> getRailNameIdMap() {
        return railNameIdMap;
    }
}
