/*
 * Rounds an int up to the next multiple of a factor by stepping one at a time, so round(7, 5)
 * returns 10.
 */
package net.dratelin.core.video.model;

public class TimeValidator {

    public static int round(int number, int roundFactor) {
        // Anything below the factor, including zero and negatives, returns the factor itself:
        // round(3, 5) gives 5.
        if (number < roundFactor) {
            return roundFactor;
        }

        try {
            while (true) {
                if (number % roundFactor == 0) {
                    break;
                }

                number++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return number;
    }

}
