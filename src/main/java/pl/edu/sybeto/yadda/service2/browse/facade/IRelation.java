package pl.edu.sybeto.yadda.service2.browse.facade;

/**
 * A relation of the browse service.
 */
public interface IRelation {

    /**
     * Runs a selection; the returned fetcher's current page is readable at once.
     */
    Fetcher select(String selection);
}
