package pl.edu.sybeto.yadda.process;

/**
 * A running node: takes elements one by one and passes its outputs on.
 */
public interface IProcess<I, O> {

    void process(Element<I> element) throws Exception;
}
