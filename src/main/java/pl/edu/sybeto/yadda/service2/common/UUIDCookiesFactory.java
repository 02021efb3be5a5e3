/*
 * Stores data under a random UUID string and hands it back only once: consume removes the entry,
 * so consuming the same cookie again returns null.
 */
package pl.edu.sybeto.yadda.service2.common;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uses {@link UUID} string representation as key for retrieving
 * associated data.
 */
public class UUIDCookiesFactory<D> implements ICookieFactory<String, D>{

	private Map<String, D> map = new ConcurrentHashMap<String, D>();
	
	/**
	 * Replaces the backing map, so cookies stored in the previous map can no longer be consumed.
	 */
	public void setMap(Map<String, D> map) {
		this.map = map;
	}

	@Override
	public D consume(String cookie) {
		return map.remove(cookie);
	}

	@Override
	public String produce(D data) {
		String cookie = UUID.randomUUID().toString();
		map.put(cookie, data);
		return cookie;
	}

}
