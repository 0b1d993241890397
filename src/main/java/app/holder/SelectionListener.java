/*
 * Callbacks that report a chosen star, category or topic, each receiving the selected object.
 */
package app.holder;

import net.dratelin.core.model.Category;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.Topic;

public interface SelectionListener {

    void onStarSelected(Star author);

    void onCategorySelected(Category category);

    void onTopicSelected(Topic topic);

}
