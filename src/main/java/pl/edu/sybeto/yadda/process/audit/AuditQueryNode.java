/*
 * Runs each incoming audit query through the injected IAuditSearch and sends every QueryResult it
 * yields to the target as a separate element, with the query element's volume kept on only one of
 * them.
 */
package pl.edu.sybeto.yadda.process.audit;

import pl.edu.sybeto.yadda.audit.query.AuditEventsQuery;
import pl.edu.sybeto.yadda.audit.query.IAuditSearch;
import pl.edu.sybeto.yadda.audit.query.QueryResult;
import pl.edu.sybeto.yadda.process.AbstractSingleTargetNode;
import pl.edu.sybeto.yadda.process.Element;
import pl.edu.sybeto.yadda.process.IProcess;
import pl.edu.sybeto.yadda.process.ProcessContext;

public class AuditQueryNode extends AbstractSingleTargetNode<AuditEventsQuery, QueryResult> {

	private IAuditSearch search;
	public AuditQueryNode(IAuditSearch search) {
		this.search = search;
	}
	
	@Override
	protected IProcess<AuditEventsQuery, QueryResult> newProcess(ProcessContext context, IProcess<QueryResult, ?> target) {
		return new Process(context, target);
	}
	
	private class Process extends SingleTargetProcess {

		protected Process(ProcessContext context, IProcess<QueryResult, ?> target) {
			super(context, target);
		}

		@Override
		protected void processElement(Element<AuditEventsQuery> element)
				throws Exception {
			// Each result is held back one step so the loop can tell which one is last. Earlier
			// results are sent with volume 0, so only the final result carries the query element's
			// full volume. With results A, B, C, A and B go with volume 0 and C with the original
			// volume.
			QueryResult last = null;
			for (QueryResult r: search.queryEvents(element.getData())) {
				if (last != null) {
					target.process(element.withData(last).withVolume(0));
				}
				last = r;
			}
			if (last != null) {
				target.process(element.withData(last));
			} else {
				// The search gave no results, so the query element's volume is reported as sunk
				// output.
				context.getListener().sinkOutput(element.getVolume());
			}
		}
		
	}

}
