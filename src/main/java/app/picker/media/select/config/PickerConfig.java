/*
 * Keeps one shared, mutable static limit that the getter reads, so any code that assigns the field
 * changes it for every later reader.
 */
package app.picker.media.select.config;

/**
 * How many pictures a picker opened for one picture (a cover) may select.
 */
public class PickerConfig {
    public static int maxSelectNum = 1;

    public static int getMaxSelectNum() {
        return maxSelectNum;
    }
}
