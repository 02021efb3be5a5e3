package pl.edu.sybeto.yadda.desklight.model.reference;

import pl.edu.sybeto.yadda.common.YaddaException;

/**
 * Turns the stored text of an object into its model; handed in by the caller.
 */
public interface Serializer<T> {

    T toObject(String id, String data) throws YaddaException;
}
