/*
 * Lets callers set and read a Star on the implementing object.
 */
package app.holder;

import net.dratelin.core.model.Star;

public interface StarSource {

    void setStar(Star object);

    Star getStar();

}
