package pl.edu.sybeto.yadda.process;

/**
 * A node whose outputs go to one target node.
 */
public interface ISingleTargetNode<I, O> extends IProcessingNode<I, O> {

    void setTargetNode(IProcessingNode<O, ?> targetNode);
}
