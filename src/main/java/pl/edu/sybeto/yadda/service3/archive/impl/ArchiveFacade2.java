/*
 * Reads archive objects through an IArchive2 service, turning error responses into exceptions and
 * a missing object into NotFoundException. Both object getters go through read, which decides from
 * an empty result whether the object is missing. Path lookups go through queryUniqueObject, and
 * fetchPartContent follows it with a single-part read of the object found.
 */
package pl.edu.sybeto.yadda.service3.archive.impl;

import java.io.InputStream;
import java.util.List;

import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.ServiceUtils;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.exception.NotFoundException;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service3.ArchiveObject2Meta;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.IntegrationHelper;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectResponse;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectRequest;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectsRequest;
import pl.edu.sybeto.yadda.service3.archive.IArchive2;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;
import pl.edu.sybeto.yadda.service3.archive.ListArchiveObjects2Response;

/**
 * {@link IArchiveFacade2} over an {@link IArchive2} service.
 */
public class ArchiveFacade2 implements IArchiveFacade2 {

    /**
     * Must be set through setService before any call; the no-argument constructor leaves it null,
     * so every method would throw NullPointerException until then.
     */
    private IArchive2 service;

    public ArchiveFacade2() {
    }

    public void setService(IArchive2 service) {
        this.service = service;
    }

    @Override
    public ArchiveObjectFacade getObject(YaddaObjectID id, String[] partTypes, boolean throwIfDeleted) throws ServiceException {
        // A null part list becomes an empty array, which asks for meta-data only; only
        // getObjectWithAllParts passes null through, and the request reads null as all parts.
        return read(id, partTypes == null ? new String[0] : partTypes, throwIfDeleted);
    }

    @Override
    public ArchiveObjectFacade getObjectWithAllParts(YaddaObjectID id, boolean throwIfDeleted) throws ServiceException {
        return read(id, null, throwIfDeleted);
    }

    private ArchiveObjectFacade read(YaddaObjectID id, String[] partTypes, boolean throwIfDeleted) throws ServiceException {
        // The request always passes false for throwing on a missing object, so a miss arrives as a
        // response with neither result nor error and becomes NotFoundException below.
        GetArchive2ObjectResponse response = check(service.getObject(new GetArchive2ObjectRequest(id, partTypes, false)));
        ArchiveObjectFacade object = response.getResult();
        if (object == null || (throwIfDeleted && object.getStatus().isDeleted())) {
            throw new NotFoundException("Object " + id + " not found");
        }
        return object;
    }

    /**
     * @param registeredOnly with true only an object registered in the catalog, i.e. one with a
     *            meta-data id, counts; other content stored at the path is left to
     *            {@link #fetchPartContent(String, String)}
     * @return the one live object stored at the path, or null when there is none
     */
    public ArchiveObject2Meta queryUniqueObject(String path, boolean registeredOnly) throws ServiceException {
        List<ArchiveObject2Meta> page = check(service.queryObjects(new GetArchive2ObjectsRequest(path))).getPage();
        // The count is checked before any status, so two objects at one path fail even when one of
        // them is deleted; for example, two give "2 objects stored at p".
        if (page.size() > 1) {
            throw new ServiceException(page.size() + " objects stored at " + path);
        }
        if (page.isEmpty() || page.get(0).getStatus().isDeleted()
                || (registeredOnly && !IntegrationHelper.isMetaDataId(page.get(0).getId()))) {
            return null;
        }
        return page.get(0);
    }

    @Override
    public InputStream fetchPartContent(String location, String partType) throws ServiceException {
        ArchiveObject2Meta meta = queryUniqueObject(location, false);
        if (meta == null) {
            return null;
        }
        // throwIfDeleted is true here, so an object that is deleted between the query and this
        // read raises NotFoundException instead of answering null.
        ArchiveContentPartFacade part = getObject(meta.getId(), new String[] { partType }, true).getPart(partType);
        return part == null ? null : part.getData();
    }

    @Override
    public String getArchiveId() throws ServiceException {
        return check(service.getArchiveId(new GenericRequest())).getArchiveId();
    }

    /**
     * Passes the response to ServiceUtils.checkException and then returns it unchanged, so callers
     * can chain on the checked result.
     */
    private static <R extends GenericResponse> R check(R response) throws ServiceException {
        ServiceUtils.checkException(response);
        return response;
    }
}
