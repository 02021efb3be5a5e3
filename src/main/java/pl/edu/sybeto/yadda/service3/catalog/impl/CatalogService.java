/*
 * Serves string-typed catalog reads from an IArchive2 backend. getObject and listObjects convert
 * the request with IntegrationHelper, call the archive directly and convert the answer back.
 * getPart and listParts go through an ArchiveFacade2 that shares the same archive.
 * setArchiveService must be called before any read, because the service field starts null and the
 * facade has no backend until then. listParts also needs setObjectPager, since it hands all paging
 * to the injected pager.
 */
package pl.edu.sybeto.yadda.service3.catalog.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.CatalogRecordStatisticsRequest;
import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesResponse;
import pl.edu.sybeto.yadda.service2.GetVersionResponse;
import pl.edu.sybeto.yadda.service2.GroupedCount;
import pl.edu.sybeto.yadda.service2.IPager;
import pl.edu.sybeto.yadda.service2.PagedListResponse;
import pl.edu.sybeto.yadda.service2.VersionHelper;
import pl.edu.sybeto.yadda.service2.YaddaError;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.GetObjectRequest;
import pl.edu.sybeto.yadda.service2.catalog.GetObjectResponse;
import pl.edu.sybeto.yadda.service2.catalog.GetPartRequest;
import pl.edu.sybeto.yadda.service2.catalog.GetPartResponse;
import pl.edu.sybeto.yadda.service2.catalog.ICatalog;
import pl.edu.sybeto.yadda.service2.catalog.LimitedListObjectsRequest;
import pl.edu.sybeto.yadda.service2.catalog.ListObjectsRequest;
import pl.edu.sybeto.yadda.service2.catalog.ListObjectsResponse;
import pl.edu.sybeto.yadda.service2.catalog.ListPartsRequest;
import pl.edu.sybeto.yadda.service2.catalog.ListPartsResponse;
import pl.edu.sybeto.yadda.service2.catalog.ListTypesResponse;
import pl.edu.sybeto.yadda.service2.common.ObjectResponse;
import pl.edu.sybeto.yadda.service2.common.ParameterRequest;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service3.ArchiveObject2Meta;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.IIntegrationConstants;
import pl.edu.sybeto.yadda.service3.IntegrationHelper;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectResponse;
import pl.edu.sybeto.yadda.service3.archive.IArchive2;
import pl.edu.sybeto.yadda.service3.archive.ListArchiveObjects2Response;
import pl.edu.sybeto.yadda.service3.archive.ListArchiveRequest2;
import pl.edu.sybeto.yadda.service3.archive.impl.ArchiveFacade2;

public class CatalogService implements ICatalog<String> {
    private static final Logger log = LoggerFactory.getLogger(CatalogService.class);

    /**
     * Null until setArchiveService is called; getObject and listObjects use it without a null
     * check.
     */
    private IArchive2 archiveService = null;
    /**
     * Created here but given its backend only in setArchiveService, which keeps it on the same
     * archive as archiveService.
     */
    private final ArchiveFacade2 archiveFacade2 = new ArchiveFacade2();

    /**
     * Holds the producers registered by listParts and serves their pages by resumption token.
     */
    private IPager<CatalogObject<String>> objectPager;

    public CatalogService() {
        super();
    }

