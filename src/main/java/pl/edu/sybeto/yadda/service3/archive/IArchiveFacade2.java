package pl.edu.sybeto.yadda.service3.archive;

import java.io.InputStream;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.exception.NotFoundException;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;

/**
 * Reads archive objects through an {@link IArchive2}, turning error responses into exceptions.
 */
public interface IArchiveFacade2 {

    /**
     * @param partTypes the parts to read with the object; null reads only its meta-data
     * @param throwIfDeleted with false a deleted object is returned with status deleted, with true
     *            it is reported as not found
     * @throws NotFoundException when there is no such object
     */
    ArchiveObjectFacade getObject(YaddaObjectID id, String[] partTypes, boolean throwIfDeleted) throws ServiceException;

    /**
     * Reads the object with all its parts; throwIfDeleted as in
     * {@link #getObject(YaddaObjectID, String[], boolean)}.
     */
    ArchiveObjectFacade getObjectWithAllParts(YaddaObjectID id, boolean throwIfDeleted) throws ServiceException;

    /**
     * @return a new stream over the part of the live object stored at the location, or null when
     *         there is no such object or part
     */
    InputStream fetchPartContent(String location, String partType) throws ServiceException;

    String getArchiveId() throws ServiceException;
}
