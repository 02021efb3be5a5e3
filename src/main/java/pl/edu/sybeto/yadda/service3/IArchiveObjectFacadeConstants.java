package pl.edu.sybeto.yadda.service3;

/**
 * constant values used in archive facade implementation using IArchive2
 * 
 */
interface IArchiveObjectFacadeConstants {
    /**
     * identifier of all fetchable parts pointing to actual files
     */
    public static final String FILE_TYPE = "FILE";
}
