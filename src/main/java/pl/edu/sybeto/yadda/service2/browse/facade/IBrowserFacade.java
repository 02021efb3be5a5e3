package pl.edu.sybeto.yadda.service2.browse.facade;

/**
 * Read access to the browse service's relations. Handed in by the caller.
 */
public interface IBrowserFacade {

    IRelation relation(String relationName);
}
