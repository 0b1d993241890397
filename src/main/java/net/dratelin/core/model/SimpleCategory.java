/*
 * Gson-mapped category reference with code, id, parent id and name, nested in SimpleArticle.
 */
package net.dratelin.core.model;

import com.google.gson.annotations.SerializedName;

public class SimpleCategory {
    @SerializedName("catecode")
    public String cateCode;
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("parent_id")
    public int parentId;
    @SerializedName("catename")
    public String cateName;

}
