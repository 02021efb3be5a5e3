package pl.edu.sybeto.yadda.ui.stats;

/**
 * Takes in single visits of objects for the statistics.
 */
public interface VisitConsumer {

    void consume(VisitStatsDTO visitStats);
}
