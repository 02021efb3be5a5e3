package pl.edu.sybeto.yadda.service2.common;

import java.io.Serializable;

/**
 * Creates cookies associated with given data objects. 
 * Enables the processing of those data later.
 * 
 */
public interface ICookieFactory <C extends Serializable, D> {
	
	/**
	 * Storages provided data and returns cookie associated with it.
	 * 
	 * @param data Data to be stored.
	 * @return Cookie associated with provided data, enabling retrieving
	 * it in future.
	 */
	public C produce(D data);

	/**
	 * Retrieves data associated with provided cookie and kills the cookie.
	 * 
	 * @param cookie Cookie associated with data, to be retrieved.
	 * @return Data associated with provided cookie.
	 */
	public D consume(C cookie);
}
