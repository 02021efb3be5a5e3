/*
 * Iterator over catalog object metadata from paged ListObjectsResponse results, keeping a
 * remaining count taken from the latest response.
 */
package pl.edu.sybeto.yadda.service2.catalog.impl;

import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;
import pl.edu.sybeto.yadda.service2.catalog.ListObjectsResponse;
import pl.edu.sybeto.yadda.service2.impl.PLRIterator;

/**
 * Wrapper for ListObjectsResponse, providing an iterator for objects in object
 * list responded by repository.
 */
public class LORIterator extends PLRIterator<CatalogObjectMeta, ListObjectsResponse> implements CountingIterator<CatalogObjectMeta>{

	private int count;
	
	public LORIterator(ListObjectsResponse resp, More<CatalogObjectMeta, ListObjectsResponse> more) {
		super(resp, more);
		this.count = resp.getCount();		
	}
	
	@Override
	public int count() {
		return count;
	}

	@Override
	public CatalogObjectMeta next() {
		// Count drops by one per returned item but never below zero, e.g. count 2 gives 1, then 0,
		// then stays 0.
		if (count>0) count--;
		return super.next();
	}
	
	@Override
	protected ListObjectsResponse readMore() {
		ListObjectsResponse resp = super.readMore();
		// Each newly read page resets the count to that response's count instead of adding to it.
		count = resp.getCount();
		return resp;
	}
	
}
