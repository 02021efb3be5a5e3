package pl.edu.sybeto.yadda.process;

/**
 * A step of a processing pipeline taking inputs of type I and producing outputs of type O.
 */
public interface IProcessingNode<I, O> {

    /**
     * Builds a new process of this node, bound to the processes of the nodes after it.
     */
    IProcess<I, O> init(ProcessContext context);
}
