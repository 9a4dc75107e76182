/*
 * Holds a single shared integer constant, RESULT_CODE, equal to 1006.
 */
package app.net2;

public class ResultCodes {

    public static final int RESULT_CODE = 1006;

}
