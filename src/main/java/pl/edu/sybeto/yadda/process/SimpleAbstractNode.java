/*
 * Turns one per-element transformation into a single-target node: subclasses implement doProcess,
 * and the inner Process applies it to each element's data with the context map, listener and
 * stats. It sends each non-null result on to the target node, keeping the element's other
 * properties through withData.
 */
package pl.edu.sybeto.yadda.process;

import java.io.Serializable;
import java.util.Map;

/** Implementation of a simple node that is a direct instance of Node/Process
 * interface.
 */
public abstract class SimpleAbstractNode<I, O> extends AbstractSingleTargetNode<I, O> {

	@Override
	protected IProcess<I, O> newProcess(ProcessContext context,
			IProcess<O, ?> target) {
		return new Process(context, target);
	}

	protected abstract O doProcess(I input, Map<String, Serializable> contextMap, IProcessListener listener,
			ProcessingStats stats) throws Exception;
	
	protected class Process extends SingleTargetProcess {

		protected Process(ProcessContext context, IProcess<O, ?> target) {
			super(context, target);
		}
		@Override
		protected void processElement(Element<I> element) throws Exception {
			O out = doProcess(element.getData(), context.getContextMap(), context.getListener(), stats);
			// If there is no target or the result is null, the element stops here, so its volume
			// is reported to the listener as sunk output.
			if (target != null && out != null) {
				target.process(element.withData(out));
			} else {
				context.getListener().sinkOutput(element.getVolume());
			}
		}
		
	}

	public IProcessingNode<O, ?> getTargetNode() {
		return targetNode;
	}


}
