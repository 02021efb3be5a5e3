package pl.edu.sybeto.yadda.process;

/**
 * Statistics of one process, handed to the node's processing code.
 */
public class ProcessingStats {
}
