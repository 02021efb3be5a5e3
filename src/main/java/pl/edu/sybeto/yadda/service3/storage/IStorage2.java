package pl.edu.sybeto.yadda.service3.storage;

import pl.edu.sybeto.yadda.service2.storage.StorageBatchRequest;
import pl.edu.sybeto.yadda.service2.storage.StorageBatchResponse;
import pl.edu.sybeto.yadda.service2.storage.StorageExecuteRequest;
import pl.edu.sybeto.yadda.service2.storage.StorageExecuteResponse;

/**
 * The write side of the archive server. Failures come back as errors inside the responses.
 */
public interface IStorage2 {

    /**
     * Runs the operations in order in the request's execution mode and answers each.
     */
    StorageBatchResponse batch(StorageBatchRequest request);

    StorageExecuteResponse execute(StorageExecuteRequest request);
}
