/*
 * Runs each incoming SelectQuery against the named relation of a browser facade and streams every
 * resulting tuple downstream. FetcherIterable turns the fetcher into an Iterable, loading pages of
 * 1000 tuples as iteration reaches the end of each page. The input element's volume is passed on
 * in full with the final tuple, or reported as sunk when the query yields none.
 */
package pl.edu.sybeto.yadda.process.browse;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

import pl.edu.sybeto.yadda.process.AbstractSingleTargetNode;
import pl.edu.sybeto.yadda.process.Element;
import pl.edu.sybeto.yadda.process.IProcess;
import pl.edu.sybeto.yadda.process.ProcessContext;
import pl.edu.sybeto.yadda.service2.browse.InvalidCookieException;
import pl.edu.sybeto.yadda.service2.browse.NoSuchRelationException;
import pl.edu.sybeto.yadda.service2.browse.facade.Fetcher;
import pl.edu.sybeto.yadda.service2.browse.facade.IBrowserFacade;
import pl.edu.sybeto.yadda.service2.browse.query.SelectQuery;

public class BrowserSelectNode extends AbstractSingleTargetNode<SelectQuery,Serializable[]> {

	private IBrowserFacade browse;

	public BrowserSelectNode(IBrowserFacade bf) {
		browse = bf;
	}

	@Override
	protected IProcess<SelectQuery, Serializable[]> newProcess(
			ProcessContext context, IProcess<Serializable[], ?> target) {
		return new Process(context,target);
	}

	private class Process extends SingleTargetProcess {

		protected Process(ProcessContext context,
				IProcess<Serializable[], ?> target) {
			super(context, target);
		}

		@Override
		protected void processElement(Element<SelectQuery> element)
				throws Exception {
			SelectQuery query = element.getData();
			// The relation name and selection both come from the query; the resulting fetcher is
			// read page by page through FetcherIterable.
			Fetcher fetcher = browse.relation(query.getRelationName()).select(query.getSelection());
			// Each tuple is sent only once the next one is seen, so the last can be told apart.
			// Earlier tuples carry volume 0.0 and the last the full volume: 3 tuples with volume
			// 1.0 go out as 0.0, 0.0 and 1.0, keeping the total.
			Serializable[] last=null;
			for (Serializable[] tuple:new FetcherIterable(fetcher)) {
				if (last!=null) {
					target.process(element.withData(last).withVolume(0.0));
				}
				last=tuple;
			}
			if (last!=null) {
				target.process(element.withData(last));
			} else {
				// nothing was emitted, so report the element's volume as sunk
				context.getListener().sinkOutput(element.getVolume());
			}
		}
		
	}
	
	/**
	 * Iteration is single-pass, since it advances the one fetcher it wraps.
	 */
	private static class FetcherIterable implements Iterable<Serializable[]> {
		private Fetcher fetcher;
		private int pageSize = 1000;

		private FetcherIterable(Fetcher fetcher) {
			this.fetcher=fetcher;
		}
		
		@Override
		public Iterator<Serializable[]> iterator() {
			return new Iterator<Serializable[]>(){
				// Index into the fetcher's current page; starting at 0, the first hasNext reads
				// the page the fetcher already holds before any fetchNext.
				private int current=0;
				@Override
				public void remove() {
					throw new UnsupportedOperationException();
				}
				@Override
				public Serializable[] next() {
					// next loads pages through hasNext, so it works without a prior hasNext call;
					// the page is read from the fetcher on each call.
					if (hasNext()) {
						return fetcher.getPage().getData()[current++];
					} else {
						throw new NoSuchElementException();
					}
				}
				@Override
				public boolean hasNext() {
					// hasNext has side effects: once the current page is used up, it resets the
					// index and requests the next page with size 1000. An empty page ends iteration;
					// a missing relation or an invalid cookie is thrown on as an error.
					if (current<fetcher.getPage().size()) {
						return true;
					} else {
						current=0;
						try {
							fetcher.fetchNext(pageSize);
						} catch (NoSuchRelationException e) {
							throw new RuntimeException(e);
						} catch (InvalidCookieException e) {
							throw new RuntimeException(e);
						}
						// After a fetch, an empty page is the only end signal.
						return fetcher.getPage().size()>0;
					}
				}				
			};
		}
	}

}
