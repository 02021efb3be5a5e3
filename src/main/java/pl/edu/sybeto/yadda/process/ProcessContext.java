package pl.edu.sybeto.yadda.process;

import java.io.Serializable;
import java.util.Map;

/**
 * What every process of one pipeline shares: the context map and the listener.
 */
public class ProcessContext {

    private Map<String, Serializable> contextMap;
    private IProcessListener listener;

    public ProcessContext(Map<String, Serializable> contextMap, IProcessListener listener) {
        this.contextMap = contextMap;
        this.listener = listener;
    }

    public Map<String, Serializable> getContextMap() {
        return contextMap;
    }

    public IProcessListener getListener() {
        return listener;
    }
}
