package pl.edu.sybeto.yadda.bean;

/**
 * A bean that can check and prepare what it needs before use, and release it afterwards.
 */
public interface Configurable {

    /**
     * @return the problems that keep the bean from working, or null when it is ready
     */
    Problem[] isPrepared();

    void prepare() throws Exception;

    void destroy() throws Exception;
}
