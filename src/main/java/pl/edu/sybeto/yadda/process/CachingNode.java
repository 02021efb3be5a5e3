/*
 * Puts a per-key cache in front of a wrapped node: for each input it either replays the outputs
 * recorded earlier for equal data, or runs the wrapped process while an inner Cache node records
 * its outputs and forwards them to the real target. Each newProcess call builds a fresh Cache and
 * makes it the wrapped node's target. Process and Cache share the current key and the list being
 * collected, so start, wrapped.process and end must run in that order.
 */
package pl.edu.sybeto.yadda.process;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class CachingNode<I,O> extends AbstractSingleTargetNode<I, O> {
	
	private ISingleTargetNode<I,O> wrappedNode;
	/**
	 * Bounds the total number of cached outputs summed over all keys, not the number of keys.
	 */
	private int cacheSize;

	public CachingNode(ISingleTargetNode<I,O> wrappedNode, int cacheSize) {
		this.wrappedNode = wrappedNode;
		this.cacheSize = cacheSize;
	}

	/**
	 * The shared wrapped node is first pointed at this call's new Cache and then initialised; the
	 * lock keeps a concurrent call from rewiring it between those two steps.
	 */
	@Override
	synchronized
	protected IProcess<I, O> newProcess(ProcessContext context, IProcess<O,?> target) {
		Cache cache = new Cache(target);
		wrappedNode.setTargetNode(cache);
		return new Process(context, cache, wrappedNode.init(context), target);
	}
	
	private class Process extends SingleTargetProcess {
		
		private IProcess<I,O> wrapped;
		private Cache cache;

		protected Process(ProcessContext context, Cache cache, IProcess<I,O> wrapped, IProcess<O,?> target) {
			super(context, target);
			this.wrapped=wrapped;
			this.cache=cache;
		}

		@Override
		protected void processElement(Element<I> element) throws Exception {
			// Element data is the key, so equal inputs share a cache entry. A null result is a
			// miss; an empty list means the wrapped node produced nothing for that key.
			LinkedList<O> cached = cache.get(element.getData());
			if (cached!=null) {
				if (cached.isEmpty()) {
					// nothing is replayed, so report the element's volume as sunk
					context.getListener().sinkOutput(element.getVolume());
				}
				for (O o : cached) {
					// On a hit the input volume is split evenly over the replayed outputs, e.g.
					// volume 1.0 with 4 outputs gives 0.25 each.
					target.process(new Element<O>(o,element.getVolume()/cached.size()));
				}
			} else {
				// The wrapped outputs are collected only under the key set here. If
				// wrapped.process throws, end is skipped and the key stays uncached.
				cache.start(element.getData());
				wrapped.process(element);
				// alternatively we can cache on failure as well
				cache.end();
			}				
		}
		
	}
	
	private class Cache extends AbstractSingleTargetNode<O,O> {

		private IProcess<O,?> target;
		private int count;
		private I currentKey;
		private LinkedList<O> currentData;

		private Cache(IProcess<O,?> target){
			this.target = target;
		}

		/**
		 * Access order (third argument true) makes get refresh recency, so eviction drops the
		 * least recently used key.
		 */
		private LinkedHashMap<I,LinkedList<O>> map = new LinkedHashMap<I,LinkedList<O>>(16,0.75f,true) {
			private static final long serialVersionUID = 1059953100414288350L;

			protected boolean removeEldestEntry(java.util.Map.Entry<I,LinkedList<O>> eldest) {
				// count sums output lists, and each put evicts at most one eldest entry; e.g.
				// cacheSize 10 and count 12 after a put removes the eldest entry, say with 3
				// outputs, leaving 9.
				if (count>cacheSize) {
					count-=eldest.getValue().size();
					return true;
				} else {
					return false;
				}
			};
		};

		private void start(I key) {
			this.currentKey=key;
			this.currentData=new LinkedList<O>();
		}

		private LinkedList<O> get(I key) {
			return map.get(key);
		}

		private void collect(O val) {
			currentData.add(val);
		}

		private void end() {
			count+=currentData.size();
			map.put(currentKey, currentData);
		}

		/**
		 * The wrapped node's chosen target is ignored, so outputs always reach the real target
		 * given to the constructor.
		 */
		@Override
		protected IProcess<O, O> newProcess(ProcessContext context,
				IProcess<O, ?> dummy) {
			// ignore dummy target
			return new Process(context,target);
		}
		
		private class Process extends SingleTargetProcess {

			protected Process(ProcessContext context, IProcess<O, ?> target) {
				super(context, target);
			}

			@Override
			protected void processElement(Element<O> element) throws Exception {
				// Recording comes before forwarding.
				collect(element.getData());
				target.process(element);
			}

		}
	}
	
}
