/*
 * Declares the catalog's read operations: one object or one part by id, paged listings of objects,
 * parts and ids, the type names, plus features, version and record statistics. The caller has to
 * check each response for an error; CatalogFacade does this for getPart and turns the error into a
 * CatalogException.
 */
package pl.edu.sybeto.yadda.service2.catalog;

import pl.edu.sybeto.yadda.service2.CatalogRecordStatisticsRequest;
import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesResponse;
import pl.edu.sybeto.yadda.service2.GetVersionResponse;
import pl.edu.sybeto.yadda.service2.GroupedCount;
import pl.edu.sybeto.yadda.service2.PagedListResponse;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.common.ObjectResponse;
import pl.edu.sybeto.yadda.service2.common.ParameterRequest;

/**
 * Read access to catalog objects and their parts. Failures come back as errors inside the
 * responses.
 */
public interface ICatalog<T> {

    /**
     * Code of the errors the catalog reports.
     */
    String ERROR_CODE = "CATALOG_ERROR";

    GetObjectResponse<T> getObject(GetObjectRequest request);

    GetPartResponse<T> getPart(GetPartRequest request);

    /**
     * Send the response's resumption token in a new request to get the following page.
     */
    ListObjectsResponse listObjects(ListObjectsRequest request);

    ListPartsResponse<T> listParts(ListPartsRequest request);

    ListTypesResponse listTypes();

    GetFeaturesResponse getFeatures(GetFeaturesRequest request);

    GetVersionResponse getVersionResponse(GenericRequest request);

    /**
     * Takes its statistics request wrapped in a ParameterRequest.
     */
    ObjectResponse<GroupedCount> getRecordStats(ParameterRequest<CatalogRecordStatisticsRequest> request);

    PagedListResponse<YaddaObjectID> listObjectIds(LimitedListObjectsRequest request);
}
