/*
 * Gson model of a category id tree, where each node holds its id and its child nodes.
 */
package net.dratelin.core.model;

import com.google.gson.annotations.SerializedName;

public class CategoryId {

    @SerializedName("category_id")
    public int id;

    @SerializedName("child")
    public CategoryId[] child;

}
