/*
 * Gson model of a star listing that getGroups turns into display groups. A recommended group with
 * a fixed title comes first when recommended stars exist, then each server group that has at least
 * one star. Every star gets its group's index in the returned list and that group's title. With
 * recommendations and groups [empty, B], for example, B's stars get groupId 1.
 */
package net.dratelin.core.http.resp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.dratelin.core.model.Star;
import net.dratelin.core.model.StarGroup;

public class ResponseStar {

    @SerializedName("recommend")
    public Star[] recommendStars;

    @SerializedName("group_star")
    public StarGroup[] groupStar;

    private void addGroup(ArrayList<StarGroup> groups, StarGroup group) {
        if (group != null && group.stars != null && group.stars.length > 0) {
            groups.add(group);
        }
    }

    public ArrayList<StarGroup> getGroups() {
        ArrayList<StarGroup> groups = new ArrayList<>();
        if (recommendStars != null && recommendStars.length > 0) {
            StarGroup starGroup = new StarGroup();
            starGroup.stars = recommendStars;
            starGroup.title = "Sao bạn có thể quan tâm";
            groups.add(starGroup);
        }

        if (groupStar != null) {
            for (StarGroup starGroup : groupStar) {
                addGroup(groups, starGroup);
            }
        }

        long i = 0;
        for (StarGroup group : groups) {
            if (group.stars != null) {
                for (Star star : group.stars) {
                    star.groupId = i;
                    star.groupName = group.title;
                }
            }

            i++;
        }

        return groups;
    }
}
