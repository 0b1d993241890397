/*
 * Holds the Gson-parsed detail list of DfpCore groups and a lookup from category id to group.
 * putBanner fills that lookup from another parsed model, and getDfpCore reads from it.
 */
package net.dratelin.core.eclick.dfp;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class DetailDfpModel {

    @SerializedName("detail")
    public List<DfpCore> detail;

    private HashMap<String,DfpCore> dfpCores;

    /**
     * Keys are the category id as a decimal string, so 12 is looked up as "12". The method returns
     * null before any putBanner call.
     */
    public DfpCore getDfpCore(int category){
        if (dfpCores!=null && dfpCores.containsKey(category+"")){
            return dfpCores.get(category+"");
        }
        return null;
    }

    public void putBanner(DetailDfpModel model){
        if (model==null) return;
        if (dfpCores==null){
            dfpCores=new HashMap<String, DfpCore>();
        }

        // Requires model.detail and each group's categoryIdsList to be non-null. A category named
        // by several groups maps to the last of them, and earlier entries stay unless they are
        // overwritten.
        for (int i=0; i<model.detail.size(); i++){
            DfpCore dfpCore=model.detail.get(i);
            for (int j=0; j<dfpCore.categoryIdsList.size(); j++){
                dfpCores.put(dfpCore.categoryIdsList.get(j)+"",dfpCore);
            }
        }
    }
}
