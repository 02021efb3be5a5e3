package pl.edu.sybeto.model.bwmeta.desklight;

/**
 * A model object that carries identifiers.
 */
public interface Identified {
}