    @Override
    public GetObjectResponse<String> getObject(final GetObjectRequest request) {
        // The archive is queried first, outside the try; only an IOException while converting its
        // response is logged and rethrown unchecked.
        final GetArchive2ObjectResponse response = archiveService.getObject(IntegrationHelper.transformToGetArchive2ObjectRequest(request));
        try {
            return IntegrationHelper.transformToGetArchive2ObjectResponse(response);
        } catch (IOException e) {
            log.error("ICatalog.getObject", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Get given part from ingested object.
     */
    @Override
    public GetPartResponse<String> getPart(final GetPartRequest request) {
        // The requested object id is mapped to its metadata id, and both branches below look the
        // part up by the path built from that id.
        final YaddaObjectID id = IntegrationHelper.createMetaDataId(request.getObject());
        final String type = request.getType();

        CatalogObjectPart<String> part = null;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = null;

        try {
            // If a unique object is registered at the path, the part is read from that object's
            // stored data; otherwise (else branch) the part content is fetched directly by path
            // and type.
            ArchiveObject2Meta meta = archiveFacade2.queryUniqueObject(IntegrationHelper.createPath(id), true);
            if (meta != null) {

                // first: check if object is registered and then check the part is
                // stored in the object data
                final ArchiveObjectFacade object = archiveFacade2.getObject(meta.getId(), new String[] { type }, false);
                // The part takes the object's timestamp. It is created even when the object lacks
                // this part type, but its data stays unset and it is left out of the response
                // below.
                part = new CatalogObjectPart<String>(type, object.getTimestamp(), null);
                final ArchiveContentPartFacade contentPart = object.getPart(type);
                if (contentPart != null) {
                    in = contentPart.getData();
                }
            } else {

                // second: check if the part exists externally
                try {
                    in = archiveFacade2.fetchPartContent(IntegrationHelper.createPath(id), type);
                    // Content fetched by path carries no timestamp, so the part is created with a
                    // null timestamp.
                    part = new CatalogObjectPart<String>(type, null, null);
                } catch (ServiceException e) {
                    log.error("Exception caught", e);
                    throw new RuntimeException(e);
                }
            }
        } catch (ServiceException e) {
            // A ServiceException from either lookup ends the call as an unchecked exception
            // instead of an error response.
            log.error("Exception caught", e);
            throw new RuntimeException(e);
        }

        // copy data to response
        if (in != null) {
            // The whole part is read into memory before decoding, so memory use grows with the
            // part size.
            try {
                IOUtils.copy(in, out);

                try {
                    // Bytes are decoded with DEFAULT_CHARSET (UTF-8), which is why this catalog
                    // works with String data.
                    part.setData(out.toString(IIntegrationConstants.DEFAULT_CHARSET));
                } catch (final UnsupportedEncodingException e) {
                    log.error("Exception caught", e);
                    throw new RuntimeException(e);
                }
            } catch (final IOException e) {
                log.error("Exception caught", e);
                throw new RuntimeException(e);
            } finally {
                // Closes the stream whether the copy succeeded or threw.
                IOUtils.closeQuietly(in);
            }
        }

        final GetPartResponse<String> resp = new GetPartResponse<String>();

        // The part is attached only when a data stream existed. A registered object without this
        // part type gives a response with no part rather than an empty one.
        if (in != null) {
            resp.setPart(part);
        }

        resp.setResponseStamp(new Date());

        return resp;
    }

    @Override
    public ListObjectsResponse listObjects(final ListObjectsRequest request) {
        // The list request is converted, sent to the archive and the archive's response converted
        // back, with no paging kept in this service.
        final ListArchiveRequest2 destRequest = IntegrationHelper.transformToListArchiveRequest2(request);
        final ListArchiveObjects2Response response = archiveService.listObjects(destRequest);
        return IntegrationHelper.transformToListObjectsResponse(response);
    }

    /**
     * Lists the objects with all their parts for the requested ids, page by
     * page using the object pager. A new producer is registered when the
     * request carries no resumption token.
     */
    @Override
    public ListPartsResponse<String> listParts(final ListPartsRequest request) {
        // Unlike getPart, failures here are caught below and returned as an error in the response,
        // not thrown.
        final ListPartsResponse<String> resp = new ListPartsResponse<String>();

        try {
            String rt = request.getResumptionToken();
            // With no token, a producer over the requested ids is registered and its new token
            // used. With a token, the producer registered earlier goes on from where it stopped.
            if (rt == null) {
                rt = objectPager.add(new IPager.Producer<CatalogObject<String>>() {
                    // The ids and the cursor live in the producer, so the position survives
                    // between page requests served by the pager.
                    YaddaObjectID[] ids = request.getIds();

                    int current = 0;

                    @Override
                    public List<CatalogObject<String>> produce(int limit) {
                        final List<CatalogObject<String>> cos = new ArrayList<CatalogObject<String>>();
                        // Each call takes at most limit ids from the cursor. For example, 5 ids
                        // with limit 2 gives ids 0 and 1, and count then returns 3. An id whose
                        // object converts to null still uses up one slot, so a page can hold fewer
                        // than limit objects.
                        while (current < ids.length && limit > 0) {
                            final YaddaObjectID oid = ids[current];
                            try {
                                // Each requested id is mapped to its metadata id, the same mapping
                                // getPart uses, before its object is read with all parts.
                                final ArchiveObjectFacade archiveObject = archiveFacade2.getObjectWithAllParts(IntegrationHelper.createMetaDataId(oid), false);

                                final CatalogObject<String> object = IntegrationHelper.transformToCatalogObject(archiveObject);

                                if (object != null) {
                                    cos.add(object);
                                }
                            } catch (final IOException e) {
                                log.error("listParts IOException", e);
                                // Checked exceptions cannot leave produce, so they are wrapped
                                // unchecked.
                                throw new RuntimeException(e);
                            } catch (ServiceException e) {
                                log.error("listParts ServiceException", e);
                                throw new RuntimeException(e);
                            }

                            limit--;
                            current++;
                        }
                        return cos;
                    }

                    @Override
                    public int count() {
                        // Reports the ids not yet produced, which reaches 0 once the cursor passes
                        // the last id.
                        return ids.length - current;
                    }
                });
            }
            // The pager fills resp with the next page for the token.
            objectPager.nextPage(rt, resp);
        } catch (Exception e) {
            log.error("Exception caught", e);
            resp.setError(new YaddaError(ERROR_CODE, "exception caught", e));
        }
        return resp;
    }

    @Override
    public ListTypesResponse listTypes() {
        final ListTypesResponse resp = new ListTypesResponse();
        // Copying into a new array means callers cannot change the shared constant list.
        final String[] types = new String[IIntegrationConstants.LIST_OF_SUPPORTED_TYPES.size()];
        IIntegrationConstants.LIST_OF_SUPPORTED_TYPES.toArray(types);
        resp.setTypes(types);
        return resp;
    }

    @Override
    public GetFeaturesResponse getFeatures(final GetFeaturesRequest request) {
        return new GetFeaturesResponse(IIntegrationConstants.CATALOG_FEATURES);
    }

    @Override
    public GetVersionResponse getVersionResponse(final GenericRequest request) {
        return new GetVersionResponse(VersionHelper.currentAPIVersion());
    }

    /**
     *
     * @param objectPager
     *            the objectPager to set
     */
    public void setObjectPager(final IPager<CatalogObject<String>> objectPager) {
        this.objectPager = objectPager;
    }

    /**
     * 
     * @param archiveService
     *            the archive service to use
     */
    public void setArchiveService(final IArchive2 archiveService) {
        this.archiveService = archiveService;
        // The facade is pointed at the same backend, so direct calls and facade calls read one
        // archive.
        this.archiveFacade2.setService(archiveService);
    }

    /**
     * A dummy implementation. Returns some predefined grouped counts.
     */
    @Override
    public ObjectResponse<GroupedCount> getRecordStats(final ParameterRequest<CatalogRecordStatisticsRequest> request) {
        final GroupedCount result = new GroupedCount();

        if (request.getParameter().getGroupByTagPrefix() != null) {
            // return grouped values
            result.addCount("groupA", 100);
            result.addCount("groupB", 24);
            result.addCount("groupC", 750);
            result.addCount("groupD", 50);
            result.addCount("groupE", 100);
        } else {
            // return single value
            result.setTotalCount(1024);
        }

        return new ObjectResponse<GroupedCount>(result);
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.yadda.service2.catalog.ICatalog#listObjectIds(pl.edu.sybeto.yadda.service2.catalog.LimitedListObjectsRequest)
     */
    @Override
    public PagedListResponse<YaddaObjectID> listObjectIds(LimitedListObjectsRequest request) {
        // TODO implement a real version
        PagedListResponse<YaddaObjectID> response = new PagedListResponse<YaddaObjectID>();
        response.setError(new YaddaError(ERROR_CODE, "Not implemented yet"));
        return response;
    }
}
