package pl.edu.sybeto.yadda.ui.stats;

/**
 * Supported DB flavours
 *
 * 
 */
public enum DbType {
    /**
     * Chosen through setDbType on the stats classes, where POSTGRES is the default.
     */
    POSTGRES,
    SQLITE;   	
}
