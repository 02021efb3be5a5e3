package pl.edu.sybeto.yadda.service2.storage;

public interface IStorage {

    /**
     * SEQUENTIAL runs each operation on its own and goes on after a failure; TRANSACTIONAL applies
     * all of them or, when one fails, none.
     */
    enum EXECUTION_MODE {
        SEQUENTIAL,
        TRANSACTIONAL
    }
}
