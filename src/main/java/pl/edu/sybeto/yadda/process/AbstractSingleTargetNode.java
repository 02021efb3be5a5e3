package pl.edu.sybeto.yadda.process;

/**
 * A node with at most one target node. Each init builds a new process bound to a new process of
 * the target node set at that time (none when no target is set).
 */
public abstract class AbstractSingleTargetNode<I, O> implements ISingleTargetNode<I, O> {

    protected IProcessingNode<O, ?> targetNode;

    @Override
    public void setTargetNode(IProcessingNode<O, ?> targetNode) {
        this.targetNode = targetNode;
    }

    @Override
    public IProcess<I, O> init(ProcessContext context) {
        return newProcess(context, targetNode == null ? null : targetNode.init(context));
    }

    /**
     * @param target the target node's process, or null when there is no target
     */
    protected abstract IProcess<I, O> newProcess(ProcessContext context, IProcess<O, ?> target);

    protected abstract class SingleTargetProcess implements IProcess<I, O> {

        protected ProcessContext context;
        protected IProcess<O, ?> target;
        protected ProcessingStats stats = new ProcessingStats();

        protected SingleTargetProcess(ProcessContext context, IProcess<O, ?> target) {
            this.context = context;
            this.target = target;
        }

        @Override
        public void process(Element<I> element) throws Exception {
            processElement(element);
        }

        protected abstract void processElement(Element<I> element) throws Exception;
    }
}
