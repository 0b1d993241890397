/*
 * Works like DetailDfpModel but reads the parsed list field. putBanner indexes each DfpCore of
 * another model under every category id it names, and getDfpCore looks a group up by category.
 */
package net.dratelin.core.eclick.dfp;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class DfpModel {

    @SerializedName("list")
    public List<DfpCore> list;

    private HashMap<String,DfpCore> dfpCores;

    /**
     * Category 5 is looked up under the key "5". Unknown categories and a map not yet filled both
     * give null.
     */
    public DfpCore getDfpCore(int category){
        if (dfpCores!=null && dfpCores.containsKey(category+"")){
            return dfpCores.get(category+"");
        }
        return null;
    }

    public void putBanner(DfpModel model){
        if (model==null) return;
        if (dfpCores==null){
            dfpCores=new HashMap<>();
        }

        // model.list and every categoryIdsList must be non-null. When groups share a category, the
        // later group wins.
        for (int i=0; i<model.list.size(); i++){
            DfpCore dfpCore=model.list.get(i);
            for (int j=0; j<dfpCore.categoryIdsList.size(); j++){
                dfpCores.put(dfpCore.categoryIdsList.get(j)+"",dfpCore);
            }
        }
    }
}
