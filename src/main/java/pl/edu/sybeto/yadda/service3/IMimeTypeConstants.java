package pl.edu.sybeto.yadda.service3;

/**
 * constant values for mimetype definitions
 * 
 */
interface IMimeTypeConstants {

    /**
     * mimetype used for scalar string data
     */
    public static final String PLAIN_TEXT = "text/plain";
}
