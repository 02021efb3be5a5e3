package pl.edu.sybeto.yadda.service3;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service3.archive.IArchive2;

/**
 * The interface allows to change the backend archive following specified input criteria.
 * 
 */
public interface ICompositeArchiveResolver {

    /**
     * Returns the backend archive corresponding to the given identifier
     */
    public IArchive2 resolve(YaddaObjectID id);

}
