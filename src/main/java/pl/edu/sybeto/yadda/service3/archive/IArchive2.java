package pl.edu.sybeto.yadda.service3.archive;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesResponse;
import pl.edu.sybeto.yadda.service2.GetVersionResponse;
import pl.edu.sybeto.yadda.service2.archive.IdResponse;
import pl.edu.sybeto.yadda.service2.archive.ListArchiveRequest;
import pl.edu.sybeto.yadda.service2.archive.RetrieveResponse;

/**
 * The read side of the archive server. Failures come back as errors inside the responses.
 */
public interface IArchive2 {

    /**
     * Answers the object with the asked parts. A missing object gives an empty response, or an
     * error when the request asks for one.
     */
    GetArchive2ObjectResponse getObject(GetArchive2ObjectRequest request);

    ListArchiveObjects2Response listObjects(ListArchiveRequest request);

    /**
     * Lists the archive a page at a time. A null resumption token in the response ends the
     * listing.
     */
    ListArchiveObjects2Response listObjects(ListArchiveRequest2 request);

    /**
     * Answers the objects stored at the requested path.
     */
    ListArchiveObjects2Response queryObjects(GetArchive2ObjectsRequest request);

    GetVersionResponse getVersionResponse(GenericRequest request);

    RetrieveResponse readChunk(RetrieveRequest request);

    IdResponse getArchiveId(GenericRequest request);

    GetFeaturesResponse getFeatures(GetFeaturesRequest request);
}
